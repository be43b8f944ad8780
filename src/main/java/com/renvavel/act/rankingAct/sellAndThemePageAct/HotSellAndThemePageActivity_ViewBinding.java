/*
 * Binds the views of HotSellAndThemePageActivity's layout to its fields, and clears them again
 * through ButterKnife's Unbinder contract. The constructor looks up eight views by id under a
 * source view and casts each one to its field type. unbind nulls the same eight fields, which it
 * can do only once, so the activity holds no view references after teardown.
 */
package com.renvavel.act.rankingAct.sellAndThemePageAct;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.garvazo.activity.R;

public final class HotSellAndThemePageActivity_ViewBinding implements Unbinder {
  private HotSellAndThemePageActivity target;

  @UiThread
  public HotSellAndThemePageActivity_ViewBinding(HotSellAndThemePageActivity target) {
    // With no explicit root, the lookups search the activity window's decor view, so the layout
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotSellAndThemePageActivity_ViewBinding(HotSellAndThemePageActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field from its description string if the id is
    // absent or the view has the wrong type, so every id here must exist in the layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSeachView = Utils.findRequiredViewAsType(source, R.id.title_right_search, "field 'mSeachView'", ImageView.class);
    target.mSwipyLayout = Utils.findRequiredViewAsType(source, R.id.swipy_layout, "field 'mSwipyLayout'", SwipyRefreshLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentLayout'", RecyclerView.class);
    target.mMenuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'mMenuLayout'", ViewGroup.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmpty'", ViewStub.class);
    target.mMenuChoose = Utils.findRequiredViewAsType(source, R.id.profit_choose, "field 'mMenuChoose'", TextView.class);
    target.mMenuRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mMenuRank'", TextView.class);
  }

  @Override
  public void unbind() {
    HotSellAndThemePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSeachView = null;
    target.mSwipyLayout = null;
    target.mContentLayout = null;
    target.mMenuLayout = null;
    target.mEmpty = null;
    target.mMenuChoose = null;
    target.mMenuRank = null;
  }
}
