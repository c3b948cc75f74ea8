/*
 * Checks that `HostConfigManager` downloads the host list from the stub server and sets the hosts
 * it holds from that list. It runs asynchronously, so the test polls until the log URL arrives.
 */
package com.cyveto.fengmi.host;

import static org.junit.Assert.assertEquals;

import com.cyveto.fengmi.SignIn;
import com.cyveto.fengmi.test.config.ApiHosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The host list: downloaded from the file host, kept in the cache and read into the hosts used. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theDownloadedHostListSetsTheHosts() {
        HostConfigManager manager = HostConfigManager.getInstance(RuntimeEnvironment.getApplication());
        // `apiUrl` is cleared first, so the assertion below can only pass if the downloaded list
        // set it.
        ApiHosts.ApiConfig.apiUrl = null;
        manager.initHostConfig();
        // Waits for the downloaded log URL. By then the API host has been read in as well.
        SignIn.await(() -> manager.getHostBean().getMe2log_url().endsWith("/log"));
        assertEquals("http://api.host.example:8085", ApiHosts.ApiConfig.apiUrl);
        assertEquals("http://me2log.host.example/log", manager.getHostBean().getMe2log_url());
    }
}
