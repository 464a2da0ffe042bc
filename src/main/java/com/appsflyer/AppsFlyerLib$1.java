/*
 * Callback that merges the data it receives into the attribution map given at construction. It
 * saves the merged map as JSON under "deeplinkAttribution" through ˋ, then passes it to
 * AppsFlyerLib.access$5500. On error it saves the map unchanged and forwards the message to
 * AppsFlyerLib.ˏॱ, and does nothing when ˏॱ is null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.c
{
  private AppsFlyerLib ˎ;
  private Map ˋ;
  private WeakReference ॱ;

  AppsFlyerLib$1(AppsFlyerLib lib, Map attribution, WeakReference contextReference)
  {
    this.ˎ = lib;
    this.ˋ = attribution;
    this.ॱ = contextReference;
  }

  @Override
  public final void ˊ(Map<String, String> data)
  {
    for (String key : data.keySet())
    {
      // Incoming entries replace any same-named keys already in the map.
      this.ˋ.put(key, data.get(key));
    }
    ˋ(this.ˋ);
    AppsFlyerLib.access$5500(this.ˋ);
  }

  @Override
  public final void ˎ(String error)
  {
    if (AppsFlyerLib.ˏॱ != null)
    {
      ˋ(this.ˋ);
      AppsFlyerLib.ˏॱ.onAttributionFailure(error);
    }
  }

  // Stores the attribution as JSON while the context is still reachable.
  private void ˋ(Map<String, String> data)
  {
    if (this.ॱ.get() != null)
    {
      String json = new JSONObject(data).toString();
      AppsFlyerLib.access$3800((Context)this.ॱ.get(), "deeplinkAttribution", json);
    }
  }
}
