/*
 * Main Cocos2d-x activity that hosts the GL surface and passes each lifecycle, result, intent,
 * permission and key event to SDKWrapper, the YouYi singleton and the TaltanixSdk singleton.
 * onCreate does its one-time setup only when this instance is the task root. It then lays a
 * full-screen splash image over the game view and hides it when the SDK reports the game as
 * loaded, whether that report is a success or a failure. Whether a forward runs before or after
 * the super call differs between callbacks. onDestroy repeats onCreate's task-root check, so
 * teardown runs only for the instance that was set up.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taltanix.lib.TaltanixSdk;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.device.DeviceInfoManager;
import com.taltanix.lib.device.DeviceNotchUtils;
import com.taltanix.lib.update.UpdateManager;
import com.hxmjl.yy.R;
import com.youyi.yysdk.YouYi;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivityYouYi extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A duplicate launch that is not the root of its task skips all setup below, including the
        // splash image and the game-loaded listener.
        if (!isTaskRoot()) {
            return;
        }
        getGLSurfaceView().requestFocus();
        // Cocos2dxGLSurfaceView 设置刘海屏适配区域
        DeviceNotchUtils.adjustFillNotchScreen(this);

        SDKWrapper.getInstance().init(this);

        YouYi.getInstance().onCreate(this,savedInstanceState);

        // 生命周期类型：1 创建
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_CREATE, this);

        // 加载默认闪屏
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.health);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);  // 设置图片的缩放类型为CENTER_INSIDE
        imageView.setBackgroundColor(0xFF000000);
        // The image is added on top of the existing content rather than replacing it, so the GL
        // view keeps rendering underneath while the opaque black background covers it until the
        // listener fires.
        addContentView(imageView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));

        // 在这里设置游戏加载完成回调，并在完成时去除默认闪屏
        TaltanixSdk.getInstance().setGameLoadedListener(new RequestCallback() {
            @Override
            public void onSuccess(HashMap data) {
                // The view is made invisible, not removed, so it stays in the hierarchy for the
                // activity's lifetime. Failure hides it too, so a load error never leaves the
                // splash covering the game.
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String errorId, int errorCode) {
                imageView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 通知 sdk App已经可见
        SDKWrapper.getInstance().onResume();

        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_RESUME, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 通知 sdk App由可见到隐藏
        SDKWrapper.getInstance().onPause();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_PAUSE, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches onCreate: an instance that skipped setup also skips SDK teardown, although
        // super.onDestroy has already run.
        if( !isTaskRoot()){
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_DESTROY, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        YouYi.getInstance().onActivityResult(requestCode, resultCode, data);
        TaltanixSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        YouYi.getInstance().onNewIntent(intent);
        TaltanixSdk.getInstance().getManager().onActivityNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_RESTART, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_STOP, this);
    }

    @Override
    public void onBackPressed() {
        // The wrapper sees the back press before super, which may finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        YouYi.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        YouYi.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        YouYi.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Here the SDKs are notified before super.onStart, unlike onResume and onStop, where super
        // runs first.
        SDKWrapper.getInstance().onStart();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_START, this);
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听所有按键
        TaltanixSdk.getInstance().getManager().onKeyDown(keyCode, event);
        // The SDK manager only observes the key; its return value is not used, so the base class
        // alone decides whether the event is consumed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DeviceInfoManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);

        // Only the update-download request code is forwarded to UpdateManager; every code,
        // including that one, still goes to DeviceInfoManager, YouYi and the SDK manager.
        switch (requestCode) {
            // 更新下载权限请求码
            case 33333:
                UpdateManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
                break;

            default:
                break;
        }
        YouYi.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
        TaltanixSdk.getInstance().getManager().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
