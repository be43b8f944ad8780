/*
 * Fills the theme-fund holder's header views and its three slot containers and texts by looking up
 * ids in the inflated item, and nulls them on unbind. The constructor runs inside holder
 * construction, and unbind succeeds only once.
 */
package com.renvavel.act.rankingAct.rankingAct;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;

public final class ManagerAdapter$ThemeHold_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the binding cleared.
   */
  private ManagerAdapter.ThemeHold target;

  @UiThread
  public ManagerAdapter$ThemeHold_ViewBinding(ManagerAdapter.ThemeHold target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is not under source or the view has
    // the wrong class.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.theme_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mThemeFundTitle = Utils.findRequiredViewAsType(source, R.id.theme_fund_title, "field 'mThemeFundTitle'", TextView.class);
    target.mThemeFundTime = Utils.findRequiredViewAsType(source, R.id.theme_time, "field 'mThemeFundTime'", TextView.class);
    // Slot containers are fetched as plain View with no class check, matching their View-typed
    // fields.
    target.mLayout1 = Utils.findRequiredView(source, R.id.theme_layout_1, "field 'mLayout1'");
    target.mThemeFundTopTet1 = Utils.findRequiredViewAsType(source, R.id.theme_fund_1_top_text, "field 'mThemeFundTopTet1'", TextView.class);
    target.mThemeFundBottompTet1 = Utils.findRequiredViewAsType(source, R.id.theme_fund_1_bottom_text, "field 'mThemeFundBottompTet1'", TextView.class);
    target.mLayout2 = Utils.findRequiredView(source, R.id.theme_layout_2, "field 'mLayout2'");
    target.mThemeFundTopTet2 = Utils.findRequiredViewAsType(source, R.id.theme_fund_2_top_text, "field 'mThemeFundTopTet2'", TextView.class);
    target.mThemeFundBottompTet2 = Utils.findRequiredViewAsType(source, R.id.theme_fund_2_bottom_text, "field 'mThemeFundBottompTet2'", TextView.class);
    target.mLayout3 = Utils.findRequiredView(source, R.id.theme_layout_3, "field 'mLayout3'");
    target.mThemeFundTopTet3 = Utils.findRequiredViewAsType(source, R.id.theme_fund_3_top_text, "field 'mThemeFundTopTet3'", TextView.class);
    target.mThemeFundBottompTet3 = Utils.findRequiredViewAsType(source, R.id.theme_fund_3_bottom_text, "field 'mThemeFundBottompTet3'", TextView.class);
  }

  /**
   * After this, every field reads null, so the holder can no longer be filled.
   */
  @Override
  public void unbind() {
    ManagerAdapter.ThemeHold target = this.target;
    // Calling unbind again throws rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mThemeFundTitle = null;
    target.mThemeFundTime = null;
    target.mLayout1 = null;
    target.mThemeFundTopTet1 = null;
    target.mThemeFundBottompTet1 = null;
    target.mLayout2 = null;
    target.mThemeFundTopTet2 = null;
    target.mThemeFundBottompTet2 = null;
    target.mLayout3 = null;
    target.mThemeFundTopTet3 = null;
    target.mThemeFundBottompTet3 = null;
  }
}
