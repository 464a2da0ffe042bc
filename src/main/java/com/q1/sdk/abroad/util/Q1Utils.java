/*
 * Static helpers that read device, network, locale and location facts through the Q1Sdk
 * singleton's context and return them as strings for reporting. Several of them first check a
 * permission with PermissionUtils and return a fixed fallback such as "", "0,0" or true when it is
 * missing. Many also catch any Exception or Error from the platform call, so callers get the
 * fallback instead of a crash. The payment helpers turn PayParams into a flat extra string and an
 * EventParams report. The remaining methods open URLs or a settings page, or tag a WebView's user
 * agent; the ones that touch system services need the SDK to already hold its context or activity.
 */
package com.q1.sdk.abroad.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Q1Utils {

    /**
     * Without ACCESS_NETWORK_STATE this reports true, so callers treat an unknown state as online;
     * otherwise it is true only if an active network exists and is connected.
     */
    public static boolean connected() {
        if (!hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) Q1Sdk.sharedInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The one-argument form always passes true for forceBrowser.
     */
    public static void openUrl(String url) {
        Q1Sdk.sharedInstance().openUrl(url, true);
    }

    public static void openUrl(String url, boolean forceBrowser) {
        Q1Sdk.sharedInstance().openUrl(url, forceBrowser);
    }

    /**
     * Gives the standard offset in whole hours: the raw offset ignores daylight saving and integer
     * division truncates, so UTC+5:30 (19,800,000 ms) gives 5.
     */
    public static String timezone() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        int offset = timeZone.getRawOffset() / 1000 / 3600;
        // Only positive offsets get an explicit "+": -8 prints as "-8" through String.valueOf, and
        // zero prints as "0".
        return offset > 0 ? "+" + offset : String.valueOf(offset);
    }

    /**
     * Picks one of two fixed log keys depending on the SDK debug flag.
     */
    public static String appLogKey() {
        return Q1Sdk.sharedInstance().isDebug() ? "12345678" : "YOUR_APP_LOG_KEY";
    }

    /**
     * Returns "" without the permission, when there is no available network, or when a call
     * throws. An available network is "WIFI" if it is Wi-Fi and "4G" for every other type.
     */
    public static String connectionType() {
        if (!hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) Q1Sdk.sharedInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        String result = "";
        try {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                int nType = netInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    result = "WIFI";
                } else {
                    result = "4G";
                }
            }
        } catch (Exception | Error ignored) {
        }
        return result;
    }

    public static String getPackageName() {
        // Reads the name from the SDK's current activity rather than its context, so an activity
        // must be set.
        return Q1Sdk.sharedInstance().getActivity().getPackageName();
    }

    public static Object getOs() {
        return "Android";
    }

    public static String getVersion() {
        // This literal is separate from the "Q1SDK/2.5.1" suffix in addUserAgent, so changing one
        // leaves the other as it is.
        return "2.5.1";
    }

    public static String uuid() {
        return Q1Sdk.sharedInstance().getUuid();
    }

    /**
     * 人语id生成
     *
     * @return deviceId
     */
    public static String ryDeviceId() {


        // With READ_PHONE_STATE the telephony device id is used; without it, ANDROID_ID is read
        // through Settings.System. The "" start value remains only when a call throws, because the
        // catch discards the error.
        String deviceId = "";
        try {
            if (PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager TelephonyMgr = (TelephonyManager) Q1Sdk.sharedInstance().getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = TelephonyMgr.getDeviceId();
            } else {
                deviceId = Settings.System.getString(Q1Sdk.sharedInstance().getContext()
                        .getContentResolver(), Settings.Secure.ANDROID_ID);
            }

        } catch (Exception | Error ignored) {
        }
        return deviceId;
    }

    public static String imei() {
        String imei = Q1Sdk.sharedInstance().getImei();
        // A null IMEI from the SDK becomes "", so imeiMD5 never receives null.
        return imei == null ? "" : imei;
    }

    public static String imeiMD5() {
        return DigestUtils.getMD5(imei());
    }

    public static String imei2() {
        if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        String deviceId = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) Q1Sdk.sharedInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Slot indexes start at 0, so 1 asks for the second SIM slot. The result is "" without
            // READ_PHONE_STATE or when the call throws.
            deviceId = TelephonyMgr.getDeviceId(1);
        } catch (Exception | Error ignored) {
        }
        return deviceId;
    }

    public static String androidId() {
        // Tries the Settings.System table first and queries Settings.Secure only if that gives
        // null or empty. Each lookup has its own catch, so a failure in the first still lets the
        // second run.
        Context context = Q1Sdk.sharedInstance().getContext();
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception | Error ignored) {
        }
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception | Error ignored) {
        }
        return androidId;
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // For language en and country US this builds "en_US", which URL-encoding leaves as is; a
        // locale with no country gives "en_". Returns "" if encoding throws.
        String language = locale.getLanguage() + "_" + locale.getCountry();
        try {
            language = URLEncoder.encode(language, "UTF-8");
        } catch (Exception e) {
            return "";
        }
        return language;
    }

    public static String getLocalMac() {

        // Returns "" without ACCESS_WIFI_STATE; otherwise the MAC of the current Wi-Fi connection,
        // or "" when that info is null or the call throws.
        if (!hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) Q1Sdk.sharedInstance().getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception | Error ignored) {
        }
        return mac;
    }

    public static String getIpAddress(boolean useIPv4) {
        try {
            // Walks the interfaces and their addresses in the order the system gives. It returns
            // the first non-loopback address of the wanted family, or "" if none matches or the
            // enumeration throws.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Only IPv6 text contains a colon, so its absence marks IPv4.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%');
                                // Strips any IPv6 zone suffix and uppercases the rest, e.g.
                                // "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception | Error ignored) {
        }

        return "";
    }

    /**
     * Returns "latitude,longitude" from the last known fix and never requests a new one. The
     * result stays "0,0" without ACCESS_COARSE_LOCATION, when there is no fix, or when any call
     * throws.
     */
    public static String location() {
        // Keeps four decimals with no grouping, using the default locale's decimal separator, e.g.
        // 31.230416 becomes 31.2304.
        DecimalFormat decimalFormat = new DecimalFormat("#####0.0000");
        if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "0,0";
        }
        String position = "0,0";
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        try {
            LocationManager locationManager = (LocationManager) Q1Sdk.sharedInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
            // Passing true limits the choice to enabled providers that match the coarse, low-power
            // criteria.
            String provider = locationManager.getBestProvider(criteria, true);
            Location loc = locationManager.getLastKnownLocation(provider);
            if (loc != null) {
                position = decimalFormat.format(loc.getLatitude()) + "," + decimalFormat.format(loc.getLongitude());
            }
        } catch (Exception | Error ignored) {
        }
        return position;
    }


    public static void addUserAgent(WebView webView) {
        // Each call appends the suffix again, so a second call on the same WebView adds ";
        // Q1SDK/2.5.1" twice.
        String originalAgent = webView.getSettings().getUserAgentString();
        String customUa = originalAgent + "; Q1SDK/2.5.1";
        webView.getSettings().setUserAgentString(customUa);
    }


    public static boolean hasPermission(String permission) {
        return PermissionUtils.hasPermission(permission);
    }

    public static String facebookAppId() {
        String id = "";
        try {
            // getStringValue returns the name itself when lookup fails, so a missing resource
            // yields "facebook_app_id", not "". The "" default remains only if getStringValue
            // throws.
            id = ResUtils.getStringValue("facebook_app_id");
        } catch (Exception | Error e) {
        }
        return id;
    }


    /**
     * 封装 PayParams 额外参数
     *
     * @param params params
     * @return extra
     */
    public static String wrapperPayExtra(PayParams params) {
        if (params == null) {
            return "";
        }
        // Joins fields as key=value pairs separated by ";" with no trailing separator and values
        // written as they are, e.g.
        // orderNo=A1;orderItem=gem;orderSign=s;currencyType=USD;serverId=3;money=0.99.
        StringBuilder builder = new StringBuilder();
        builder.append("orderNo=").append(params.orderNo).append(";");
        builder.append("orderItem=").append(params.orderItem).append(";");
        builder.append("orderSign=").append(params.orderSign).append(";");
        builder.append("currencyType=").append(params.currencyType).append(";");
        builder.append("serverId=").append(params.serverId).append(";");
        builder.append("money=").append(params.money);
        return builder.toString();
    }


    /**
     * 获取支付事件参数
     *
     * @param params params
     * @param extra  额外信息
     * @return {@link EventParams}
     */
    public static EventParams getPaymentEventParams(PayParams params, String extra) {
        // Null params set only the user id from AccountUtils. Otherwise ids, amount, order and
        // currency come from params, while role name and level come from ReportSpUtils, not
        // params.
        if (params == null) {
            return new EventParams.Builder().userId(AccountUtils.getUserId()).build();
        } else {
            return new EventParams.Builder().serverId(params.serverId).userId(params.userId).amount(params.money)
                    .roleId(params.roleId).roleName(ReportSpUtils.name()).roleLevel(ReportSpUtils.level())
                    .orderNo(params.orderNo).payCurrencyType(params.currencyType).extra(extra)
                    .build();
        }
    }


    /**
     * 检查是否安装app
     *
     * @param context     ct
     * @param packageName 包名
     * @return boolean
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        // Null or empty names return false before the package manager is queried.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        // Fetches the installed packages and scans them in order for an exact name match.
        List<PackageInfo> installList = context.getPackageManager()
                .getInstalledPackages(0);
        if (installList != null && !installList.isEmpty()) {
            for (int i = 0; i < installList.size(); i++) {
                if (packageName.equals(installList.get(i).packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * 打开app 详情页面
     *
     * @param context     context
     * @param packageName 包名
     */
    public static void openDetailsPage(Context context, String packageName) {
        // A null or empty name returns without starting anything.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions cover every SDK level, so exactly one branch fills the intent. Level
        // 9 and up opens the app details settings screen for a package: URI; lower levels target a
        // settings component and pass the name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        // startActivity is not wrapped in a try, so an intent that no activity handles throws to
        // the caller.
        context.startActivity(intent);
    }


}
