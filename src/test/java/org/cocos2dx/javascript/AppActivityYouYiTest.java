/*
 * Drives AppActivityYouYi through Robolectric. After setup it checks the splash image and the
 * cutout mode. It also checks lifecycle forwarding to the wrapper, YouYi and analytics logs, and
 * that only a granted update permission result starts a download.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestHelper.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hxmjl.yy.R;
import com.taltanix.lib.TaltanixSdk;
import com.taltanix.lib.core.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityYouYiTest {

    @Test
    public void gameScreenShowsTheDefaultSplashUntilTheGameLoads() {
        // setup runs create, start and resume, so the view focus, window attributes and
        // create-time logs are all in place.
        AppActivityYouYi activity = Robolectric.buildActivity(AppActivityYouYi.class).setup().get();
        assertTrue(activity.getGLSurfaceView().isFocused());
        // Set by DeviceNotchUtils on create.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(logged("SDKWrapper", "init"));
        assertTrue(logged("YouYi", "onCreate"));

        // The splash is child 1 of the content view, above the game view at child 0.
        ImageView splash = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(R.drawable.health, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Loading the game hides the splash as INVISIBLE rather than GONE.
        TaltanixSdk.getInstance().onGameLoaded();
        assertEquals(View.INVISIBLE, splash.getVisibility());
    }

    @Test
    public void lifecycleReachesTheWrapperTheYouYiSdkAndAnalytics() {
        Robolectric.buildActivity(AppActivityYouYi.class).setup().pause().stop().restart().destroy();
        String[] calls = {"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"};
        for (int i = 0; i < calls.length; i++) {
            assertTrue(calls[i], logged("SDKWrapper", calls[i]));
            assertTrue(calls[i], logged("YouYi", calls[i]));
            // The event number is i+2, so onStart maps to 2 and onDestroy to 7. The trailing space
            // keeps, for example, 2 from also matching 20.
            assertTrue(calls[i], logged("ThinkingAnalytics", "activity_life_" + (i + 2) + " "));
        }
    }

    @Test
    public void grantedUpdatePermissionDownloadsTheConfiguredUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        // The config is committed and then loaded, because sdkKey reads only the in-memory config.
        app.getSharedPreferences("sdk_remote_config", 0).edit()
                .putString("SDK_CONFIG", "{\"update\":{\"url\":\"http://localhost/game.apk\"}}").commit();
        AppConstants.Core.getInstance().loadRemoteConfig();
        AppActivityYouYi activity = Robolectric.buildActivity(AppActivityYouYi.class).setup().get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};

        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(33333, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, downloads.getRequestCount());
        assertTrue(logged("YouYi", "onRequestPermissionsResult 1"));

        // Only a granted 33333 result downloads, exactly once, from the configured URL.
        activity.onRequestPermissionsResult(33333, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://localhost/game.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
