// Generated code from Butter Knife. Do not modify!
package com.renvavel.act.rankingAct.themeFundAct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.garvazo.activity.R;
import com.melronix.imageloader.JfzImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds TopHold's banner image view from its row view, and clears it in unbind.
 */
public class ThemeFundActivity$TopHold_ViewBinding implements Unbinder {
  private ThemeFundActivity.TopHold target;

  @UiThread
  public ThemeFundActivity$TopHold_ViewBinding(ThemeFundActivity.TopHold target, View source) {
    this.target = target;

    // The view with id banner_img must be a JfzImageView, or binding throws an exception naming
    // the field.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'banner'", JfzImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeFundActivity.TopHold target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
