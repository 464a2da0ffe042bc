package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.q1.SdkTestBase;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.ConfigUtils;

import gameserver.GameServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends SdkTestBase {

    @Test
    public void initRegistersTheManagers() {
        assertTrue(Q1SDKWrapper.init(activity));
        Q1Sdk sdk = Q1Sdk.sharedInstance();
        assertEquals(activity, sdk.getActivity());
        for (String name : new String[]{"ThinkingReportManager", "userManager", "googleLoginManager",
                "fbLoginManager", "hwLoginManager", "amLoginManager", "facebookShareManager",
                "googlePayManager", "onestorePayManager", "mycardPayManager", "hwPayManager", "amPayManager"}) {
            assertNotNull(name, sdk.getManager(name));
        }
        assertNull(sdk.getManager("googleIdManager"));
    }

    @Test
    public void startFetchesTheConfigAndReportsTheStart() {
        server.clearRequests();
        controller.pause();
        controller.recreate();
        GameServer.Request config = server.await("MGetConfigData", 10000);
        assertEquals("1001", config.get("GameID"));
        await("config saved", () -> ConfigUtils.serviceURL().contains("GameID=1001"));
        List<String> actions = new ArrayList<>();
        await("start reports", () -> {
            actions.clear();
            for (GameServer.Request r : server.requests("AppLog/AddAppStartLog")) {
                actions.add(r.get("action"));
            }
            return actions.contains("onResume");
        });
        assertTrue(actions.toString(), actions.containsAll(java.util.Arrays.asList("onCreate", "openSDK", "onResume")));
        for (GameServer.Request r : server.requests("AppLog/AddAppStartLog")) {
            assertEquals(1, r.code);
        }
    }
}
