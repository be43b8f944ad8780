// Generated code from Butter Knife. Do not modify!
package com.renvavel.act.rankingAct.sellAndThemePageAct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.garvazo.activity.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds ProfitHolder's name, rank and profit_choose text views from its row view, and nulls them
 * in unbind.
 */
public class HotSellAndThemePageActivity$ProfitHolder_ViewBinding implements Unbinder {
  private HotSellAndThemePageActivity.ProfitHolder target;

  @UiThread
  public HotSellAndThemePageActivity$ProfitHolder_ViewBinding(HotSellAndThemePageActivity.ProfitHolder target,
      View source) {
    this.target = target;

    // Each id must exist under source as a TextView, or the lookup throws an exception naming the
    // field.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rank'", TextView.class);
    target.profit_choose = Utils.findRequiredViewAsType(source, R.id.profit_choose, "field 'profit_choose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSellAndThemePageActivity.ProfitHolder target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.rank = null;
    target.profit_choose = null;
  }
}
