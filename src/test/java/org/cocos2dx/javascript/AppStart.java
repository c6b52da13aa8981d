/*
 * Walks through a full start and prints each step instead of asserting. It opens the launcher
 * activity and the activity started after the splash. It then taps the positive button of the
 * latest dialog and lets background requests finish before printing the cached config.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.taltanix.lib.core.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app in Robolectric as a user would: the manifest's Application, its launcher
 * activity, and after the splash the game screen, where the player agrees to the privacy dialog.
 * Not a test (no *Test name): run it with -Dtest=AppStart. With -Dsdk.api=URL the SDK API
 * requests go to URL, e.g. the stand-in in stubs/sdkapi.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Android log output to the console, so SDK logs show up alongside the printed
        // steps.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Without the property, the default SDK API URL is kept.
        AppConstants.Core.BASE_URL = System.getProperty("sdk.api", AppConstants.Core.BASE_URL);
        System.out.println("application: " + app.getClass().getName() + ", SDK API: " + AppConstants.Core.BASE_URL);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the launcher intent, so the run follows whatever activity the
        // manifest declares.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("screen: " + splash.getClass().getSimpleName());
        // Advances main-looper time by 1250 ms; the next line expects the splash to have started
        // another activity by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("screen: " + game.getClass().getSimpleName() + (splash.isFinishing() ? ", splash finished" : ""));

        // The latest dialog is the one the game screen showed on create, which is the privacy
        // dialog in this build.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(privacy).getTitle() + ", tapping " + privacy.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Twenty rounds of 100 ms, about 2 s in total. The sleeps let request threads finish, and
        // idle() runs the callbacks they post to the main looper. A request still running past
        // that window is not waited for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Prints null if the config fetch had not finished or failed.
        System.out.println("cached config: " + app.getSharedPreferences("sdk_remote_config", 0).getString("SDK_CONFIG", null));
    }
}
