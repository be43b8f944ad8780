package com.garvazo.viewhelpers.main;

import com.garvazo.utils.MQUtils;

/**
 * MQ red-dot callback that forwards the message state to DiscoverUI.onMqMessage.
 */
final /* synthetic */ class GxqMainDiscoveryVH$DiscoverUI$$Lambda$3 implements MQUtils.MQSmallRedDot {
  private final GxqMainDiscoveryVH.DiscoverUI discoverUI;

  private GxqMainDiscoveryVH$DiscoverUI$$Lambda$3(GxqMainDiscoveryVH.DiscoverUI discoverUI) {
    this.discoverUI = discoverUI;
  }

  public static MQUtils.MQSmallRedDot lambdaFactory$(GxqMainDiscoveryVH.DiscoverUI discoverUI) {
    return new GxqMainDiscoveryVH$DiscoverUI$$Lambda$3(discoverUI);
  }

  @Override
  public void smallRedDot(boolean isMQMessage) {
    this.discoverUI.onMqMessage(isMQMessage);
  }
}
