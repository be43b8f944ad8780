/*
 * Connects the top-entry holder's six slots, each made of a LinearLayout, an image view and a
 * caption, to views found by id in the item layout. unbind clears those fields again.
 * ButterKnife.bind calls the constructor while the holder is built, and unbind can succeed at most
 * once.
 */
package com.renvavel.act.rankingAct.rankingAct;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;
import com.melronix.imageloader.JfzImageView;

public final class ManagerAdapter$TopHold_ViewBinding implements Unbinder {
  /**
   * The holder written to. unbind resets it to null to mark the binding spent.
   */
  private ManagerAdapter.TopHold target;

  /**
   * Runs within the holder's base constructor, so all eighteen fields are set before the adapter
   * binds data.
   */
  @UiThread
  public ManagerAdapter$TopHold_ViewBinding(ManagerAdapter.TopHold target, View source) {
    this.target = target;

    // Every slot id must exist under source with the stated class, or the lookup throws and names
    // the field. The six slots follow one pattern, so a seventh slot needs a field, an id, and a
    // line both here and in unbind.
    target.mLayout1 = Utils.findRequiredViewAsType(source, R.id.top_1_layout, "field 'mLayout1'", LinearLayout.class);
    target.mTopImg1 = Utils.findRequiredViewAsType(source, R.id.top_1_img, "field 'mTopImg1'", JfzImageView.class);
    target.mTopTxt1 = Utils.findRequiredViewAsType(source, R.id.top_1_txt, "field 'mTopTxt1'", TextView.class);
    target.mLayout2 = Utils.findRequiredViewAsType(source, R.id.top_2_layout, "field 'mLayout2'", LinearLayout.class);
    target.mTopImg2 = Utils.findRequiredViewAsType(source, R.id.top_2_img, "field 'mTopImg2'", JfzImageView.class);
    target.mTopTxt2 = Utils.findRequiredViewAsType(source, R.id.top_2_txt, "field 'mTopTxt2'", TextView.class);
    target.mLayout3 = Utils.findRequiredViewAsType(source, R.id.top_3_layout, "field 'mLayout3'", LinearLayout.class);
    target.mTopImg3 = Utils.findRequiredViewAsType(source, R.id.top_3_img, "field 'mTopImg3'", JfzImageView.class);
    target.mTopTxt3 = Utils.findRequiredViewAsType(source, R.id.top_3_txt, "field 'mTopTxt3'", TextView.class);
    target.mLayout4 = Utils.findRequiredViewAsType(source, R.id.top_4_layout, "field 'mLayout4'", LinearLayout.class);
    target.mTopImg4 = Utils.findRequiredViewAsType(source, R.id.top_4_img, "field 'mTopImg4'", JfzImageView.class);
    target.mTopTxt4 = Utils.findRequiredViewAsType(source, R.id.top_4_txt, "field 'mTopTxt4'", TextView.class);
    target.mLayout5 = Utils.findRequiredViewAsType(source, R.id.top_5_layout, "field 'mLayout5'", LinearLayout.class);
    target.mTopImg5 = Utils.findRequiredViewAsType(source, R.id.top_5_img, "field 'mTopImg5'", JfzImageView.class);
    target.mTopTxt5 = Utils.findRequiredViewAsType(source, R.id.top_5_txt, "field 'mTopTxt5'", TextView.class);
    target.mLayout6 = Utils.findRequiredViewAsType(source, R.id.top_6_layout, "field 'mLayout6'", LinearLayout.class);
    target.mTopImg6 = Utils.findRequiredViewAsType(source, R.id.top_6_img, "field 'mTopImg6'", JfzImageView.class);
    target.mTopTxt6 = Utils.findRequiredViewAsType(source, R.id.top_6_txt, "field 'mTopTxt6'", TextView.class);
  }

  /**
   * Clears the holder reference and then each field. The views stay in the layout.
   */
  @Override
  public void unbind() {
    ManagerAdapter.TopHold target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout1 = null;
    target.mTopImg1 = null;
    target.mTopTxt1 = null;
    target.mLayout2 = null;
    target.mTopImg2 = null;
    target.mTopTxt2 = null;
    target.mLayout3 = null;
    target.mTopImg3 = null;
    target.mTopTxt3 = null;
    target.mLayout4 = null;
    target.mTopImg4 = null;
    target.mTopTxt4 = null;
    target.mLayout5 = null;
    target.mTopImg5 = null;
    target.mTopTxt5 = null;
    target.mLayout6 = null;
    target.mTopImg6 = null;
    target.mTopTxt6 = null;
  }
}
