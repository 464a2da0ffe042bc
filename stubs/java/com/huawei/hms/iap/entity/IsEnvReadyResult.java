// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.IsEnvReadyResult); not the real SDK.
package com.huawei.hms.iap.entity;

/** Answer of isEnvReady; the stand-in's environment is always ready. */
public class IsEnvReadyResult {
}
