/*
 * Single entry point of the SDK. sharedInstance hands out one lazily created object, and onCreate
 * binds it to the game's activity and config, loads the manifest values, registers the named
 * managers and starts the config fetch and the start reports. The remaining methods pass each call
 * to a manager. mConfig starts as a default-built SdkConfig, so the environment and callback
 * getters answer before onCreate, while getManager returns null until onCreate has filled the map.
 * Activity results go to each Resultable manager in the map; resume and pause go to the
 * online-time manager and the amLoginManager entry.
 */
package com.q1.sdk.abroad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.callback.PermissionCallbackImpl;
import com.q1.sdk.abroad.constants.Environment;
import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.DeviceManager;
import com.q1.sdk.abroad.manager.OnlineTimeManager;
import com.q1.sdk.abroad.manager.PaymentManager;
import com.q1.sdk.abroad.manager.Resultable;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.manager.ViewManager;
import com.q1.sdk.abroad.manager.WebViewManager;
import com.q1.sdk.abroad.manager.impl.AmazonLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.AmazonPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.DeviceManagerImpl;
import com.q1.sdk.abroad.manager.impl.FacebookShareManagerImpl;
import com.q1.sdk.abroad.manager.impl.FbLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.GoogleLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.GooglePayManagerImpl;
import com.q1.sdk.abroad.manager.impl.HwLoginManagerImpl;
import com.q1.sdk.abroad.manager.impl.HwPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.MyCardPayManagerImpl;
import com.q1.sdk.abroad.manager.impl.OneStorePayManagerImpl;
import com.q1.sdk.abroad.manager.impl.OnlineTimeManagerImpl;
import com.q1.sdk.abroad.manager.impl.PaymentManagerImpl;
import com.q1.sdk.abroad.manager.impl.ThinkingReportManager;
import com.q1.sdk.abroad.manager.impl.UserManagerImpl;
import com.q1.sdk.abroad.manager.impl.ViewManagerImpl;
import com.q1.sdk.abroad.manager.impl.WebViewManagerImpl;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.DigestUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.PermissionUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The SDK's core: holds the game's activity and config, creates the managers and hands each call
 * to the one that does it. It can be reached before onCreate, with a default config.
 */
public class Q1Sdk {
    /**
     * Fixed request code passed to EasyPermissions for each permission request made here.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x51;
    /**
     * Declared volatile so that, with the double-checked lock in sharedInstance, another thread
     * sees a fully constructed instance.
     */
    private static volatile Q1Sdk sInstance;

    private Activity mActivity;
    private Application mApplication;
    private Context mContext;
    private SdkConfig mConfig = new SdkConfig.Builder().build();
    /**
     * Keyed by name. LinkedHashMap keeps insertion order, which is the order in which
     * onActivityResult visits the managers. Only onCreate fills it.
     */
    private final Map<String, Object> mManagers = new LinkedHashMap<>();
    private final DeviceManager mDeviceManager = new DeviceManagerImpl();
    private final ViewManager mViewManager = new ViewManagerImpl();
    private final PaymentManager mPaymentManager = new PaymentManagerImpl();
    private final WebViewManager mWebViewManager = new WebViewManagerImpl();
    /**
     * Created on the first onCreate and kept by later ones, unlike the map entries, which each
     * onCreate replaces.
     */
    private OnlineTimeManager mOnlineTimeManager;
    /**
     * Wraps the callback of the latest requestPermissions call. A newer request replaces it, so
     * only the last caller hears the result.
     */
    private PermissionCallbackImpl mPermissionCallbacks;
    private volatile boolean mRoleLogin;

    private Q1Sdk() {
    }

    /**
     * Checks once without the lock and again inside it, so two threads racing on the first call
     * still create one instance.
     */
    public static Q1Sdk sharedInstance() {
        if (sInstance == null) {
            synchronized (Q1Sdk.class) {
                if (sInstance == null) {
                    sInstance = new Q1Sdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * Login, binding and manager lookups read the map this method fills, so it has to run before
     * them. Calling it again clears the map and rebuilds every manager with the new activity.
     */
    public void onCreate(Activity activity, SdkConfig config) {
        mActivity = activity;
        mApplication = activity.getApplication();
        mContext = activity.getApplicationContext();
        mConfig = config;
        // Initialises MetaUtils with the application context before the thinkingAppId and
        // thinkingServerUrl reads just below.
        MetaUtils.init(mContext);
        mManagers.clear();
        mManagers.put("ThinkingReportManager", new ThinkingReportManager());
        ReportHelper.init(MetaUtils.thinkingAppId(), MetaUtils.thinkingServerUrl());
        mManagers.put("userManager", new UserManagerImpl());
        mManagers.put("googleLoginManager", new GoogleLoginManagerImpl());
        mManagers.put("fbLoginManager", new FbLoginManagerImpl());
        mManagers.put("hwLoginManager", new HwLoginManagerImpl());
        mManagers.put("amLoginManager", new AmazonLoginManagerImpl());
        mManagers.put("facebookShareManager", new FacebookShareManagerImpl());
        mManagers.put("googlePayManager", new GooglePayManagerImpl(activity));
        mManagers.put("onestorePayManager", new OneStorePayManagerImpl());
        mManagers.put("mycardPayManager", new MyCardPayManagerImpl());
        mManagers.put("hwPayManager", new HwPayManagerImpl());
        mManagers.put("amPayManager", new AmazonPayManagerImpl());
        if (mOnlineTimeManager == null) {
            mOnlineTimeManager = new OnlineTimeManagerImpl();
        }
        // Only onSuccess is overridden here, so only a successful config answer is stored by
        // ConfigUtils.save.
        HttpHelper.config(new DefaultRequestCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity entity) {
                ConfigUtils.save(entity);
            }
        });
        Reporter.getInstance().onCreate();
        Reporter.getInstance().openSdk();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mContext;
    }

    public SdkConfig getConfig() {
        return mConfig;
    }

    public Callback getCallback() {
        return mConfig.getCallback();
    }

    /**
     * Builds a fresh Configuration from the manifest values on each call. The IMEI is hashed with
     * DigestUtils.getMD5, which returns an empty string for a null IMEI because it catches the
     * exception that getBytes throws.
     */
    public Configuration getConfiguration() {
        return new Configuration(MetaUtils.appId(), MetaUtils.appKey(), MetaUtils.pid(), MetaUtils.radid(),
                MetaUtils.rsid(), DigestUtils.getMD5(getImei()), getUuid());
    }

    public Object getManager(String name) {
        return mManagers.get(name);
    }

    public ViewManager getViewManager() {
        return mViewManager;
    }

    public int getEnvironment() {
        return mConfig.getEnvironment();
    }

    public void setEnvironment(int environment) {
        mConfig.setEnvironment(environment);
    }

    /**
     * True only when the current config's environment equals Environment.ENV_DEBUG. setEnvironment
     * changes the answer at once, since both use mConfig.
     */
    public boolean isDebug() {
        return mConfig.getEnvironment() == Environment.ENV_DEBUG;
    }

    public void setPayType(int payType) {
        mConfig.setPayType(payType);
    }

    public String getImei() {
        return mDeviceManager.getImei();
    }

    public String getUuid() {
        return mDeviceManager.getDeviceUuid().toString();
    }

    public boolean isEmulator() {
        return mDeviceManager.isEmulator();
    }

    public boolean getRoleLogin() {
        return mRoleLogin;
    }

    public void setRoleLogin(boolean roleLogin) {
        mRoleLogin = roleLogin;
    }

    public void login() {
        getUserManager().login();
    }

    public void logout() {
        getUserManager().logout();
    }

    public void binding() {
        getUserManager().showBinding();
    }

    /**
     * Returns null before onCreate, because the map is empty until then.
     */
    private UserManager getUserManager() {
        return (UserManager) getManager("userManager");
    }

    /**
     * The callback passed here only logs the outcome, so the game is not told of the result
     * through it.
     */
    public void pay(PayParams payParams) {
        mPaymentManager.pay(payParams, new PaymentCallback() {
            @Override
            public void onSucceed() {
                LogUtils.d("pay succeeded");
            }

            @Override
            public void onFailed(int retCode, String msg) {
                LogUtils.d("pay failed: " + retCode + ", " + msg);
            }

            @Override
            public void onCancel() {
                LogUtils.d("pay cancelled");
            }
        });
    }

    public void openUrl(String url, boolean showTitle) {
        mWebViewManager.openUrl(url, showTitle);
    }

    public boolean hasPermission(String... permissions) {
        return PermissionUtils.hasPermissions(mContext, permissions);
    }

    /**
     * Requests go out on the stored activity with REQUEST_CODE_PERMISSIONS. The activity has to
     * forward its permission results to onRequestPermissionsResult for the stored callback to run.
     */
    public void requestPermissions(String rationale, String[] permissions, PermissionCallback callback) {
        mPermissionCallbacks = new PermissionCallbackImpl(callback);
        EasyPermissions.requestPermissions(mActivity, rationale, REQUEST_CODE_PERMISSIONS, permissions);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Skipped when requestPermissions was never called, since there is no callback to deliver
        // to.
        if (mPermissionCallbacks != null) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionCallbacks);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each Resultable manager receives every result whatever its request code, including codes
        // that manager did not start.
        for (Object manager : mManagers.values()) {
            if (manager instanceof Resultable) {
                ((Resultable) manager).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onStart() {
    }

    public void onResume() {
        if (mOnlineTimeManager != null) {
            mOnlineTimeManager.onResume();
        }
        // getManager returns null before onCreate, hence the null check. The cast requires the
        // amLoginManager entry to remain an AmazonLoginManagerImpl.
        AmazonLoginManagerImpl amazonLoginManager = (AmazonLoginManagerImpl) getManager("amLoginManager");
        if (amazonLoginManager != null) {
            amazonLoginManager.onResume();
        }
    }

    public void onPause() {
        if (mOnlineTimeManager != null) {
            mOnlineTimeManager.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
