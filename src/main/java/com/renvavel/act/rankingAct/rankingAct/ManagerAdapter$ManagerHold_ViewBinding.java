/*
 * Connects each view field of the manager-section holder to its view in the inflated item, and
 * clears those fields again on unbind. The constructor runs once per holder and looks up every
 * view by id under the given root, writing it straight into the holder's fields. unbind later
 * nulls the same fields and leaves the binding unusable. The holder's fields are package-private,
 * so this class has to stay in the holder's package to write them.
 */
package com.renvavel.act.rankingAct.rankingAct;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;
import com.melronix.imageloader.JfzImageView;

public final class ManagerAdapter$ManagerHold_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private ManagerAdapter.ManagerHold target;

  /**
   * ButterKnife.bind in the holder's base constructor finds this class by the holder's class name
   * and calls this constructor with the item root. So it runs before any setHolderData call.
   */
  @UiThread
  public ManagerAdapter$ManagerHold_ViewBinding(ManagerAdapter.ManagerHold target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing under source, or the view has another class,
    // the call throws with a message naming the field from the quoted text. Layout ids and this
    // list must change together.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.manager_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mManagerTitle = Utils.findRequiredViewAsType(source, R.id.manager_title, "field 'mManagerTitle'", TextView.class);
    target.mManagerExport = Utils.findRequiredViewAsType(source, R.id.manager_title_export, "field 'mManagerExport'", TextView.class);
    target.mManagerItem1 = Utils.findRequiredViewAsType(source, R.id.manager_item_1, "field 'mManagerItem1'", RelativeLayout.class);
    target.mManagerHead1 = Utils.findRequiredViewAsType(source, R.id.manager_head_1, "field 'mManagerHead1'", JfzImageView.class);
    target.mManagerName1 = Utils.findRequiredViewAsType(source, R.id.manager_name_1, "field 'mManagerName1'", TextView.class);
    target.mManagerTag1 = Utils.findRequiredViewAsType(source, R.id.manager_tag_1, "field 'mManagerTag1'", TextView.class);
    // The separator line is fetched as a plain View, so no class check is made for it.
    target.mLine1 = Utils.findRequiredView(source, R.id.line_1, "field 'mLine1'");
    target.mManagerStyle1 = Utils.findRequiredViewAsType(source, R.id.manager_style_1, "field 'mManagerStyle1'", TextView.class);
    target.mManagerProfit1 = Utils.findRequiredViewAsType(source, R.id.manager_profit_1, "field 'mManagerProfit1'", TextView.class);
    target.mManagerProfitTime1 = Utils.findRequiredViewAsType(source, R.id.manager_profit_time_1, "field 'mManagerProfitTime1'", TextView.class);
    target.mManagerItem2 = Utils.findRequiredViewAsType(source, R.id.manager_item_2, "field 'mManagerItem2'", RelativeLayout.class);
    target.mManagerHead2 = Utils.findRequiredViewAsType(source, R.id.manager_head_2, "field 'mManagerHead2'", JfzImageView.class);
    target.mManagerName2 = Utils.findRequiredViewAsType(source, R.id.manager_name_2, "field 'mManagerName2'", TextView.class);
    target.mManagerTag2 = Utils.findRequiredViewAsType(source, R.id.manager_tag_2, "field 'mManagerTag2'", TextView.class);
    target.mLine2 = Utils.findRequiredView(source, R.id.line_2, "field 'mLine2'");
    target.mManagerStyle2 = Utils.findRequiredViewAsType(source, R.id.manager_style_2, "field 'mManagerStyle2'", TextView.class);
    target.mManagerProfit2 = Utils.findRequiredViewAsType(source, R.id.manager_profit_2, "field 'mManagerProfit2'", TextView.class);
    target.mManagerProfitTime2 = Utils.findRequiredViewAsType(source, R.id.manager_profit_time_2, "field 'mManagerProfitTime2'", TextView.class);
    target.mManagerItem3 = Utils.findRequiredViewAsType(source, R.id.manager_item_3, "field 'mManagerItem3'", RelativeLayout.class);
    target.mManagerHead3 = Utils.findRequiredViewAsType(source, R.id.manager_head_3, "field 'mManagerHead3'", JfzImageView.class);
    target.mManagerName3 = Utils.findRequiredViewAsType(source, R.id.manager_name_3, "field 'mManagerName3'", TextView.class);
    target.mManagerTag3 = Utils.findRequiredViewAsType(source, R.id.manager_tag_3, "field 'mManagerTag3'", TextView.class);
    target.mLine3 = Utils.findRequiredView(source, R.id.line_3, "field 'mLine3'");
    target.mManagerStyle3 = Utils.findRequiredViewAsType(source, R.id.manager_style_3, "field 'mManagerStyle3'", TextView.class);
    target.mManagerProfit3 = Utils.findRequiredViewAsType(source, R.id.manager_profit_3, "field 'mManagerProfit3'", TextView.class);
    target.mManagerProfitTime3 = Utils.findRequiredViewAsType(source, R.id.manager_profit_time_3, "field 'mManagerProfitTime3'", TextView.class);
  }

  /**
   * Undoes the constructor. The holder works only until this runs, because every bound field reads
   * null afterwards.
   */
  @Override
  public void unbind() {
    ManagerAdapter.ManagerHold target = this.target;
    // A second call finds target already null and throws instead of doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the views, so the binding holds nothing of the holder once
    // it returns.
    this.target = null;

    // Fields are nulled in the same order they were bound. The views themselves and their
    // listeners are left as they are.
    target.mTitleLayout = null;
    target.mManagerTitle = null;
    target.mManagerExport = null;
    target.mManagerItem1 = null;
    target.mManagerHead1 = null;
    target.mManagerName1 = null;
    target.mManagerTag1 = null;
    target.mLine1 = null;
    target.mManagerStyle1 = null;
    target.mManagerProfit1 = null;
    target.mManagerProfitTime1 = null;
    target.mManagerItem2 = null;
    target.mManagerHead2 = null;
    target.mManagerName2 = null;
    target.mManagerTag2 = null;
    target.mLine2 = null;
    target.mManagerStyle2 = null;
    target.mManagerProfit2 = null;
    target.mManagerProfitTime2 = null;
    target.mManagerItem3 = null;
    target.mManagerHead3 = null;
    target.mManagerName3 = null;
    target.mManagerTag3 = null;
    target.mLine3 = null;
    target.mManagerStyle3 = null;
    target.mManagerProfit3 = null;
    target.mManagerProfitTime3 = null;
  }
}
