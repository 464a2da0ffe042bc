// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.model.FulfillmentResult); not the real SDK.
package com.amazon.device.iap.model;

public enum FulfillmentResult { FULFILLED, UNAVAILABLE }
