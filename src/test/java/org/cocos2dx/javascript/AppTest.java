/*
 * Checks that the Application starts the SDK under both the manifest's class and the plain App
 * class. The checks cover channel, version and id constants, the YouYi manager, the stored device
 * id and the analytics id. A second onCreate is then treated as the next start of the same
 * install.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltanix.lib.TaltanixSdk;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.sdk.tadata.TADataSdkManager;
import com.taltanix.sdk.youyi.YouyiSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void manifestApplicationStartsTheSdk() {
        assertStarted(AppYouYi.class);
    }

    @Test
    @Config(application = App.class)
    public void plainApplicationStartsTheSdk() {
        assertStarted(App.class);
    }

    private void assertStarted(Class<? extends Application> type) {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(type, app.getClass());
        assertEquals("youyi4", AppConstants.Core.APP_CHANNEL_NAME);
        assertEquals("1.6.3", AppConstants.Core.APP_VERSION);
        assertEquals("20000", AppConstants.Core.APP_ID);
        // The channel comes from manifest meta-data, and APP_CHANNEL below must hold the same
        // value.
        assertEquals("200001240", AppConstants.Core.getInstance().getMetaData("WF_APP_CHANNEL", null));
        assertEquals("200001240", AppConstants.Core.APP_CHANNEL);
        assertTrue(TaltanixSdk.getInstance().getManager() instanceof YouyiSdkManager);
        // Each Robolectric test starts with empty preferences, so this is a first launch.
        assertTrue(AppConstants.Core.isAppFirstLaunch);
        assertNotNull(app.getSharedPreferences("device_id.xml", 0).getString("device_id", null));
        assertNotNull(TADataSdkManager.getInstance().getDistinctId());

        // The next start of the same install.
        TaltanixSdk.getInstance().isSdkLoadFinish = 0;
        app.onCreate();
        // device_id.xml now holds an id, so the start is no longer a first launch.
        assertFalse(AppConstants.Core.isAppFirstLaunch);
        assertEquals(1, TaltanixSdk.getInstance().isSdkLoadFinish);
    }
}
