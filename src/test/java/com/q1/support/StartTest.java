/*
 * Checks that init on a cleared store registers every named manager, asks the server for the
 * config of game 1001 and then keeps that config so its service URL carries GameID=1001.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.q1.SdkTestBase;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.SpUtils;

import org.junit.Test;

/** Job 1; the start's reports are in ReportTest.lifecyclePostsOnceEachAndTheStartCount. */
public class StartTest extends SdkTestBase {

    @Test
    public void initRegistersTheManagersAndKeepsTheConfig() {
        SpUtils.clear(); // the config the base's start kept
        assertTrue(Q1SDKWrapper.init(activity));
        for (String name : new String[]{"ThinkingReportManager", "userManager", "googleLoginManager",
                "fbLoginManager", "hwLoginManager", "amLoginManager", "facebookShareManager",
                "googlePayManager", "onestorePayManager", "mycardPayManager", "hwPayManager", "amPayManager"}) {
            assertNotNull(name, Q1Sdk.sharedInstance().getManager(name));
        }
        assertEquals("1001", request(r -> r.cmd.equals("MGetConfigData")).get("GameID"));
        // The config is saved after the server answers, so the test polls until the stored URL
        // reflects it.
        await("the config kept", () -> ConfigUtils.serviceURL().contains("GameID=1001"));
    }
}
