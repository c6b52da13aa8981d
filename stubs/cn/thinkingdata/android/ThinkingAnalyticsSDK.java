// Stand-in for the analytics SDK that TADataSdkManager wraps (no registry here serves it): the
// distinct id is made once and kept in preferences; tracked events are logged under the tag
// "ThinkingAnalytics" with the app id and receiver address they are meant for.
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class ThinkingAnalyticsSDK {

    private final String appId;
    private final String serverUrl;
    private final String distinctId;

    private ThinkingAnalyticsSDK(Context context, String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
        SharedPreferences sp = context.getSharedPreferences("thinking_analytics", Context.MODE_PRIVATE);
        String id = sp.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("distinct_id", id).commit();
        }
        distinctId = id;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return new ThinkingAnalyticsSDK(context, appId, serverUrl);
    }

    public String getDistinctId() {
        return distinctId;
    }

    /**
     * Only logs the event here, whereas the real SDK queues it for upload to serverUrl.
     */
    public void track(String eventName) {
        Log.d("ThinkingAnalytics", eventName + " of " + distinctId + " for app " + appId + " to " + serverUrl);
    }
}
