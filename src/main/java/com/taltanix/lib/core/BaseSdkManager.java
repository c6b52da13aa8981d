/*
 * Declares the base that every channel SDK manager extends: subclasses must supply initApplication
 * and bindMainActivityLifeCircle, and every other hook defaults to doing nothing. The two
 * need...Listener methods store TaltanixSdk's callback and return false, which tells TaltanixSdk
 * not to wait. A subclass that returns true must later call the stored listener. Payment goes
 * through openPay, which works only once a subclass provides a BasePayManager.
 */
package com.taltanix.lib.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.pay.BasePayManager;
import com.taltanix.lib.pay.PayResultListener;

import java.util.HashMap;

public abstract class BaseSdkManager {


    public interface SdkStateListener {
        public void initSuccess();

        public void initFailed();
    }

    protected SdkStateListener sdkStateListener;

    /**
     * Returning true makes TaltanixSdk wait for initSuccess or initFailed before marking loading
     * finished. The default false marks it at once.
     */
    public boolean needSdkStateListener(SdkStateListener listener) {
        this.sdkStateListener = listener;
        return false;
    }


    public interface PermissionStateListener {
        public void agreed();

        public void denied();
    }

    protected PermissionStateListener permissionStateListener;

    /**
     * Returning true defers TaltanixSdk's device report, config fetch and tracker binding until
     * agreed() is called; denied() leaves them undone.
     */
    public boolean needAgreePermissionListener(PermissionStateListener listener) {
        this.permissionStateListener = listener;
        return false;
    }


    public abstract void initApplication(Application application);

    public void attachBaseContext(Application application, Context base) {

    }


    // 登录接口
    public void login(Activity activity, LoginResultListener listener) {

    }

    // 登出接口
    public void logout(Activity activity) {

    }

    // 设置切换账号回调
    public void setSwitchAccountListener(RequestCallback<HashMap> listener) {

    }


    public void exitGame(Activity activity) {
        // Ends the whole process immediately with status 0, not just the activity.
        System.exit(0);
    }



    protected BasePayManager payManager;

    public HashMap getPayConfig() {
        return new HashMap();
    }

    public void openPay(String params, PayResultListener listener) {
        // Empty params or a null listener return silently, with no failure reported.
        if (TextUtils.isEmpty(params) || listener == null) {
            return;
        }

        // The base getPayManager returns this same field, which starts null, so without a subclass
        // override the listener gets the not-supported failure.
        payManager = getPayManager();
        if (payManager == null) {
            listener.payFailed("不支持支付！");
            return;
        }

        // params must be a JSON object; it is parsed into a HashMap before being passed on.
        payManager.openPay(JSON.parseObject(params, HashMap.class), listener);

    }

    public BasePayManager getPayManager() {
        return payManager;
    }


    public abstract void bindMainActivityLifeCircle(int type, Activity activity);

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onBackPressed() {

    }

    public void onActivityNewIntent(Intent intent) {
    }


    public void onKeyDown(int keyCode, KeyEvent event) {

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void reportGameEvent(String eventName, String params) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level){

    }
}
