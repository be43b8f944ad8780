// Generated code from Butter Knife. Do not modify!
package com.renvavel.act.rankingAct.themeFundAct;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.internal.Utils;
import com.garvazo.activity.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Adds the title text view to the cell views its superclass binds for the same holder.
 */
public class ThemeFundActivity$HotFundHold_ViewBinding extends ThemeFundActivity$CellHold_ViewBinding {
  private ThemeFundActivity.HotFundHold target;

  @UiThread
  public ThemeFundActivity$HotFundHold_ViewBinding(ThemeFundActivity.HotFundHold target,
      View source) {
    // The superclass binds the cell views first; the title is bound after it.
    super(target, source);

    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ThemeFundActivity.HotFundHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The title is cleared before super.unbind clears the cell views. A repeated call throws
    // above, before it reaches super.
    target.title = null;

    super.unbind();
  }
}
