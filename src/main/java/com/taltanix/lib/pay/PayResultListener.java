/*
 * Result of one pay attempt: either the order id on success or a failure message.
 */
package com.taltanix.lib.pay;

public interface PayResultListener {
    public void paySuccess(String orderId);

    public void payFailed(String message);
}
