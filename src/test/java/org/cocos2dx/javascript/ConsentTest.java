/*
 * Runs the privacy consent against a local SdkApiServer that serves a temporary config file and
 * records device reports. Agreeing must report the device, cache the fetched config, log the
 * create analytics event and pass the distinct id to JS. Refusing must do none of these.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestHelper.logged;
import static org.cocos2dx.javascript.TestHelper.settle;
import static org.cocos2dx.javascript.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.device.DeviceInfoManager;
import com.taltanix.sdk.tadata.TADataSdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import sdkapi.SdkApiServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private SdkApiServer server;
    private SharedPreferences cache;

    @Before
    public void startSdkApi() throws Exception {
        Path config = Files.createTempFile("sdk-config", ".json");
        Files.writeString(config, "{\"tadata\":{\"app_id\":\"ta-app\"}}");
        // Port 0 picks a free port, and BASE_URL is pointed at it so every SDK API request goes to
        // this server.
        server = new SdkApiServer(0, config);
        AppConstants.Core.BASE_URL = "http://localhost:" + server.http.getAddress().getPort();
        cache = RuntimeEnvironment.getApplication().getSharedPreferences("sdk_remote_config", 0);
    }

    @After
    public void stopSdkApi() {
        server.http.stop(0);
    }

    private void answerPrivacy(int button) {
        // setup runs create, which shows the privacy dialog that the next line answers.
        Robolectric.buildActivity(AppActivityYouYi.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void agreeingReportsTheDeviceCachesTheConfigAndTellsJsTheDistinctId() throws Exception {
        answerPrivacy(DialogInterface.BUTTON_POSITIVE);
        // Waits for both background results, the device report and the config cache.
        waitFor(() -> !server.reports.isEmpty() && cache.getString("SDK_CONFIG", null) != null);
        assertTrue(server.reports.get(0).contains(DeviceInfoManager.getInstance().getDeviceId()));
        assertTrue(server.reports.get(0).contains("\"first_launch\":true"));
        assertTrue(logged("ThinkingAnalytics", "activity_life_1 "));

        String distinctId = TADataSdkManager.getInstance().getDistinctId();
        // The JS assignment passes through the bridge with the same distinct id that analytics
        // holds.
        assertTrue(logged("Cocos2dxJavascriptJavaBridge", "bp.platform.appInfo.distinctId = '" + distinctId + "'"));
        // A second onCreate loads the cached config, but the distinct id stays the same.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(distinctId, TADataSdkManager.getInstance().getDistinctId());
        assertEquals("ta-app", AppConstants.Core.sdkKey("tadata", "app_id", null));
    }

    @Test
    public void refusingReportsAndFetchesNothing() throws Exception {
        answerPrivacy(DialogInterface.BUTTON_NEGATIVE);
        // settle gives any background work time to run, so the absence checks below mean
        // something.
        settle();
        assertTrue(server.reports.isEmpty());
        assertNull(cache.getString("SDK_CONFIG", null));
        assertFalse(logged("ThinkingAnalytics", "activity_life_1 "));
        assertFalse(logged("Cocos2dxJavascriptJavaBridge", "distinctId"));
    }
}
