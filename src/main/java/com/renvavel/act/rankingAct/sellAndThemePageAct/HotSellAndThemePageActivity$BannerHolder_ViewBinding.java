// Generated code from Butter Knife. Do not modify!
package com.renvavel.act.rankingAct.sellAndThemePageAct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.garvazo.activity.R;
import com.melronix.imageloader.JfzImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the banner holder's title, content, image, frame and blank views from its row view, and
 * clears them in unbind. CallSuper means subclasses overriding unbind must call this one.
 */
public class HotSellAndThemePageActivity$BannerHolder_ViewBinding implements Unbinder {
  private HotSellAndThemePageActivity.BannerHolder target;

  @UiThread
  public HotSellAndThemePageActivity$BannerHolder_ViewBinding(HotSellAndThemePageActivity.BannerHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class stops binding with an exception that names the
    // field.
    target.title = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'content'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'banner'", JfzImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mainLayout'", FrameLayout.class);
    // mBlank is looked up as a plain View, so a view of any class with that id is accepted.
    target.mBlank = Utils.findRequiredView(source, R.id.blank, "field 'mBlank'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSellAndThemePageActivity.BannerHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.banner = null;
    target.mainLayout = null;
    target.mBlank = null;
  }
}
