/*
 * Splash screen that shows the splash layout, then after 1250 ms opens AppActivityYouYi with no
 * transition animation and finishes itself, so back does not return here.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hxmjl.yy.R;

/**
 * 启动闪屏页
 */
public class LaunchActivity extends AppCompatActivity {

    /**
     * Created with the activity on the main thread, so the delayed Runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        //回调跳转
                        startGameActivity();
                    }
                }, 1250//延迟时间
        );
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending message stops the delayed start from firing if the splash is
        // destroyed within the 1250 ms.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startGameActivity() {
        //创建 Intent 对象
        Intent intent = new Intent(this, AppActivityYouYi.class);
        startActivity(intent);
        //无渐变过渡动画
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
        finish();
    }
}
