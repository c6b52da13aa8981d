/*
 * Checks AppConstants.Core against the sdk_remote_config preferences. The tests cover the cached
 * SDK_CONFIG and its lookups with defaults, manifest meta-data defaults, and host failover that
 * writes URL_HOST. Each failover case starts a fresh Core with a stored host, as a new process
 * would. It then polls until the background check writes the next host. setUp calls
 * awaitHostChecks before every test, because those checks write URL_HOST from background work.
 */
package com.taltanix.lib.core;

import static org.cocos2dx.javascript.TestHelper.awaitHostChecks;
import static org.cocos2dx.javascript.TestHelper.settle;
import static org.cocos2dx.javascript.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AppConstantsTest {

    private Application app;
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences("sdk_remote_config", 0);
        awaitHostChecks();
    }

    private String storedHost() {
        return sp.getString("URL_HOST", null);
    }

    /** A new process that starts with the given host stored. */
    private AppConstants.Core startWithHost(String host) {
        // commit is synchronous, so init reads this host.
        sp.edit().putString("URL_HOST", host).commit();
        AppConstants.Core core = new AppConstants.Core();
        core.init(app);
        return core;
    }

    @Test
    public void remoteConfigFallsBackToDefaults() {
        AppConstants.Core core = AppConstants.Core.getInstance();
        sp.edit().remove("SDK_CONFIG").commit();
        // With no SDK_CONFIG stored, lookups fall back to the default.
        core.loadRemoteConfig();
        assertEquals("none", AppConstants.Core.sdkKey("update", "url", "none"));

        sp.edit().putString("SDK_CONFIG", "{\"update\":{\"url\":\"http://localhost/u.apk\"}}").commit();
        // Changing the stored config alone does nothing: sdkKey still sees the in-memory config
        // until loadRemoteConfig runs.
        assertEquals("none", AppConstants.Core.sdkKey("update", "url", "none"));
        core.loadRemoteConfig();
        assertEquals("http://localhost/u.apk", AppConstants.Core.sdkKey("update", "url", "none"));
        // A missing category returns the default.
        assertEquals("none", AppConstants.Core.sdkKey("bugly", "app_id", "none"));
        // A present category with a missing key returns null, not the default.
        assertNull(AppConstants.Core.sdkKey("update", "md5", "none"));
    }

    @Test
    public void noMetaDataInTheManifestYieldsTheDefault() {
        // With manifest meta-data removed, getMetaData returns the default instead of failing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("none", AppConstants.Core.getInstance().getMetaData("WF_APP_CHANNEL", "none"));
    }

    @Test
    public void failingPingStoresTheNextHostWrapping() throws Exception {
        // The stored host at index 2 fails its check, and the next host wraps around to index 0.
        AppConstants.Core core = startWithHost(AppConstants.HOSTS[2]);
        waitFor(() -> AppConstants.HOSTS[0].equals(storedHost()));
        // loadRemoteConfig builds BASE_URL from the stored host with an https scheme.
        core.loadRemoteConfig();
        assertEquals("https://" + AppConstants.HOSTS[0], AppConstants.Core.BASE_URL);
    }

    @Test
    public void badGatewayAndTimeoutFailOverOncePerProcess() throws Exception {
        HttpServer badGateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        badGateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        badGateway.start();
        // Pinging localhost succeeds, and a host not in HOSTS fails over to the first.
        AppConstants.Core core = startWithHost("localhost");
        // Requests now go to a local server that answers every path with 502 and no body.
        AppConstants.Core.BASE_URL = "http://localhost:" + badGateway.getAddress().getPort();
        // The 502 from the fetch fails over and stores HOSTS[0].
        core.saveRemoteConfig();
        waitFor(() -> AppConstants.HOSTS[0].equals(storedHost()));

        core.loadRemoteConfig();
        assertEquals("https://" + AppConstants.HOSTS[0], AppConstants.Core.BASE_URL);
        AppConstants.Core.BASE_URL = "http://localhost:" + badGateway.getAddress().getPort();
        // A second 502 in the same process must leave the stored host alone. settle gives
        // background work time to run before the check.
        core.saveRemoteConfig();
        settle();
        assertEquals(AppConstants.HOSTS[0], storedHost());
        badGateway.stop(0);

        // A backlog of 1 with no accept: connecting can succeed, but no answer ever comes, so the
        // fetch runs into its read timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            core = startWithHost("localhost");
            AppConstants.Core.BASE_URL = "http://localhost:" + silent.getLocalPort();
            // With URL_HOST cleared, HOSTS[0] can only reappear through the timeout's failover, so
            // the wait proves the timeout failed over.
            sp.edit().remove("URL_HOST").commit();
            core.saveRemoteConfig();
            waitFor(() -> AppConstants.HOSTS[0].equals(storedHost()));
        }
    }
}
