/*
 * Checks with Robolectric that both splash activities, LaunchActivityYouYi and LaunchActivity,
 * show the splash background colour and start nothing at once. After 1250 ms of main-looper time
 * each must open AppActivityYouYi with no enter animation and be finishing; both tests share one
 * helper, so the two splashes must behave alike.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.hxmjl.yy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherSplashOpensTheGame() {
        assertSplashOpensTheGame(LaunchActivityYouYi.class);
    }

    @Test
    public void splashOpensTheGame() {
        assertSplashOpensTheGame(LaunchActivity.class);
    }

    private void assertSplashOpensTheGame(Class<? extends Activity> type) {
        // setup() takes the activity through create, start, post-create and resume, so its content
        // view and any delayed task it posts exist before the checks.
        Activity splash = Robolectric.buildActivity(type).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(splash.getColor(R.color.splash_background), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        ShadowActivity shadow = shadowOf(splash);
        assertNull(shadow.getNextStartedActivity());
        // Moves the paused main looper's clock forward 1250 ms and runs the tasks that come due,
        // so the splash delay must be above zero (see the null check above) and at most 1250 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
        assertEquals(AppActivityYouYi.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.anim_none, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }
}
