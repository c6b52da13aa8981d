/*
 * Abstract pay entry that each channel subclasses; each openPay call is answered through the given
 * listener.
 */
package com.taltanix.lib.pay;

import java.util.HashMap;

/**
 * A channel's pay: BaseSdkManager.openPay hands it the parsed order.
 */
public abstract class BasePayManager {

    public abstract void openPay(HashMap params, PayResultListener listener);
}
