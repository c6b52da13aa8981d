/*
 * Sends each game-activity lifecycle event to ThinkingAnalytics as a tracked event and exposes the
 * distinct id. initApplication must run before the other methods, because analytics is only set
 * there.
 */
package com.taltanix.sdk.tadata;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.AppConstants;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * Analytics (TAData), set up from the "tadata" category of the cached remote config.
 */
public class TADataSdkManager {

    private static final class TADataSdkManagerHolder {
        private static final TADataSdkManager instance = new TADataSdkManager();
    }

    public static TADataSdkManager getInstance() {
        return TADataSdkManagerHolder.instance;
    }

    private ThinkingAnalyticsSDK analytics;

    public void initApplication(Application application) {
        // With no tadata category in the loaded config, both the app id and the server URL are "".
        analytics = ThinkingAnalyticsSDK.sharedInstance(application,
                AppConstants.Core.sdkKey("tadata", "app_id", ""),
                AppConstants.Core.sdkKey("tadata", "server_url", ""));
    }

    public void bindMainActivityLifeCircle(int type, Activity activity) {
        // The event name carries the numeric lifecycle type. For example, AppActivityYouYiTest
        // expects onStart to log activity_life_2.
        analytics.track("activity_life_" + type);
    }

    /**
     * ConsentTest expects the same id back after the Application's onCreate runs again.
     */
    public String getDistinctId() {
        return analytics.getDistinctId();
    }
}
