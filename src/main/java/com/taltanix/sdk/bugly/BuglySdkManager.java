/*
 * Sets up Bugly crash reporting. initApplication starts Bugly with the app id from the remote
 * config, and the game activity's create event tags reports with the device id.
 */
package com.taltanix.sdk.bugly;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.device.DeviceInfoManager;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reports through Bugly, with the app id from the "bugly" category of the cached remote
 * config.
 */
public class BuglySdkManager {

    private static final class BuglySdkManagerHolder {
        private static final BuglySdkManager instance = new BuglySdkManager();
    }

    public static BuglySdkManager getInstance() {
        return BuglySdkManagerHolder.instance;
    }

    public void initApplication(Application application) {
        // Uses the config last loaded into memory, so a config fetched later in this process takes
        // effect on the next start. With no bugly category in it, the app id is "".
        CrashReport.initCrashReport(application, AppConstants.Core.sdkKey("bugly", "app_id", ""), false);
    }

    /**
     * Reports from the game screen on are tagged with the device id.
     */
    public void bindMainActivityLifeCircle(int type, Activity activity) {
        // Other lifecycle types are ignored. DeviceInfoManager must already be initialized, or the
        // user id set is null.
        if (type == AppConstants.ActivityLife.ON_CREATE) {
            CrashReport.setUserId(activity, DeviceInfoManager.getInstance().getDeviceId());
        }
    }
}
