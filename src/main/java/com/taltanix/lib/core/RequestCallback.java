/*
 * Callback pair for an SDK API request. For each request with a callback, exactly one of the two
 * methods runs.
 */
package com.taltanix.lib.core;

import java.util.HashMap;

/**
 * Answer of an SDK API request, called on the main thread.
 */
public interface RequestCallback<T extends HashMap> {
    public void onSuccess(T data);

    public void onFailure(String message, int status_code);
}
