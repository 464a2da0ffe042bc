// Stand-in for the ThinkingData SDK's TDConfig: app id and server URL, one config per app id.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {

    private static final Map<String, TDConfig> sConfigs = new HashMap<String, TDConfig>();

    final Context context;
    final String appId;
    final String serverUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /** The first config made for an app id is kept and handed out again for that app id. */
    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        synchronized (sConfigs) {
            TDConfig config = sConfigs.get(appId);
            if (config == null) {
                config = new TDConfig(context, appId, serverUrl);
                sConfigs.put(appId, config);
            }
            return config;
        }
    }
}
