/*
 * Fills the four view fields of GxqMainRankingViewHelper from a source view by id and clears them
 * on unbind. ButterKnife.bind(this, mView) in onInit creates this binding, so a missing or wrongly
 * typed view fails at bind time rather than later.
 */
package com.garvazo.viewhelpers.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;

public class GxqMainRankingViewHelper_ViewBinding implements Unbinder {
  private GxqMainRankingViewHelper target;

  @UiThread
  public GxqMainRankingViewHelper_ViewBinding(GxqMainRankingViewHelper target, View source) {
    this.target = target;

    target.mMainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mMainView'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.title_right_search, "field 'mSearchLayout'", ImageView.class);
    target.mManagerList = Utils.findRequiredViewAsType(source, R.id.manager_list, "field 'mManagerList'", RecyclerView.class);
  }

  /**
   * May run once only. The target reference is cleared first, so a second call throws
   * IllegalStateException, and the helper's view fields become null, so they must not be used
   * afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    GxqMainRankingViewHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainView = null;
    target.mToolbar = null;
    target.mSearchLayout = null;
    target.mManagerList = null;
  }
}
