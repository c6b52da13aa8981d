/*
 * Robolectric checks on the SDK singleton in this build. Pay requests reach the YouYi SDK, whose
 * test answer is a failure, and no ads manager exists.
 */
package com.taltanix.lib;

import static org.cocos2dx.javascript.TestHelper.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.pay.PayResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaltanixSdkTest {

    @Test
    public void payGoesToTheYouYiSdkWhichAnswersUnpaid() {
        final List<String> failures = new ArrayList<>();
        PayResultListener listener = new PayResultListener() {
            @Override
            public void paySuccess(String orderId) {
                fail("paid " + orderId);
            }

            @Override
            public void payFailed(String message) {
                failures.add(message);
            }
        };
        BaseSdkManager manager = TaltanixSdk.getInstance().getManager();

        // An empty order string gets no answer at all. A valid order with a null listener has no
        // one to answer. So no failure may be recorded yet.
        manager.openPay("", listener);
        manager.openPay("{\"product_id\":\"gold_60\"}", null);
        assertTrue(failures.isEmpty());

        // A complete order reaches the YouYi SDK, which answers with a failure starting with
        // "unpaid" and logs the product id.
        manager.openPay("{\"product_id\":\"gold_60\",\"price\":6}", listener);
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).startsWith("unpaid"));
        assertTrue(logged("YouYi", "gold_60"));
    }

    @Test
    public void thisBuildHasNoAdsManager() {
        // getAdsManager yields null because no ads manager is set up in this build.
        assertNull(TaltanixSdk.getInstance().getAdsManager());
    }
}
