package com.garvazo.viewhelpers.main;

import android.view.View;

/**
 * Long-click listener that forwards to DiscoverUI.initListLongClick.
 */
final /* synthetic */ class GxqMainDiscoveryVH$DiscoverUI$$Lambda$2 implements View.OnLongClickListener {
  private final GxqMainDiscoveryVH.DiscoverUI discoverUI;

  private GxqMainDiscoveryVH$DiscoverUI$$Lambda$2(GxqMainDiscoveryVH.DiscoverUI discoverUI) {
    this.discoverUI = discoverUI;
  }

  public static View.OnLongClickListener lambdaFactory$(GxqMainDiscoveryVH.DiscoverUI discoverUI) {
    return new GxqMainDiscoveryVH$DiscoverUI$$Lambda$2(discoverUI);
  }

  /**
   * The return value says whether the long press was consumed.
   */
  @Override
  public boolean onLongClick(View view) {
    return this.discoverUI.initListLongClick(view);
  }
}
