/*
 * Routes an app's startup and main-activity lifecycle through one process-wide TaltanixSdk. Each
 * step is passed on to the tracking, crash-reporting, update and device-info singletons, and to a
 * channel-specific BaseSdkManager that is chosen by reflection. onAppAttach must record the
 * channel name before the first getManager call, because the manager is chosen from that name once
 * and then cached. initApplication sets up shared configuration before the other services. On
 * ON_CREATE, some reporting can be held back until the channel manager reports that permission was
 * agreed. isSdkLoadFinish is the shared flag that marks the end of channel initialization.
 */
package com.taltanix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseAdsManager;
import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;
import com.taltanix.lib.core.ShareListener;
import com.taltanix.lib.device.DeviceInfoManager;
import com.taltanix.lib.update.UpdateManager;
import com.taltanix.sdk.bugly.BuglySdkManager;
import com.taltanix.sdk.tadata.TADataSdkManager;

import java.util.HashMap;

public class TaltanixSdk {

    private BaseSdkManager manager;
    private BaseAdsManager adsManager;
    /**
     * Stays 0 until channel initialization ends: either listener callback sets it to 1, or it is
     * set at once when the manager does not ask to be waited for.
     */
    public int isSdkLoadFinish = 0;


    private static final class TaltanixSdkHolder {
        private static final TaltanixSdk instance = new TaltanixSdk();
    }

    public static TaltanixSdk getInstance() {
        return TaltanixSdkHolder.instance;
    }

    public BaseSdkManager getManager() {
        if (manager != null) {
            return manager;
        }

        // Names are tested with contains in this order and the first match wins: "fusion_boke"
        // loads BokeSdkManager, and the default "normal" matches none, keeping NormalSdkManager.
        String clazzName = "com.taltanix.sdk.normal.NormalSdkManager";
        if (AppConstants.Core.APP_CHANNEL_NAME.contains("boke")) {
            clazzName = "com.taltanix.sdk.boke.BokeSdkManager";
        } else if (AppConstants.Core.APP_CHANNEL_NAME.contains("quick")) {
            clazzName = "com.taltanix.sdk.quick.QuickSdkManager";
        } else if (AppConstants.Core.APP_CHANNEL_NAME.contains("yingpai")) {
            clazzName = "com.taltanix.sdk.yingpai.YingpaiSdkManager";
        } else if (AppConstants.Core.APP_CHANNEL_NAME.contains("youyi")) {
            clazzName = "com.taltanix.sdk.youyi.YouyiSdkManager";
        } else if (AppConstants.Core.APP_CHANNEL_NAME.contains("doki")) {
            clazzName = "com.taltanix.sdk.doki.DoKiSdkManager";
        } else if (AppConstants.Core.APP_CHANNEL_NAME.contains("mengwan")) {
            clazzName = "com.taltanix.sdk.mengwan.MengwanSdkManager";
        } else if (AppConstants.Core.APP_CHANNEL_NAME.contains("fusion")) {
            clazzName = "com.taltanix.sdk.fusion.FusionSdkManager";
        }

        // If the class cannot be found or instantiated, the trace is printed and null is returned;
        // manager stays null, so the next call looks it up again.
        try {

            Class clazz = Class.forName(clazzName);
            manager = (BaseSdkManager) clazz.newInstance();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InstantiationException e) {
            e.printStackTrace();

        }


        return manager;
    }


    public BaseAdsManager getAdsManager() {
        if (adsManager != null) {
            return adsManager;
        }

        String clazzName = "com.taltanix.sdk.topon.ToponSdkManager";

        try {

            Class<?> clazz = Class.forName(clazzName);
            adsManager = (BaseAdsManager) clazz.newInstance();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InstantiationException e) {
            e.printStackTrace();

        }


        return adsManager;
    }

    public void onApplicationCreate(Application application) {
    }

    /**
     * Must run before the first getManager call, since the channel name set here picks the manager
     * class, which is then cached for the rest of the process.
     */
    public void onAppAttach(String channelName, String channel, String version, String appId, HashMap params) {
        AppConstants.Core.APP_CHANNEL = channel;
        AppConstants.Core.APP_VERSION = version;
        AppConstants.Core.APP_CHANNEL_NAME = channelName;
        AppConstants.Core.APP_ID = appId;
        AppConstants.Core.BUILD_PARAMS = params;
    }

    public void initApplication(Application application) {
        // Core.init comes first because it stores the Application that Core's preference and
        // meta-data reads go through.
        AppConstants.Core.getInstance().init(application);
        DeviceInfoManager.getInstance().initApplication(application);

        TADataSdkManager.getInstance().initApplication(application);
        BuglySdkManager.getInstance().initApplication(application);

        UpdateManager.getInstance().initApplication(application);

        // The listener is registered before the manager's initApplication runs, so a callback
        // fired during that init is still caught; a false return means no callback will come, so
        // the flag is set here.
        if (!getManager().needSdkStateListener(new BaseSdkManager.SdkStateListener() {
            @Override
            public void initSuccess() {
                isSdkLoadFinish = 1;
            }

            @Override
            public void initFailed() {
                isSdkLoadFinish = 1;
            }
        })) {
            isSdkLoadFinish = 1;
        }

        getManager().initApplication(application);

    }

    public void bindMainActivityLifeCircle(int lifeCircle, Activity activity) {
        if (lifeCircle == AppConstants.ActivityLife.ON_CREATE) {
            DeviceInfoManager.getInstance().setActivity(activity);

            // When the manager asks for agreement, device reporting, the remote-config fetch and
            // TAData/Bugly ON_CREATE binding wait for agreed(), and denied() skips them; otherwise
            // they run at once below.
            if (!getManager().needAgreePermissionListener(new BaseSdkManager.PermissionStateListener() {
                @Override
                public void agreed() {
                    RequestHelper.reportDeviceInfo(activity);
                    AppConstants.Core.getInstance().saveRemoteConfig();

                    TADataSdkManager.getInstance().bindMainActivityLifeCircle(lifeCircle, activity);
                    BuglySdkManager.getInstance().bindMainActivityLifeCircle(lifeCircle, activity);

                    // 把 TAData 的 distinctId 同步给 JS 端
                    JsToJava.runGLThreadMethod(new Runnable() {
                        @Override
                        public void run() {
                            // Assigns the id to a JS global as a single-quoted string literal;
                            // only the agreed path does this sync.
                            JsToJava.runJsMethod("bp.platform.appInfo.distinctId = '" + TADataSdkManager.getInstance().getDistinctId() + "'");
                        }
                    });
                }

                @Override
                public void denied() {

                }
            })) {
                RequestHelper.reportDeviceInfo(activity);
                AppConstants.Core.getInstance().saveRemoteConfig();

                TADataSdkManager.getInstance().bindMainActivityLifeCircle(lifeCircle, activity);
                BuglySdkManager.getInstance().bindMainActivityLifeCircle(lifeCircle, activity);
            }

            // The channel manager gets ON_CREATE at once on either path, without waiting for
            // agreement.
            getManager().bindMainActivityLifeCircle(lifeCircle, activity);

        } else {
            // Every other event goes straight to all three receivers in this order.
            TADataSdkManager.getInstance().bindMainActivityLifeCircle(lifeCircle, activity);
            BuglySdkManager.getInstance().bindMainActivityLifeCircle(lifeCircle, activity);
            getManager().bindMainActivityLifeCircle(lifeCircle, activity);
        }
    }

    private RequestCallback gameLoadedListener;

    public void setGameLoadedListener(RequestCallback callback) {
        // Only one listener is kept; a later call replaces the earlier one.
        gameLoadedListener = callback;
    }

    public void onGameLoaded() {
        if (gameLoadedListener != null) {
            gameLoadedListener.onSuccess(null);
        }
    }


    public void share(Activity activity, String params, final ShareListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getManager().onActivityResult(requestCode, resultCode, data);
    }


}
