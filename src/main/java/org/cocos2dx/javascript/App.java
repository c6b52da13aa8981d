/*
 * Application class that connects the process lifecycle to the TaltanixSdk singleton.
 * attachBaseContext installs MultiDex, then registers fixed identifiers and
 * BuildConfig.BUILD_PARAMS with the SDK. onCreate notifies the SDK in every process, but sets the
 * first-launch flag and calls initApplication only in the main process. Memory and configuration
 * events go to the SDK manager after the platform has handled them.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Process;

import androidx.multidex.MultiDex;

import com.taltanix.lib.TaltanixSdk;
import com.taltanix.lib.core.AppConstants;
import com.beeplaying.cardgame.BuildConfig;

import java.util.List;

public class App extends Application{
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed after super sets the base context and before the SDK calls, so
        // classes outside the primary dex can load.
        super.attachBaseContext(base);

        //必须
        MultiDex.install(this);

        TaltanixSdk.getInstance().onAppAttach("youyi4","200001240","1.6.3","20000", BuildConfig.BUILD_PARAMS);
        TaltanixSdk.getInstance().getManager().attachBaseContext(App.this,base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 应用开始创建 sdk
        TaltanixSdk.getInstance().onApplicationCreate(App.this);
        String processName = getProcessName(App.this);
        String packageName = getPackageName();

        // Secondary processes carry a suffix after the package name, so this equality check
        // selects only the main process; a null name skips initialisation.
        boolean defaultProcess = processName != null && processName.equals(packageName);
        if (defaultProcess){
            SharedPreferences sharedPreferences = getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
            String deviceId = sharedPreferences.getString("device_id", null);
            // The key is only read here: on a fresh install there is no entry, getString returns
            // the null default, and the shared static flag becomes true before initApplication
            // runs.
            if (deviceId == null) {
                // 是全新安装
                AppConstants.Core.isAppFirstLaunch = true;

            } else {
                AppConstants.Core.isAppFirstLaunch = false;
            }

            TaltanixSdk.getInstance().initApplication(this);
        }
    }

    private String getProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == Process.myPid()) {
                String processName = processInfo.processName;
                if (processName != null) {
                    return processName;
                }
            }
        }

        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TaltanixSdk.getInstance().getManager().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        TaltanixSdk.getInstance().getManager().onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TaltanixSdk.getInstance().getManager().onConfigurationChanged(newConfig);
    }
}
