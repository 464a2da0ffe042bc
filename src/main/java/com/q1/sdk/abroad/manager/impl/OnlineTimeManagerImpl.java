/*
 * Counts app and role online time in seconds on a background thread started by the constructor,
 * and reports both counts through Reporter. After onResume and before onPause, the thread adds 2
 * to the app counter every 2 seconds, and also to the role counter when a role is logged in. A
 * report is sent on each onPause and whenever the role counter reaches the 300-second heartbeat.
 * Each report resets both counters.
 */
package com.q1.sdk.abroad.manager.impl;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.OnlineTimeManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;

public class OnlineTimeManagerImpl  implements OnlineTimeManager, Runnable {


    private volatile long mRoleOnlineTime = 0;
    private volatile long mAppOnlineTime = 0;
    /**
     * 心跳时长 300秒
     */
    private final long mHeartbeatTime = 5 * 60;

    /**
     * Read by the counter thread; while it is false, the thread only polls once per second.
     */
    private volatile boolean mResume = false;

    public OnlineTimeManagerImpl() {
        try {
            Thread thread = new Thread(this);
            thread.start();
        } catch (Exception e) {
            LogUtils.e("OnlineTimeManager " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public void onPause() {
        mResume = false;
        reportOnlineTimeInternal();
    }


    @Override
    public void run() {
        // The loop has no exit, so the counter thread runs for as long as the process does.
        while (true) {
            boolean isRoleLogin = Q1Sdk.sharedInstance().getRoleLogin();
            try {
                if (!mResume) {
                    Thread.sleep(1000);
                    continue;
                }
                // Locking on this keeps the increments from interleaving with the report-and-reset
                // in reportOnlineTimeInternal.
                synchronized (this) {
                    mAppOnlineTime += 2;
                    if (isRoleLogin) {
                        mRoleOnlineTime += 2;
                    }
                }
                // For example, with a role logged in the whole time, the counter reaches 300 after
                // 150 steps and a report is sent; app time alone never triggers one.
                if (mRoleOnlineTime >= mHeartbeatTime) {
                    reportOnlineTimeInternal();
                }
                // Each step adds 2 seconds before it sleeps, so time is credited at the start of
                // each interval.
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
    }

    private synchronized void reportOnlineTimeInternal() {
        EventParams params = new EventParams.Builder()
                .userId(AccountUtils.getUserId())
                .roleId(ReportSpUtils.id())
                .roleName(ReportSpUtils.name())
                .serverId(ReportSpUtils.serverId())
                .roleLevel(ReportSpUtils.level())
                .action("onlineTime")
                .extra("AppOnline=" + mAppOnlineTime + ";GameOnline=" + mRoleOnlineTime)
                .build();
        Reporter.getInstance().trackUserEvent(params);
        // The counters are reset after the report; this can run on the UI thread from onPause or
        // on the counter thread, so the read-report-reset sequence holds the lock.
        mRoleOnlineTime = 0;
        mAppOnlineTime = 0;
    }

}
