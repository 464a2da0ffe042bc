/*
 * Base request callback that shows the SDK loading view while a request runs. It turns errors into
 * a toast, localized according to the command set through setCmd.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ToastUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public abstract class DefaultRequestCallback<T> implements RequestCallback<T> {

    private Router.Cmd mCmd;

    public Router.Cmd getCmd() {
        return mCmd;
    }

    public void setCmd(Router.Cmd cmd) {
        mCmd = cmd;
    }

    @Override
    public void onStart() {
        ViewManagerUtils.showLoading();
    }

    @Override
    public void onFinish() {
        ViewManagerUtils.dismissLoading();
    }

    @Override
    public void onError(int code, String msg) {

        LogUtils.d("onError() called with: code = [" + code + mCmd + "], msg = [" + msg + "]");
        // setCmd must have been called before an error arrives, since switching on a null enum
        // throws. Known commands replace the server message with a string resource: -1 gives a
        // fixed failure text and other codes a resource named after the code, such as
        // binding_response_4 for MGJUserBind. Other commands show the server message as it is.
        switch (getCmd()) {
            case LOGIN: {
                if (code == -1) {
                    msg = ResUtils.getString(R.string.login_response_failure);
                } else {
                    msg = ResUtils.getStringValue("login_response_" + code);
                }
                break;
            }
            case MGJUserLogOn: {
                if (code == -1) {
                    msg = ResUtils.getString(R.string.third_login_response_failure);
                } else {
                    msg = ResUtils.getStringValue("third_login_response_" + code);
                }
                break;
            }
            case MGJUserBind: {
                if (code == -1) {
                    msg = ResUtils.getString(R.string.binding_response_failure);
                } else {
                    msg = ResUtils.getStringValue("binding_response_" + code);
                }
                break;
            }
            default:
                break;
        }

        ToastUtils.showTips(msg);
    }
}
