/*
 * Passes a channel order map to the YouYi SDK's pay and relays YouYi's answer to the pay listener.
 */
package com.taltanix.sdk.youyi;

import com.taltanix.lib.pay.BasePayManager;
import com.taltanix.lib.pay.PayResultListener;
import com.youyi.yysdk.YouYi;

import java.util.HashMap;

/**
 * Hands the order to the YouYi SDK's pay and its answer to the listener.
 */
public class YouyiPayManager extends BasePayManager {

    @Override
    public void openPay(HashMap params, final PayResultListener listener) {
        // Each YouYi answer calls exactly one listener method: the order id on success, or YouYi's
        // reason string on failure.
        YouYi.getInstance().pay(params, new YouYi.PayCallback() {
            @Override
            public void onSuccess(String orderId) {
                listener.paySuccess(orderId);
            }

            @Override
            public void onFailed(String reason) {
                listener.payFailed(reason);
            }
        });
    }
}
