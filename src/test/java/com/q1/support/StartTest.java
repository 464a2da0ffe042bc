package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.SdkTestBase;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.SpUtils;

import org.junit.Test;

/** Job 1; the start's reports are in ReportTest.lifecyclePostsOnceEachAndTheStartCount. */
public class StartTest extends SdkTestBase {

    @Test
    public void initFetchesAndKeepsTheConfig() {
        SpUtils.clear(); // the config the base's start kept
        assertTrue(Q1SDKWrapper.init(activity));
        assertEquals("1001", request(r -> r.cmd.equals("MGetConfigData")).get("GameID"));
        await("the config kept", () -> ConfigUtils.serviceURL().contains("GameID=1001"));
    }
}
