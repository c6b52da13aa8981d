/*
 * Empty listener interface: it declares no callbacks, so implementing it needs no methods.
 */
package com.taltanix.lib.core;

public interface ShareListener {
}
