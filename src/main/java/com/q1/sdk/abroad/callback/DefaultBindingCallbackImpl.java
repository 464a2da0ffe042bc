/*
 * Handles the server response to an account binding request. On success it records the bound
 * platform as the latest login platform, reports the result to the game with the current user
 * info, tracks the event and shows a success toast. On failure it opens the force-binding hint
 * when the config allows it and the code is 6; otherwise it shows the error toast and reports the
 * failure code to the game.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingEntity;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ToastUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public class DefaultBindingCallbackImpl extends DefaultRequestCallback<BindingEntity> {

    /**
     * Kept only so the force-binding hint can be opened with the same account details as this
     * request.
     */
    private final String mAppId;
    private final String mToken;
    private final String mUserId;
    private final String mUserType;

    public DefaultBindingCallbackImpl(String appId, String token, String userId, String userType) {
        mAppId = appId;
        mToken = token;
        mUserId = userId;
        mUserType = userType;
    }

    @Override
    public void onSuccess(BindingEntity data) {
        LogUtils.d("binding onSuccess");
        // 绑定成功后保存最新登录的平台类型
        int userType = data.getUsertype();
        // Binding types with no matching branch leave the saved latest platform unchanged.
        if (userType == CommConstants.BINDING_PLATFORM_FACEBOOK) {
            Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_FACEBOOK);

        } else if (userType == CommConstants.BINDING_PLATFORM_GOOGLE) {
            Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_GOOGLE);

        } else if (userType == CommConstants.BINDING_PLATFORM_HUAWEI) {
            Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_HUAWEI);

        }

        dispatchBindingResult(CommConstants.CODE_SUCCESS,AccountUtils.getUserInfo());
        ReportHelper.track("q1_bind_suc", ParamsHelper.createParams("platform",userType));

        ToastUtils.showTips(ResUtils.getString(R.string.binding_response_1));
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.d("binding onError");
        // In the force-binding case no toast is shown and no binding result reaches the game; only
        // the fail event is tracked.
        if (Q1Sdk.sharedInstance().getConfig().isCanForceBinding() && code == 6) {
            ViewManagerUtils.showForceBindingHint(mAppId, mToken, mUserId, mUserType);
        } else {
            super.onError(code, msg);
            dispatchBindingResult(code);
            if (code == 8) {
                ViewManagerUtils.close();
            }
        }
        ReportHelper.track("q1_bind_fail", ReportHelper.getPropertiesMap(msg,code));
    }

    private void dispatchBindingResult(int code) {
        dispatchBindingResult(code, null);
    }

    private void dispatchBindingResult(int code, UserInfo userInfo){
        BindingResult bindingResult = new BindingResult();
        bindingResult.setResult(code);
        // Success and -1 have fixed texts; other codes pick a resource by name, so code 8 reads
        // binding_response_8.
        bindingResult.setMessage(
                code == -1 ? ResUtils.getString(R.string.binding_response_failure)
                        : code == CommConstants.CODE_SUCCESS ? ResUtils.getStringValue("binding_response_1")
                        : ResUtils.getStringValue("binding_response_" + code));
        bindingResult.setUserInfo(userInfo);
        CallbackMgr.getInstance().onBindingResult(bindingResult);
    }
}
