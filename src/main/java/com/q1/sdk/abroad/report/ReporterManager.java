/*
 * Fans reporting calls out to analytics back ends from one process-wide singleton. The private
 * constructor registers a SensorsReporter and then a ThinkingReporter in a list, and a separate
 * BcReporter is held outside that list. Start and user events go to the BcReporter first and then
 * to each list reporter in order, while generic tracking, super properties and profile calls go
 * only to the list reporters. User events also persist role and server fields through
 * ReportSpUtils before any reporter sees them. The many named track methods only stamp an action
 * name and delegate to trackStartEvent or trackUserEvent.
 */
package com.q1.sdk.abroad.report;

import android.content.Context;

import com.q1.sdk.abroad.entity.EventParams;
import com.q1.sdk.abroad.report.bc.BcReporter;
import com.q1.sdk.abroad.report.sensors.SensorsReporter;
import com.q1.sdk.abroad.report.thinking.ThinkingReporter;

import java.util.ArrayList;
import java.util.List;

public class ReporterManager {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built manager.
     */
    private static volatile ReporterManager sReporterSdk;

    /**
     * Holds whatever context init was last given. It is null until init runs, and
     * getApplicationContext returns it as is.
     */
    private Context mApplicationContext;

    /**
     * Fixed at construction; the order of entries is the order in which reporters receive every
     * call.
     */
    private List<IReporter> mReporters = new ArrayList<>();

    /**
     * Not in mReporters, so it receives only start and user events, never track, super property or
     * profile calls.
     */
    private IBcReporter mBcReporter = new BcReporter();

    /**
     * Each list reporter gets the context only through this call. Calling it again passes the new
     * context to all of them.
     */
    public void init(Context context) {
        mApplicationContext = context;
        // The list is created when the field is declared and is never reassigned, so this check
        // never fires.
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.init(context);
        }
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    private ReporterManager() {
        mReporters.add(new SensorsReporter());
        mReporters.add(new ThinkingReporter());
    }

    /**
     * The first check skips the lock once the manager exists. The second check, inside the lock,
     * stops two threads that both saw null from each building a manager.
     */
    public static ReporterManager getInstance() {
        if (sReporterSdk == null) {
            synchronized (ReporterManager.class) {
                if (sReporterSdk == null) {
                    sReporterSdk = new ReporterManager();
                }
            }
        }
        return sReporterSdk;
    }

    /**
     * Does not touch ReportSpUtils, so lifecycle and update events built with only an action never
     * overwrite stored role data.
     */
    public void trackStartEvent(EventParams params) {
        mBcReporter.trackStartEvent(params);
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.trackStartEvent(params);
        }
    }

    public void trackUserEvent(EventParams params) {
        // Runs before any reporter. Fields that are empty or not positive leave the stored values
        // in place.
        ReportSpUtils.save(params);
        mBcReporter.trackUserEvent(params);
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.trackUserEvent(params);
        }
    }

    /**
     * Passes the event name and property text unchanged to each list reporter in order.
     */
    public void track(String event, String properties) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.track(event, properties);
        }
    }

    public void registerSuperProperties(String superProperties) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.registerSuperProperties(superProperties);
        }
    }


    public void clearSuperProperties() {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.clearSuperProperties();
        }
    }

    public void profileAppend(String profile, String value) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileAppend(profile, value);
        }
    }

    public void profileIncrement(String profile, long value) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileIncrement(profile, value);
        }
    }

    /**
     * The single-argument profileSet and profileSetOnce pass one properties string unchanged,
     * while the two-argument forms pass a key and an arbitrary Object value.
     */
    public void profileSet(String profile, Object value) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileSet(profile, value);
        }

    }

    public void profileSet(String properties) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileSet(properties);
        }
    }

    public void profileSetOnce(String properties) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileSetOnce(properties);
        }
    }

    public void profileSetOnce(String profile, Object value) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileSetOnce(profile, value);
        }
    }

    /**
     * Builds a fresh EventParams holding only the action and extra text, so every other field is 0
     * or null.
     */
    public void trackUpdateError(String extra) {
        trackStartEvent(new EventParams.Builder().action("updateError").extra(extra).build());
    }

    public void trackUpdateBegin(String extra) {
        trackStartEvent(new EventParams.Builder().action("updateBegin").extra(extra).build());
    }

    public void trackUpdateEnd(String extra) {
        trackStartEvent(new EventParams.Builder().action("updateEnd").extra(extra).build());
    }

    /**
     * Overwrites the action on the caller's own object, so after this call the same params carry
     * "sdkLogin". Every EventParams-taking track method below works this way before delegating to
     * trackUserEvent.
     */
    public void trackSdkLogin(EventParams params) {
        params.setAction("sdkLogin");
        trackUserEvent(params);
    }

    public void trackSdkLoginError(EventParams params) {
        params.setAction("sdkLoginError");
        trackUserEvent(params);
    }

    /**
     * 升级
     */
    public void trackLevelUp(EventParams params) {
        params.setAction("upgrade");
        trackUserEvent(params);
    }

    /**
     * 角色登录
     */
    public void trackRoleLogin(EventParams params) {
        params.setAction("login");
        trackUserEvent(params);
    }

    /**
     * 创建角色
     */
    public void trackCreateRole(EventParams params) {
        params.setAction("create");
        trackUserEvent(params);
    }

    public void trackSelectServer(EventParams params) {
        params.setAction("selectServer");
        trackUserEvent(params);
    }


    /**
     * 用户登录
     */
    public void trackUserLogin(EventParams params) {
        params.setAction("userLogin");
        trackUserEvent(params);
    }

    /**
     * 用户登录错误信息
     */
    public void trackUserLoginError(EventParams params) {
        params.setAction("userLoginError");
        trackUserEvent(params);
    }

    /**
     * 支付开始
     */
    public void trackPayBegin(EventParams params) {
        params.setAction("payBegin");
        trackUserEvent(params);
    }

    /**
     * 支付完成
     */
    public void trackPayEnd(EventParams params) {
        params.setAction("payEnd");
        trackUserEvent(params);
    }

    /**
     * 支付校验成功
     */
    public void trackPayCheckOk(EventParams params) {
        params.setAction("payCheckOk");
        trackUserEvent(params);
    }

    /**
     * 支付校验失败
     */
    public void trackPayCheckError(EventParams params) {
        params.setAction("payCheckError");
        trackUserEvent(params);
    }

    /**
     * 取消支付
     */
    public void trackPayCancel(EventParams params) {
        params.setAction("payCancel");
        trackUserEvent(params);
    }

    /**
     * 支付失败
     */
    public void trackPayError(EventParams params) {
        params.setAction("payError");
        trackUserEvent(params);
    }

    /**
     * Lifecycle hooks send start events with an action only and no extra text.
     */
    public void onResume() {
        trackStartEvent(new EventParams.Builder().action("onResume").build());
    }

    public void onCreate() {
        trackStartEvent(new EventParams.Builder().action("onCreate").build());
    }

    public void onPause() {
        trackStartEvent(new EventParams.Builder().action("onPause").build());
    }

    public void adCheck() {
        trackStartEvent(new EventParams.Builder().action("adCheck").build());
    }

    public void openSdk() {
        trackStartEvent(new EventParams.Builder().action("openSDK").build());
    }

    public void openSdkError(String extra) {
        trackStartEvent(new EventParams.Builder().action("openSdkError").extra(extra).build());
    }
}
