/*
 * Connects the YouYi channel to the SDK's lifecycle. initApplication starts YouYi, and
 * needAgreePermissionListener tells the caller to wait for consent. The create event shows YouYi's
 * privacy dialog, whose answer goes to permissionStateListener. The later lifecycle events map one
 * to one to YouYi calls. getPayManager hands out one cached YouyiPayManager.
 * needAgreePermissionListener must run before the create event, because the dialog callbacks use
 * permissionStateListener.
 */
package com.taltanix.sdk.youyi;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.pay.BasePayManager;
import com.youyi.yysdk.YouYi;

/**
 * Channel manager for "youyi": TaltanixSdk builds it by reflection. The game activity tells the
 * YouYi SDK itself of create, results, intents, configuration and state; this manager forwards the
 * rest of the lifecycle and asks for the player's privacy consent on create.
 */
public class YouyiSdkManager extends BaseSdkManager {

    @Override
    public void initApplication(Application application) {
        YouYi.getInstance().init(application);
    }

    /**
     * Start-up reporting waits for the consent that the YouYi SDK asks for on create.
     */
    @Override
    public boolean needAgreePermissionListener(PermissionStateListener listener) {
        // Keeps the base handling of the listener; the dialog callbacks below answer through
        // permissionStateListener.
        super.needAgreePermissionListener(listener);
        return true;
    }

    @Override
    public void bindMainActivityLifeCircle(int type, Activity activity) {
        switch (type) {
            case AppConstants.ActivityLife.ON_CREATE:
                // There is no YouYi onCreate call here; the dialog is shown instead. ConsentTest
                // shows agreeing leads to the device report, the config cache and the distinct id
                // reaching JS, and refusing leads to none of them.
                YouYi.getInstance().showPrivacy(activity, new YouYi.PrivacyCallback() {
                    @Override
                    public void onAgree() {
                        permissionStateListener.agreed();
                    }

                    @Override
                    public void onRefuse() {
                        permissionStateListener.denied();
                    }
                });
                break;
            case AppConstants.ActivityLife.ON_START:
                YouYi.getInstance().onStart(activity);
                break;
            case AppConstants.ActivityLife.ON_RESUME:
                YouYi.getInstance().onResume(activity);
                break;
            case AppConstants.ActivityLife.ON_PAUSE:
                YouYi.getInstance().onPause(activity);
                break;
            case AppConstants.ActivityLife.ON_STOP:
                YouYi.getInstance().onStop(activity);
                break;
            case AppConstants.ActivityLife.ON_RESTART:
                YouYi.getInstance().onRestart(activity);
                break;
            case AppConstants.ActivityLife.ON_DESTROY:
                YouYi.getInstance().onDestroy(activity);
                break;
            // Types not listed above are ignored.
            default:
                break;
        }
    }

    @Override
    public BasePayManager getPayManager() {
        // Created on the first call and kept in the inherited payManager field, so later calls
        // return the same instance.
        if (payManager == null) {
            payManager = new YouyiPayManager();
        }
        return payManager;
    }
}
