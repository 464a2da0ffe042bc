// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult); not the real SDK.
package com.huawei.hms.iap.entity;

/** Answer of a successful consume. */
public class ConsumeOwnedPurchaseResult {
}
