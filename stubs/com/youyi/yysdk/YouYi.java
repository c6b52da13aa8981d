// Stand-in for the YouYi channel SDK (a sign-in and billing service, not rebuilt here). It logs each
// call under the tag "YouYi", asks for privacy consent with a plain two-button dialog, and takes no
// payment: every order is answered unpaid.
package com.youyi.yysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

public class YouYi {

    public interface PrivacyCallback {
        void onAgree();

        void onRefuse();
    }

    public interface PayCallback {
        void onSuccess(String orderId);

        void onFailed(String reason);
    }

    private static final YouYi instance = new YouYi();

    public static YouYi getInstance() {
        return instance;
    }

    private void log(String call) {
        Log.d("YouYi", call);
    }

    public void init(Application application) { log("init"); }

    public void onCreate(Activity activity, Bundle savedInstanceState) { log("onCreate"); }

    public void onStart(Activity activity) { log("onStart"); }

    public void onResume(Activity activity) { log("onResume"); }

    public void onPause(Activity activity) { log("onPause"); }

    public void onStop(Activity activity) { log("onStop"); }

    public void onRestart(Activity activity) { log("onRestart"); }

    public void onDestroy(Activity activity) { log("onDestroy"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult"); }

    public void onNewIntent(Intent intent) { log("onNewIntent"); }

    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }

    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }

    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
    }

    public void showPrivacy(Activity activity, final PrivacyCallback callback) {
        log("showPrivacy");
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage("Agree to the privacy policy to play.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAgree();
                    }
                })
                .setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onRefuse();
                    }
                })
                .show();
    }

    public void pay(HashMap params, PayCallback callback) {
        log("pay " + params);
        callback.onFailed("unpaid: the YouYi stand-in takes no payment");
    }
}
