/*
 * Adapts MQUtils' small-red-dot callback to a DiscoverUI: each call hands its boolean straight to
 * onMqMessage, and the class holds no state but that target.
 */
package com.garvazo.viewhelpers.main;

import com.garvazo.utils.MQUtils;

/**
 * MQ red-dot callback that forwards the message state to DiscoverUI.onMqMessage.
 */
final class DiscoverUiMqRedDotForwarder implements MQUtils.MQSmallRedDot {
  private final GxqMainDiscoveryVH.DiscoverUI discoverUI;

  private DiscoverUiMqRedDotForwarder(GxqMainDiscoveryVH.DiscoverUI discoverUI) {
    this.discoverUI = discoverUI;
  }

  /**
   * Callers get an instance only through this factory, typed as the interface, since the
   * constructor is private.
   */
  public static MQUtils.MQSmallRedDot create(GxqMainDiscoveryVH.DiscoverUI discoverUI) {
    return new DiscoverUiMqRedDotForwarder(discoverUI);
  }

  @Override
  public void smallRedDot(boolean isMQMessage) {
    this.discoverUI.onMqMessage(isMQMessage);
  }
}
