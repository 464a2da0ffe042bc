/*
 * Builds signed request parameters for the server API and hands them to HttpUtils along with a
 * Router.Cmd and the caller's callback. Each method gathers game, channel, device and session
 * values from MetaUtils, Q1Utils and AccountUtils and reads the clock once. It then adds an MD5
 * sign over a fixed concatenation of fields that ends in a key. Most requests go out as GET, while
 * purchase confirmation goes out as POST through orderConfirm. Methods that receive no
 * CancellationTokenSource create a new one that no caller holds.
 */
package com.q1.sdk.abroad.http;

import android.text.TextUtils;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.BindingEntity;
import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.entity.LoginEntity;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.entity.TokenEntity;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.DigestUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    public static void refreshSession(DefaultRequestCallback<TokenEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        // One timestamp feeds both the time parameter and the sign; reading the clock twice could
        // make the two differ.
        String time = TimeUtils.getNowTimeStamp();
        params.put("GameID", MetaUtils.appId());
        params.put("PID", MetaUtils.pid());
        params.put("Language", Q1Utils.getLanguage());
        params.put("UUID", Q1Utils.uuid());
        params.put("time", time);
        // The stored session is sent as Token but is not part of the sign, which covers only the
        // app id, UUID, time and app key.
        params.put("Token", AccountUtils.getSession());
        params.put("sign", DigestUtils.getMD5(MetaUtils.appId() + Q1Utils.uuid() + time + MetaUtils.appKey()));
        HttpUtils.get(Router.Cmd.MRefreshToken, params, callback, new CancellationTokenSource());
    }

    public static void config(DefaultRequestCallback<ConfigEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        String time = TimeUtils.getNowTimeStamp();
        params.put("GameID", MetaUtils.appId());
        params.put("PID", MetaUtils.pid());
        params.put("Language", Q1Utils.getLanguage());
        params.put("UUID", Q1Utils.uuid());
        params.put("time", time);
        // IsAD is 1 when a radid is configured, and 0 when it is empty or null.
        params.put("IsAD", TextUtils.isEmpty(MetaUtils.radid()) ? 0 : 1);
        params.put("sign", DigestUtils.getMD5(MetaUtils.appId() + Q1Utils.uuid() + time + MetaUtils.appKey()));
        HttpUtils.get(Router.Cmd.CONFIG, params, callback, new CancellationTokenSource());
    }

    public static void guestLogin(DefaultRequestCallback<LoginEntity> callback, CancellationTokenSource cancellationTokenSource) {
        // Empty credentials select the guest branch of login.
        login("", "", callback, cancellationTokenSource);
    }

    public static void login(String userName, String password, DefaultRequestCallback<LoginEntity> callback, CancellationTokenSource cancellationTokenSource) {
        Map<String, Object> params = new HashMap<>();

        String gameId = MetaUtils.appId();
        String appKey = MetaUtils.appKey();
        // PID is sent as a String here, while the other requests put the value that MetaUtils.pid
        // returns.
        String pid = String.valueOf(MetaUtils.pid());

        String radid = MetaUtils.radid();
        String rsid = MetaUtils.rsid();
        String uuid = Q1Utils.uuid();
        String time = TimeUtils.getNowTimeStamp();
        String sign;

        params.put("GameID", gameId);
        params.put("PID", pid);

        params.put("Radid", radid);
        params.put("Rsid", rsid);
        params.put("UUID", uuid);
        params.put("time", time);
        // With a username, the password first goes through DigestUtils.encode. That encoded value
        // is used both as the Password parameter and inside the sign, whose order is gameId, uuid,
        // userName, password, time, appKey.
        if (!TextUtils.isEmpty(userName)) {
            params.put("username", userName);
            password = DigestUtils.encode(password);
            params.put("Password", password);
            sign = DigestUtils.getMD5(gameId + uuid + userName + password + time + appKey);
        } else {
            params.put("username", "");
            params.put("Password", "");
            sign = DigestUtils.getMD5(gameId + uuid + time + appKey);
        }
        // Userbind is always sent as "0".
        params.put("Userbind", "0");
        params.put("sign", sign);
        HttpUtils.get(Router.Cmd.LOGIN, params, callback, cancellationTokenSource);
    }

    public static void order(final int payType,
                             final int serverId, final String userId, final String roleId,
                             final String PayNum,
                             final String OrderItem,
                             final String OrderNO,
                             final String OrderSign, String currencyType,
                             DefaultRequestCallback<OrderEntity> callback, CancellationTokenSource cancellationTokenSource) {
        Map<String, Object> params = new HashMap<>();

        params.put("GameID", MetaUtils.appId());
        params.put("PID", MetaUtils.pid());
        params.put("UserID", userId);
        params.put("actorId", roleId);
        params.put("PayNum", PayNum);
        // payType picks the bankcode string; a value matching none of the four constants falls
        // back to the final default.
        if (payType == CommConstants.PAY_TYPE_ONESTORE) {
            params.put("bankcode", "onestore");
        } else if (payType == CommConstants.PAY_TYPE_MYCARD) {
            params.put("bankcode", "mycard");
        } else if (payType == CommConstants.PAY_TYPE_HW) {
            params.put("bankcode", "huawei");
        } else if (payType == CommConstants.PAY_TYPE_AMAZON) {
            params.put("bankcode", "amazon");
        } else {
            params.put("bankcode", "googleplay");
        }
        params.put("jsoncallback", "json");
        params.put("OrderItem", OrderItem);
        params.put("OrderNO", OrderNO);
        params.put("OrderSign", OrderSign);
        params.put("serverid", serverId);
        params.put("CurrencyType", currencyType);
        // 公共参数和签名
        String time = TimeUtils.getNowTimeStamp();
        params.put("time", time);
        // The order sign is the MD5 of userId followed by the app key; time and the other order
        // fields do not enter it.
        String sign = userId + MetaUtils.appKey();
        sign = DigestUtils.getMD5(sign);
        params.put("sign", sign);
        HttpUtils.get(Router.Cmd.OrderAddUrl, params, callback, cancellationTokenSource);
    }

    public static void thirdLogin(String appId, String Token, String UserType, String OpenID, DefaultLoginCallbackImpl callback, CancellationTokenSource cancellationTokenSource) {
        Map<String, Object> params = new HashMap<>();
        String time = TimeUtils.getNowTimeStamp();
        params.put("GameID", MetaUtils.appId());
        params.put("UUID", Q1Utils.uuid());
        params.put("UserType", UserType);
        params.put("APPID", appId);
        params.put("Token", Token);
        params.put("OpenID", OpenID);
//        商户自定义数据
        params.put("Ext", "");
//        渠道标识参数
        params.put("Radid", MetaUtils.radid());
//        子渠道标识
        params.put("Rsid", MetaUtils.rsid());
        params.put("PID", MetaUtils.pid());
        params.put("time", time);
        // The sign concatenates app id, UUID, UserType, the passed appId, Token, OpenID, time and
        // app key in that fixed order; Ext, Radid, Rsid and PID are sent but not signed.
        params.put("sign", DigestUtils.getMD5(MetaUtils.appId() + Q1Utils.uuid() + UserType + appId + Token + OpenID + time + MetaUtils.appKey()));
        HttpUtils.get(Router.Cmd.MGJUserLogOn,
                params, callback, cancellationTokenSource);

    }

    public static void googleOrderConfirm(String purchasedata, String datasign, String ext, RequestCallback<BaseRespEntity> callback, CancellationTokenSource cancellationTokenSource) {
        orderConfirm(Router.Cmd.GoogleOrderConfirm, purchasedata, datasign, ext, callback, cancellationTokenSource);
    }

    public static void hwOrderConfirm(String purchasedata, String datasign, String ext, RequestCallback<BaseRespEntity> callback) {
        // This confirm takes no token source from the caller, so it gets a fresh one.
        orderConfirm(Router.Cmd.HuaWeiOrderConfirm, purchasedata, datasign, ext, callback, new CancellationTokenSource());
    }

    public static void onestoreOrderConfirm(String purchasedata, String datasign, String ext, DefaultRequestCallback<BaseRespEntity> callback, CancellationTokenSource cancellationTokenSource) {
        orderConfirm(Router.Cmd.OneStoreOrderConfirm, purchasedata, datasign, ext, callback, cancellationTokenSource);
    }

    public static void myCardOrderConfirm(String ext, DefaultRequestCallback<BaseRespEntity> callback, CancellationTokenSource cancellationTokenSource) {

    }

    public static void amazonOrderConfirm(String purchasedata, String datasign, String ext, DefaultRequestCallback<BaseRespEntity> callback, CancellationTokenSource cancellationTokenSource) {
        orderConfirm(Router.Cmd.AmazonOrderConfirm, purchasedata, datasign, ext, callback, cancellationTokenSource);
    }

    private static void orderConfirm(Router.Cmd cmd, String purchasedata, String datasign, String ext, RequestCallback<BaseRespEntity> callback, CancellationTokenSource cancellationTokenSource) {
        Map<String, Object> params = new HashMap<>();

        String gameid = MetaUtils.appId();
        String time = TimeUtils.getNowTimeStamp();
        String payKey;
        // The debug flag swaps the configured pay key for a fixed literal key in the sign string.
        if (Q1Sdk.sharedInstance().isDebug()) {
            payKey = "12345678";
        } else {
            payKey = MetaUtils.payKey();
        }
        String signStr;
        params.put("GameID", gameid);
        params.put("PID", MetaUtils.pid());
        // For this command the arguments change meaning: purchasedata is sent as amazonUserId,
        // datasign as receiptId, and the package name is added.
        if (cmd == Router.Cmd.AmazonOrderConfirm) {
            params.put("amazonUserId", purchasedata);
            params.put("receiptId", datasign);
            params.put("packageName", Q1Utils.getPackageName());
            String packageName = Q1Utils.getPackageName();
            // Keys appear in alphabetical order, and the pay key follows the last '&' with no
            // name. Example: ext e, gameid 7, package p, receipt r, time t, user u and key k give
            // "ext=e&gameid=7&packageName=p&receiptid=r&time=t&userid=u&k".
            signStr = String.format("ext=%s&gameid=%s&packageName=%s&receiptid=%s&time=%s&userid=%s&%s",
                    ext, gameid, packageName, datasign, time, purchasedata, payKey);
        } else {
            params.put("purchasedata", purchasedata);
            params.put("datasign", datasign);
            // Example: datasign d, ext e, gameid 7, purchasedata p, time t and key k give
            // "datasign=d&ext=e&gameid=7&purchasedata=p&time=t&k". A null ext is formatted as the
            // text null.
            signStr = String.format("datasign=%s&ext=%s&gameid=%s&purchasedata=%s&time=%s&%s",
                    datasign, ext, gameid, purchasedata, time, payKey);
        }
        params.put("ext", ext);
        params.put("time", time);
        String sign = DigestUtils.getMD5(signStr);
        params.put("sign", sign);
        // Purchase confirmations are the only requests here sent as POST.
        HttpUtils.post(cmd, params, callback, cancellationTokenSource);

    }

    public static void binding(String AppID, String Token, String OpenID, String UserType, boolean isReplace, DefaultRequestCallback<BindingEntity> callback, CancellationTokenSource cancellationTokenSource) {
        Map<String, Object> params = new HashMap<>();

        String time = TimeUtils.getNowTimeStamp();
        params.put("GameID", MetaUtils.appId());
        params.put("UUID", Q1Utils.uuid());
        params.put("UserType", UserType);
        if (isReplace) {
            // IsReplace is added only when true; otherwise the key is absent rather than 0.
            params.put("IsReplace", 1);
        }
        params.put("APPID", AppID);
        params.put("Token", Token);
        // The current session is sent as LoginToken, separate from the passed Token; neither
        // IsReplace nor LoginToken enters the sign.
        params.put("LoginToken", AccountUtils.getSession());
        params.put("OpenID", OpenID);
//        商户自定义数据
        params.put("Ext", "");
//        渠道标识参数
        params.put("Radid", MetaUtils.radid());
//        子渠道标识
        params.put("Rsid", MetaUtils.rsid());
        params.put("PID", MetaUtils.pid());
        params.put("time", time);
        // The fields follow the same order as thirdLogin's sign.
        String sign = DigestUtils.getMD5(MetaUtils.appId() + Q1Utils.uuid() + UserType + AppID + Token + OpenID + time + MetaUtils.appKey());
        params.put("sign", sign);
        HttpUtils.get(Router.Cmd.MGJUserBind, params, callback, cancellationTokenSource);
    }

}
