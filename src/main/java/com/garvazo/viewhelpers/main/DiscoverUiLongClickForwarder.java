/*
 * Adapts View.OnLongClickListener for a DiscoverUI by passing every long click on to its
 * initListLongClick, so the listener's return value decides whether the click is consumed.
 */
package com.garvazo.viewhelpers.main;

import android.view.View;

final class DiscoverUiLongClickForwarder implements View.OnLongClickListener {
  private final GxqMainDiscoveryVH.DiscoverUI discoverUI;

  private DiscoverUiLongClickForwarder(GxqMainDiscoveryVH.DiscoverUI discoverUI) {
    this.discoverUI = discoverUI;
  }

  public static View.OnLongClickListener create(GxqMainDiscoveryVH.DiscoverUI discoverUI) {
    return new DiscoverUiLongClickForwarder(discoverUI);
  }

  @Override
  public boolean onLongClick(View view) {
    return this.discoverUI.initListLongClick(view);
  }
}
