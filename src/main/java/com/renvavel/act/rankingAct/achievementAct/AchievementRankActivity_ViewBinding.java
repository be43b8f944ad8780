/*
 * Connects the view fields of AchievementRankActivity to the views in its layout and clears them
 * again. The one-argument constructor uses the window's decor view as the search root, and the
 * two-argument constructor looks up each id and casts the view to the field's type. unbind may be
 * called at most once, and it nulls every field the constructor set.
 */
package com.renvavel.act.rankingAct.achievementAct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.garvazo.activity.R;

public class AchievementRankActivity_ViewBinding implements Unbinder {
  private AchievementRankActivity target;

  @UiThread
  public AchievementRankActivity_ViewBinding(AchievementRankActivity target) {
    // Works only after setContentView has run, because the decor view must already hold the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchievementRankActivity_ViewBinding(AchievementRankActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
    target.mTitleScrollView = Utils.findRequiredViewAsType(source, R.id.title_scroll_view, "field 'mTitleScrollView'", RadioGroup.class);
    target.mFundProfitLable = Utils.findRequiredViewAsType(source, R.id.fund_profit_lable, "field 'mFundProfitLable'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout, "field 'mSwipeRefreshLayout'", SwipyRefreshLayout2.class);
    target.mContentListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mContentListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementRankActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mHorizontalScrollView = null;
    target.mTitleScrollView = null;
    target.mFundProfitLable = null;
    target.mSwipeRefreshLayout = null;
    target.mContentListView = null;
  }
}
