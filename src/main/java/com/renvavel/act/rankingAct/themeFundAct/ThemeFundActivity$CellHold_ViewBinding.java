// Generated code from Butter Knife. Do not modify!
package com.renvavel.act.rankingAct.themeFundAct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.garvazo.activity.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the thirty views of a CellHold from the holder's view: nine cell layouts, nine profit
 * texts, nine title texts and three row layouts. ThemeFundActivity$HotFundHold_ViewBinding extends
 * this class, so this constructor and unbind also run when that holder is bound and unbound.
 */
public class ThemeFundActivity$CellHold_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private ThemeFundActivity.CellHold target;

  /**
   * Meant for the main thread. source must contain every id below, since each lookup is required
   * and throws when its view is absent.
   */
  @UiThread
  public ThemeFundActivity$CellHold_ViewBinding(ThemeFundActivity.CellHold target, View source) {
    this.target = target;

    // The cell frames must be RelativeLayouts; a view of another class with one of these ids makes
    // binding throw an exception naming the field.
    target.cell_layout_1 = Utils.findRequiredViewAsType(source, R.id.cell_1_layout, "field 'cell_layout_1'", RelativeLayout.class);
    target.cell_layout_2 = Utils.findRequiredViewAsType(source, R.id.cell_2_layout, "field 'cell_layout_2'", RelativeLayout.class);
    target.cell_layout_3 = Utils.findRequiredViewAsType(source, R.id.cell_3_layout, "field 'cell_layout_3'", RelativeLayout.class);
    target.cell_layout_4 = Utils.findRequiredViewAsType(source, R.id.cell_4_layout, "field 'cell_layout_4'", RelativeLayout.class);
    target.cell_layout_5 = Utils.findRequiredViewAsType(source, R.id.cell_5_layout, "field 'cell_layout_5'", RelativeLayout.class);
    target.cell_layout_6 = Utils.findRequiredViewAsType(source, R.id.cell_6_layout, "field 'cell_layout_6'", RelativeLayout.class);
    target.cell_layout_7 = Utils.findRequiredViewAsType(source, R.id.cell_7_layout, "field 'cell_layout_7'", RelativeLayout.class);
    target.cell_layout_8 = Utils.findRequiredViewAsType(source, R.id.cell_8_layout, "field 'cell_layout_8'", RelativeLayout.class);
    target.cell_layout_9 = Utils.findRequiredViewAsType(source, R.id.cell_9_layout, "field 'cell_layout_9'", RelativeLayout.class);
    // Field cell_profit_N takes id cell_N_profit, for N from 1 to 9, and each must be a TextView.
    target.cell_profit_1 = Utils.findRequiredViewAsType(source, R.id.cell_1_profit, "field 'cell_profit_1'", TextView.class);
    target.cell_profit_2 = Utils.findRequiredViewAsType(source, R.id.cell_2_profit, "field 'cell_profit_2'", TextView.class);
    target.cell_profit_3 = Utils.findRequiredViewAsType(source, R.id.cell_3_profit, "field 'cell_profit_3'", TextView.class);
    target.cell_profit_4 = Utils.findRequiredViewAsType(source, R.id.cell_4_profit, "field 'cell_profit_4'", TextView.class);
    target.cell_profit_5 = Utils.findRequiredViewAsType(source, R.id.cell_5_profit, "field 'cell_profit_5'", TextView.class);
    target.cell_profit_6 = Utils.findRequiredViewAsType(source, R.id.cell_6_profit, "field 'cell_profit_6'", TextView.class);
    target.cell_profit_7 = Utils.findRequiredViewAsType(source, R.id.cell_7_profit, "field 'cell_profit_7'", TextView.class);
    target.cell_profit_8 = Utils.findRequiredViewAsType(source, R.id.cell_8_profit, "field 'cell_profit_8'", TextView.class);
    target.cell_profit_9 = Utils.findRequiredViewAsType(source, R.id.cell_9_profit, "field 'cell_profit_9'", TextView.class);
    // The title texts follow the same pattern: field cell_title_N takes id cell_N_title.
    target.cell_title_1 = Utils.findRequiredViewAsType(source, R.id.cell_1_title, "field 'cell_title_1'", TextView.class);
    target.cell_title_2 = Utils.findRequiredViewAsType(source, R.id.cell_2_title, "field 'cell_title_2'", TextView.class);
    target.cell_title_3 = Utils.findRequiredViewAsType(source, R.id.cell_3_title, "field 'cell_title_3'", TextView.class);
    target.cell_title_4 = Utils.findRequiredViewAsType(source, R.id.cell_4_title, "field 'cell_title_4'", TextView.class);
    target.cell_title_5 = Utils.findRequiredViewAsType(source, R.id.cell_5_title, "field 'cell_title_5'", TextView.class);
    target.cell_title_6 = Utils.findRequiredViewAsType(source, R.id.cell_6_title, "field 'cell_title_6'", TextView.class);
    target.cell_title_7 = Utils.findRequiredViewAsType(source, R.id.cell_7_title, "field 'cell_title_7'", TextView.class);
    target.cell_title_8 = Utils.findRequiredViewAsType(source, R.id.cell_8_title, "field 'cell_title_8'", TextView.class);
    target.cell_title_9 = Utils.findRequiredViewAsType(source, R.id.cell_9_title, "field 'cell_title_9'", TextView.class);
    // The three row containers must be LinearLayouts.
    target.row1 = Utils.findRequiredViewAsType(source, R.id.row_1, "field 'row1'", LinearLayout.class);
    target.row2 = Utils.findRequiredViewAsType(source, R.id.row_2, "field 'row2'", LinearLayout.class);
    target.row3 = Utils.findRequiredViewAsType(source, R.id.row_3, "field 'row3'", LinearLayout.class);
  }

  /**
   * A subclass that overrides this, such as the HotFundHold binding, must call it so these thirty
   * fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThemeFundActivity.CellHold target = this.target;
    // The check reads this class's own private target, which is separate from the subclass
    // binding's field of the same name.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views.
    target.cell_layout_1 = null;
    target.cell_layout_2 = null;
    target.cell_layout_3 = null;
    target.cell_layout_4 = null;
    target.cell_layout_5 = null;
    target.cell_layout_6 = null;
    target.cell_layout_7 = null;
    target.cell_layout_8 = null;
    target.cell_layout_9 = null;
    target.cell_profit_1 = null;
    target.cell_profit_2 = null;
    target.cell_profit_3 = null;
    target.cell_profit_4 = null;
    target.cell_profit_5 = null;
    target.cell_profit_6 = null;
    target.cell_profit_7 = null;
    target.cell_profit_8 = null;
    target.cell_profit_9 = null;
    target.cell_title_1 = null;
    target.cell_title_2 = null;
    target.cell_title_3 = null;
    target.cell_title_4 = null;
    target.cell_title_5 = null;
    target.cell_title_6 = null;
    target.cell_title_7 = null;
    target.cell_title_8 = null;
    target.cell_title_9 = null;
    target.row1 = null;
    target.row2 = null;
    target.row3 = null;
  }
}
