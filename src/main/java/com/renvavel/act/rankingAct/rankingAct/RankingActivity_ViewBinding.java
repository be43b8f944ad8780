// Generated code from Butter Knife. Do not modify!
package com.renvavel.act.rankingAct.rankingAct;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.garvazo.activity.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds RankingActivity's toolbar, search icon and manager list from their ids, and clears them
 * again in unbind.
 */
public final class RankingActivity_ViewBinding implements Unbinder {
  private RankingActivity target;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    // With no view given, the ids are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.title_right_search, "field 'mSearchLayout'", ImageView.class);
    target.mManagerList = Utils.findRequiredViewAsType(source, R.id.manager_list, "field 'mManagerList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RankingActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSearchLayout = null;
    target.mManagerList = null;
  }
}
