/*
 * Singleton front end that sends analytics calls down two paths. Start and user events, each
 * stamped with an action string, go to one fixed BcReporter. Role, profile, property and
 * custom-event calls are broadcast to every IReporter in a list built by init. The one-argument
 * init builds a Sensors and a Thinking backend, and the two-argument init builds only a Thinking
 * one, so later calls reach whichever set the latest init made. Before any init the list is empty
 * and broadcasts do nothing, while BcReporter events are still sent. Role login and creation first
 * log each backend in with a prefixed id, then forward the event.
 */
package com.q1.sdk.abroad.report;

import android.content.Context;

import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.impl.BcReporter;
import com.q1.sdk.abroad.report.impl.SensorsReporter;
import com.q1.sdk.abroad.report.impl.ThinkingReporter;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:上报器
 */
public class Reporter {

    /**
     * Lazily created by getInstance with double-checked locking; the volatile field lets other
     * threads see only a fully built instance.
     */
    private static volatile Reporter sReporterSdk;
    /**
     * Set only by the init overloads; null until one of them runs.
     */
    private Context mApplicationContext;
    /**
     * Created together with the singleton, so trackStartEvent and trackUserEvent work even before
     * init.
     */
    private IBcReporter mBcReporter = new BcReporter();
    /**
     * Kept beside the list so loginInternal can give this backend the game user id; set to null by
     * the two-argument init.
     */
    private IReporter mSensorsReporter;
    /**
     * Kept so loginInternal can give this backend the role id; replaced by each init call.
     */
    private IReporter mThinkingReporter;
    /**
     * Cleared at the start of each init, so repeated init calls replace rather than stack
     * backends; the order of adds sets the order in which backends receive each broadcast.
     */
    private List<IReporter> mReporters = new ArrayList<>();

    private Reporter() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static Reporter getInstance() {
        if (sReporterSdk == null) {
            synchronized (Reporter.class) {
                if (sReporterSdk == null) {
                    sReporterSdk = new Reporter();
                }
            }
        }
        return sReporterSdk;
    }

    /**
     * Each backend gets its own InitConfig read through MetaUtils: the Sensors one only a server
     * URL, the Thinking one an app id and a server URL. Sensors is added first, so it receives
     * every broadcast before Thinking.
     */
    public void init(Context applicationContext) {
        mReporters.clear();
        this.mApplicationContext = applicationContext;

        mSensorsReporter = new SensorsReporter();
        InitConfig sensorsInitConfig = new InitConfig();
        sensorsInitConfig.serverUrl = MetaUtils.sensorsServerUrl();
        mSensorsReporter.init(applicationContext, sensorsInitConfig);
        mReporters.add(mSensorsReporter);

        mThinkingReporter = new ThinkingReporter();
        InitConfig thinkingInitConfig = new InitConfig();
        thinkingInitConfig.appId = MetaUtils.thinkingAppId();
        thinkingInitConfig.serverUrl = MetaUtils.thinkingServerUrl();
        mThinkingReporter.init(applicationContext, thinkingInitConfig);
        mReporters.add(mThinkingReporter);

    }

    /**
     * This overload sets up only the Thinking reporter and drops any earlier Sensors reporter.
     */
    public void init(Context applicationContext, InitConfig initConfig) {
        // The list and the Sensors field are both reset, so neither a broadcast nor loginInternal
        // still reaches a Sensors backend left from an earlier one-argument init.
        mReporters.clear();
        mSensorsReporter = null;

        this.mApplicationContext = applicationContext;
        mThinkingReporter = new ThinkingReporter();
        // The caller's config is handed over as is, with no values filled in from MetaUtils.
        mThinkingReporter.init(applicationContext, initConfig);
        mReporters.add(mThinkingReporter);
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public void trackStartEvent(EventParams eventParams) {
        mBcReporter.trackStartEvent(eventParams);
    }

    public void trackUserEvent(EventParams eventParams) {
        // 默认相关的接口保存事件属性
        ReportSpUtils.save(eventParams);
        // Forwards the same EventParams object after the save step.
        mBcReporter.trackUserEvent(eventParams);
    }

    /**
     * 更新错误
     *
     * @param reason
     */
    public void trackUpdateError(String reason) {
        // Update events carry their detail in extra: the error reason here, and the version in the
        // two methods below.
        EventParams eventParams = new EventParams.Builder().action("updateError")
                .extra(reason).build();
        trackStartEvent(eventParams);
    }

    public void trackUpdateBegin(String version) {
        EventParams eventParams = new EventParams.Builder().action("updateBegin")
                .extra(version).build();
        trackStartEvent(eventParams);
    }

    public void trackUpdateEnd(String version) {
        EventParams eventParams = new EventParams.Builder().action("updateEnd")
                .extra(version).build();
        trackStartEvent(eventParams);
    }

    /**
     * These track methods overwrite the action of the caller's EventParams, so that object keeps
     * the new action after the call; reusing one instance for several events leaves it holding the
     * last action set.
     */
    public void trackSdkLogin(EventParams eventParams) {
        eventParams.setAction("sdkLogin");
        trackUserEvent(eventParams);
    }

    public void trackSdkLoginError(EventParams eventParams) {
        eventParams.setAction("sdkLoginError");
        trackUserEvent(eventParams);
    }

    public void trackLevelUp(EventParams eventParams) {
        eventParams.setAction("upgrade");
        trackUserEvent(eventParams);
    }

    public void trackRoleLogin(EventParams eventParams) {
        eventParams.setAction("login");
        trackUserEvent(eventParams);
    }

    public void trackCreateRole(EventParams eventParams) {
        eventParams.setAction("create");
        trackUserEvent(eventParams);
    }

    public void trackRoleLoginError(EventParams eventParams) {
        eventParams.setAction("loginError");
        trackUserEvent(eventParams);
    }

    public void trackSelectServer(EventParams eventParams) {
        eventParams.setAction("selectServer");
        trackUserEvent(eventParams);
    }

    public void trackUserLogin(EventParams eventParams) {
        eventParams.setAction("userLogin");
        trackUserEvent(eventParams);
    }

    public void trackUserLoginError(EventParams eventParams) {
        eventParams.setAction("userLoginError");
        trackUserEvent(eventParams);
    }

    public void trackPayBegin(EventParams eventParams) {
        eventParams.setAction("payBegin");
        trackUserEvent(eventParams);
    }

    public void trackPayEnd(EventParams eventParams) {
        eventParams.setAction("payEnd");
        trackUserEvent(eventParams);
    }

    public void trackPayCancel(EventParams eventParams) {
        eventParams.setAction("payCancel");
        trackUserEvent(eventParams);
    }

    public void trackPayError(EventParams eventParams) {
        eventParams.setAction("payError");
        trackUserEvent(eventParams);
    }

    public void onResume() {
        // The start event goes out before any backend's onResume runs.
        EventParams eventParams = new EventParams.Builder().action("onResume").build();
        trackStartEvent(eventParams);
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.onResume();
        }
    }

    public void onCreate() {
        EventParams eventParams = new EventParams.Builder().action("onCreate").build();
        trackStartEvent(eventParams);
        // The start count goes up on every onCreate call, before the backends see the event.
        Q1SpUtils.incrementStartNum();
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.onCreate();
        }
        // Runs only after every backend's onCreate has returned.
        ReportSpUtils.saveFirst( 0);
    }

    /**
     * Restart, start, stop and destroy send nothing on either path.
     */
    public void onRestart() {

    }

    public void onStart() {

    }

    public void onPause() {
        EventParams eventParams = new EventParams.Builder().action("onPause").build();
        trackStartEvent(eventParams);
        // Each backend's onPause runs after the start event is sent.
        for (IReporter reporter : mReporters) {
            reporter.onPause();
        }
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    /**
     * 广告检测
     */
    public void adCheck() {
        EventParams eventParams = new EventParams.Builder().action("adCheck").build();
        trackStartEvent(eventParams);
    }

    public void openSdk() {
        EventParams eventParams = new EventParams.Builder().action("openSDK").build();
        trackStartEvent(eventParams);
    }

    /**
     * sdk初始化失败上报
     */
    public void openSdkError(String msg) {
        // extra carries the failure message.
        EventParams eventParams = new EventParams.Builder().action("openSdkError").extra(msg).build();
        trackStartEvent(eventParams);
    }

    /**
     * 角色名更新
     *
     * @param name
     */
    public void updateName(String name) {
        // Like the other broadcast methods, this loops over the list in init order and reaches no
        // backend if init has not yet run.
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.updateName(name);
        }
    }

    /**
     * 角色等级提升
     *
     * @param level
     */
    public void levelUp(int level) {
        if(mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.levelUp(level);
        }
    }

    /**
     * vip等级提升
     * @param vipLevel
     */
    public void vipLevelUp(int vipLevel){
        if(mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.vipLevelUp(vipLevel);
        }
    }

    /**
     * 角色充值总金额
     * @param totalRevenue
     */
    public void updateTotalRevenue(long totalRevenue){
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.updateTotalRevenue(totalRevenue);
        }
    }

    public void createRole(EventParams eventParams) {
        if (mReporters == null) {
            return;
        }
        // Login ids are set first, so each backend's login call comes before its createRole call.
        loginInternal(eventParams);
        for (IReporter reporter : mReporters) {
            reporter.createRole(eventParams);
        }
    }

    /**
     * Builds two ids by prefixing the app id from MetaUtils and "_100_". With app id "123", game
     * user id "u9" becomes "123_100_u9" for the Sensors backend, and role id "r7" becomes
     * "123_100_r7" for the Thinking backend. A null id is concatenated as the text "null". A
     * backend left null by the two-argument init is skipped.
     */
    private void loginInternal(EventParams eventParams) {
        String gameUserId = MetaUtils.appId() + "_100_" + eventParams.getGameUserId();
        String roleId = MetaUtils.appId() + "_100_" + eventParams.getRoleId();
        // 只用 init(Context, InitConfig) 初始化时没有神策上报器
        if (mSensorsReporter != null) {
            mSensorsReporter.login(gameUserId);
        }
        if (mThinkingReporter != null) {
            mThinkingReporter.login(roleId);
        }
    }

    /**
     * 传统数据统计的公用事件
     *
     * @param eventName
     * @param properties
     */
    public void track(String eventName, String properties) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.trackEvent(eventName, properties, true);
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

    public void profileAppend(String key, String value) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileAppend(key, value);
        }
    }

    public void profileIncrement(String key, long value) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileIncrement(key, value);
        }
    }

    public void profileSet(String key, Object value) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileSet(key, value);
        }
    }

    public void profileSet(String propertiesJson) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileSet(propertiesJson);
        }
    }

    public void profileSetOnce(String propertiesJson) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileSetOnce(propertiesJson);
        }
    }

    public void profileSetOnce(String key, Object value) {
        if (mReporters == null) {
            return;
        }
        for (IReporter reporter : mReporters) {
            reporter.profileSetOnce(key, value);
        }
    }

    public void roleLogin(EventParams eventParams) {
        if (mReporters == null) {
            return;
        }
        // Same order as createRole: login ids first, then the roleLogin broadcast.
        loginInternal(eventParams);
        for (IReporter reporter : mReporters) {
            reporter.roleLogin(eventParams);
        }
    }

    /**
     * Pay-check results follow the same pattern: set the action, then save and forward as a user
     * event.
     */
    public void trackPayCheckOk(EventParams eventParams) {
        eventParams.setAction("payCheckOk");
        trackUserEvent(eventParams);
    }

    public void trackPayCheckError(EventParams eventParams) {
        eventParams.setAction("payCheckError");
        trackUserEvent(eventParams);
    }
}
