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
 * Binds MainListHolder's icon, code, name and profit text views from its row view, and clears them
 * again in unbind.
 */
public class HotSellAndThemePageActivity$MainListHolder_ViewBinding implements Unbinder {
  private HotSellAndThemePageActivity.MainListHolder target;

  @UiThread
  public HotSellAndThemePageActivity$MainListHolder_ViewBinding(HotSellAndThemePageActivity.MainListHolder target,
      View source) {
    this.target = target;

    // All four ids must be TextViews under source; otherwise binding throws an exception that
    // names the field.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.profit = Utils.findRequiredViewAsType(source, R.id.profit, "field 'profit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSellAndThemePageActivity.MainListHolder target = this.target;
    // Only the first unbind succeeds; later calls throw because target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.code = null;
    target.name = null;
    target.profit = null;
  }
}
