/*
 * Mutable set of event fields that the IAdvertiser track methods receive; each method reads only
 * the fields its event uses, and extra key-value pairs go in params.
 */
package com.q1.sdk.abroad.ad.entity;

import java.util.Map;

public class AdParams {

  public String level;

  public String eventName;

  public String orderId;

  public double payRevenue;

  public String payCurrency;

  public String contentType;

  public String description;

  public String searchString;

  public String contentId;

  public String contentData;

  public String registrationMethod;

  public boolean paymentInfoAvailable;

  public boolean success;

  public double value;

  public String eventToken;

  public double totalPrice;

  public double price;

  public int maxRatingValue;

  public int numItems;

  public double ratingGiven;

  public double totalValue;

  public String adType;

  public Map<String, String> params;
}
