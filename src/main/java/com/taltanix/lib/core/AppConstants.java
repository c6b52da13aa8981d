/*
 * Holds the SDK's process-wide settings as mutable statics in Core, plus a Core singleton that
 * keeps the Application, the cached remote config and the current API host. init must run first.
 * It stores the Application that the other methods read preferences through, overrides the channel
 * from manifest meta-data, loads the saved config and host into BASE_URL, then pings that host in
 * the background. Fetched config and host switches are only written to preferences, so they take
 * effect at the next loadRemoteConfig. ActivityLife supplies the integer codes that TaltanixSdk
 * uses to dispatch lifecycle events.
 */
package com.taltanix.lib.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;

public interface AppConstants {
    /**
     * Failover list: a failing host is replaced by the next entry, wrapping from the last back to
     * the first.
     */
    public String[] HOSTS = new String[]{"sdk-api.host-one.example", "sdk-api.host-two.example", "sdk-api.host-three.example"};

    public static class Core {
        public static String BASE_URL = "https://" + HOSTS[0];

        public static String APP_CHANNEL = "400001";
        public static String APP_VERSION = "1.0.0";
        public static String APP_CHANNEL_NAME = "normal";
        public static String APP_ID = "20000";

        public static String DEVICE_TYPE = "2";

        public static String GAME_VERSION = "";
        public static HashMap<String, String> BUILD_PARAMS = new HashMap<>();


        public static boolean isAppFirstLaunch = true;


        private static final class CoreHolder {
            private static final Core holder = new Core();
        }

        public static Core getInstance() {
            return CoreHolder.holder;
        }


        public void init(Application application) {
            this.application = application;
            APP_CHANNEL = getMetaData("WF_APP_CHANNEL", APP_CHANNEL);
            loadRemoteConfig();

            checkBaseUrlHost();
        }


        private Application application;


        public Application getApplication() {
            return application;
        }


        public static String sdkKey(String category, String key, String defaultValue) {
            return getInstance().getRemoteConfig(category, key, defaultValue);
        }


        private final String SAVE_XML_NAME = "sdk_remote_config";
        private final String KEY_SDK_CONFIG = "SDK_CONFIG";
        private final String KEY_URL_HOST = "URL_HOST";
        private JSONObject configObject = null;

        private String urlHost = HOSTS[0];
        private boolean hasChangedHostName = false;


        public String getMetaData(String key, String defaultValue) {
            String value = "";
            try {
                PackageManager packageManager = application.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                Object object = applicationInfo.metaData == null ? null : applicationInfo.metaData.get(key);

                if (object != null) {
                    value = object.toString();
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A missing entry, a failed package lookup and an empty value all fall back to
            // defaultValue; non-string values come back through toString, so an integer 400001
            // becomes "400001".
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }

            return value;

        }

        public void loadRemoteConfig() {

            SharedPreferences sp = application.getSharedPreferences(SAVE_XML_NAME, Context.MODE_PRIVATE);
            String value = sp.getString(KEY_SDK_CONFIG, null);
            if (!TextUtils.isEmpty(value)) {
                configObject = JSON.parseObject(value);
            }

            urlHost = sp.getString(KEY_URL_HOST, HOSTS[0]);
            BASE_URL = "https://" + urlHost;
        }

        public void saveRemoteConfig() {
            RequestHelper.createRequest("/member/api/config/v2/info", null, new RequestCallback<HashMap>() {
                @Override
                public void onFailure(String message, int status_code) {
                    String lc_message = message.toLowerCase();

                    // Only a message containing 502, or "timeout" in any letter case, triggers a
                    // host switch; other failures leave the host as it is.
                    if (message.contains("502") || lc_message.contains("timeout")) {
                        changeBaseUrlHost();
                    }
                }

                @Override
                public void onSuccess(HashMap value) {
                    SharedPreferences sp = application.getSharedPreferences(SAVE_XML_NAME, Context.MODE_PRIVATE);
                    // The fetched config is only persisted; configObject keeps the value loaded at
                    // init until loadRemoteConfig runs again.
                    sp.edit().putString(KEY_SDK_CONFIG, JSON.toJSONString(value)).commit();

                }
            });

        }

        public String getRemoteConfig(String category, String key, String defaultValue) {
            if (configObject == null) {
                return defaultValue;
            }

            JSONObject obj = configObject.getJSONObject(category);
            if (obj == null) {
                return defaultValue;
            }

            // Once the category exists, the key's value is returned as found, and defaultValue is
            // not applied to a missing key.
            return obj.getString(key);
        }

        private void changeBaseUrlHost() {
            // The flag limits this Core instance to one switch, so a 502 and a failed ping
            // together advance the host only once.
            if (hasChangedHostName) return;

            hasChangedHostName = true;

            // 下标自增
            int num = 0;

            for(int i = 0; i < HOSTS.length; i++) {
                if (HOSTS[i].equals(urlHost)) {
                    // Example: with urlHost equal to HOSTS[2] the next index wraps to 0; a urlHost
                    // not found in HOSTS also leaves num at 0.
                    num = (i + 1) >= HOSTS.length ? 0 : (i + 1);
                    break;
                }
            }

            SharedPreferences sp = application.getSharedPreferences(SAVE_XML_NAME, Context.MODE_PRIVATE);
            // Only the preference is written; urlHost and BASE_URL keep their current values until
            // the next loadRemoteConfig.
            sp.edit().putString(KEY_URL_HOST, HOSTS[num]).commit();
        }

        public void checkBaseUrlHost() {
            // waitFor blocks, so the ping runs on its own thread; it pings the urlHost loaded
            // earlier, which is why init calls this after loadRemoteConfig.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Runtime runtime = Runtime.getRuntime();
                        Process pingProcess = runtime.exec("ping -c 1 -w 100 " + urlHost);
                        int exitValue = pingProcess.waitFor();

                        // Any non-zero exit status from the single-packet ping switches host,
                        // while an exception only prints its trace.
                        if (exitValue != 0) {
                            changeBaseUrlHost();
                        }

                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        

    }

    /**
     * Codes passed as lifeCircle to TaltanixSdk.bindMainActivityLifeCircle, where only ON_CREATE
     * gets special handling.
     */
    public interface ActivityLife {

        public int ON_CREATE = 1;
        public int ON_START = 2;
        public int ON_RESUME = 3;
        public int ON_PAUSE = 4;
        public int ON_STOP = 5;
        public int ON_DESTROY = 6;
        public int ON_RESTART = 7;
    }

}
