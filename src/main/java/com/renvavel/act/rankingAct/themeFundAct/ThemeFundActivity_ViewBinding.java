/*
 * Binds ThemeFundActivity's toolbar, title, search icon, menu trigger, divider, refresh layout and
 * list to its fields, and nulls them all on unbind. The title id comes from the garvazo.glibrary
 * resource class rather than the app's own R, so the layout must contain that library view.
 */
package com.renvavel.act.rankingAct.themeFundAct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.garvazo.activity.R;

public class ThemeFundActivity_ViewBinding implements Unbinder {
  private ThemeFundActivity target;

  @UiThread
  public ThemeFundActivity_ViewBinding(ThemeFundActivity target) {
    // Defaults the lookup root to the window's decor view, which needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeFundActivity_ViewBinding(ThemeFundActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, garvazo.glibrary.R.id.title, "field 'mTitle'", TextView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.title_right_search, "field 'mSearchLayout'", ImageView.class);
    target.mMenuClick = Utils.findRequiredViewAsType(source, R.id.menu_click, "field 'mMenuClick'", TextView.class);
    // The divider is bound as a plain View, so no type check is made on it.
    target.mToolbarLine = Utils.findRequiredView(source, R.id.toolbar_line, "field 'mToolbarLine'");
    target.mSwipyLayout = Utils.findRequiredViewAsType(source, R.id.swipy_layout, "field 'mSwipyLayout'", SwipyRefreshLayout.class);
    target.mContentListView = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentListView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ThemeFundActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mSearchLayout = null;
    target.mMenuClick = null;
    target.mToolbarLine = null;
    target.mSwipyLayout = null;
    target.mContentListView = null;
  }
}
