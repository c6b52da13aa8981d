// Stand-in for SDKWrapper of the Cocos2d-x Android project template: it keeps the activity and GL
// view it is given and logs each call under the tag "SDKWrapper".
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

public class SDKWrapper {

    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return instance;
    }

    private Activity activity;
    private GLSurfaceView glSurfaceView;

    private void log(String call) {
        Log.d("SDKWrapper", call);
    }

    /**
     * Only stores the activity here, whereas the template's SDKWrapper also loads the SDK classes
     * named in the project's config and forwards each later call to them.
     */
    public void init(Activity activity) {
        this.activity = activity;
        log("init");
    }

    public void setGLSurfaceView(GLSurfaceView view, Activity activity) {
        this.glSurfaceView = view;
        this.activity = activity;
        log("setGLSurfaceView");
    }

    public void onStart() { log("onStart"); }

    public void onResume() { log("onResume"); }

    public void onPause() { log("onPause"); }

    public void onStop() { log("onStop"); }

    public void onRestart() { log("onRestart"); }

    public void onDestroy() { log("onDestroy"); }

    public void onBackPressed() { log("onBackPressed"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult"); }

    public void onNewIntent(Intent intent) { log("onNewIntent"); }

    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }

    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }

    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }
}
