package com.q1.sdk.abroad.ad;

import android.app.Application;

import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;

import java.util.Map;

/**
 * Ad-tracking contract; each event method takes an AdParams and reads only the fields that apply
 * to that event.
 */
public interface IAdvertiser {

  /**
   * 初始化
   */
  void init(Application application, boolean debug);

  /**
   * 初始化
   */
  void init(Application application, AdConfig adConfig,
      boolean debug);


  /**
   * 注册对象属性，用于与游戏侧的属性绑定
   *
   * @param properties 属性
   */
  void registerSuperProperties(Map<String, String> properties);

  /**
   * 清除注册的对象属性
   */
  void clearSuperProperties();

  /**
   * 进入应用
   */
  void trackActivatedApp();

  /**
   * 达成等级
   *
   * @param adParams params
   */
  void trackAchieveLevel(AdParams adParams);


  /**
   * 解锁成就
   *
   * @param adParams params
   */
  void trackUnlockAchievement(AdParams adParams);

  /**
   * 资源消耗
   *
   * @param adParams params
   */
  void trackSpendCredits(AdParams adParams);

  /**
   * 教程完成
   *
   * @param adParams params
   */
  void trackCompleteTutorial(AdParams adParams);

  /**
   * 注册
   *
   * @param adParams params
   */
  void trackCompleteRegistration(AdParams adParams);


  /**
   * 搜索
   *
   * @param adParams params
   */
  void trackSearch(AdParams adParams);

  /**
   * 去结算
   *
   * @param adParams params
   */
  void trackInitiateCheckout(AdParams adParams);

  /**
   * 应用安装
   *
   * @param adParams params
   */
  void trackInstallApp(AdParams adParams);

  //支付
  void trackPayment(AdParams adParams);

  /**
   * Generic event; the name and any extra values travel in adParams.eventName and adParams.params.
   */
  void trackEvent(AdParams adParams);

  /**
   * 添加支付信息
   *
   * @param adParams params
   */
  void trackAddPaymentInfo(AdParams adParams);


  /**
   * 添加到心愿单
   *
   * @param adParams params
   */
  void trackAdd2WishList(AdParams adParams);

  /**
   * 添加到购物车
   *
   * @param adParams params
   */
  void trackAdd2Card(AdParams adParams);

  /**
   * 定制化产品
   *
   * @param adParams params
   */
  void trackCustomizeProduct(AdParams adParams);

  /**
   * 查询内容的详细信息
   *
   * @param adParams params
   */
  void trackViewContent(AdParams adParams);

  /**
   * 开始试用
   *
   * @param adParams params
   */
  void trackStartTrial(AdParams adParams);

  /**
   * 联系
   *
   * @param adParams params
   */
  void trackContact(AdParams adParams);

  /**
   * 评分
   *
   * @param adParams params
   */
  void trackRate(AdParams adParams);

  /**
   * 订阅
   *
   * @param adParams params
   */
  void trackSubscribe(AdParams adParams);

  /**
   * 安排
   *
   * @param adParams params
   */
  void trackSchedule(AdParams adParams);

  /**
   * 提交申请
   *
   * @param adParams params
   */
  void trackSubmitApplication(AdParams adParams);

  /**
   * 定位
   *
   * @param adParams params
   */
  void trackFindLocation(AdParams adParams);

  /**
   * 捐赠
   *
   * @param adParams params
   */
  void trackDonate(AdParams adParams);


  /**
   * 广告点击
   * @param adParams params
   */
  void trackAdClick(AdParams adParams);

  /**
   * 广告展示
   * @param adParams params
   */
  void trackAdImpression(AdParams adParams);
}
