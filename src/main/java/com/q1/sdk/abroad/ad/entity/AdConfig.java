/*
 * Carries an app token for IAdvertiser.init.
 */
package com.q1.sdk.abroad.ad.entity;

public class AdConfig {

  public String appToken;
}
