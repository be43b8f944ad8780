/*
 * Binds the rating-list holder's header views and three rating slots to views found by id in the
 * item layout, and releases them again on unbind. Binding happens while the holder is being
 * constructed. unbind drops the holder reference and then nulls each field. Writing the holder's
 * package-private fields directly requires this class to share its package.
 */
package com.renvavel.act.rankingAct.rankingAct;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;
import com.garvazo.utils.views.GradeStarView;

public final class ManagerAdapter$RatingHold_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which marks the binding as used up.
   */
  private ManagerAdapter.RatingHold target;

  /**
   * Reached with the holder and its inflated root through ButterKnife.bind in the holder's base
   * constructor, before the adapter binds any data to it.
   */
  @UiThread
  public ManagerAdapter$RatingHold_ViewBinding(ManagerAdapter.RatingHold target, View source) {
    this.target = target;

    // Every lookup here throws if the id is absent under source or the view is not of the
    // requested class, and the error names the field from the quoted description. Renaming an id
    // in the layout without changing it here breaks holder creation.
    target.mRankingLayout = Utils.findRequiredViewAsType(source, R.id.ranking_title_layout, "field 'mRankingLayout'", RelativeLayout.class);
    target.mRankingTitle = Utils.findRequiredViewAsType(source, R.id.ranking_title, "field 'mRankingTitle'", TextView.class);
    target.mRankingExport = Utils.findRequiredViewAsType(source, R.id.ranking_title_export, "field 'mRankingExport'", TextView.class);
    target.mRatingItem1 = Utils.findRequiredViewAsType(source, R.id.rating_item_1, "field 'mRatingItem1'", RelativeLayout.class);
    target.mRatingName1 = Utils.findRequiredViewAsType(source, R.id.rating_name_1, "field 'mRatingName1'", TextView.class);
    target.mRatingCode1 = Utils.findRequiredViewAsType(source, R.id.rating_code_1, "field 'mRatingCode1'", TextView.class);
    // The star views are typed as GradeStarView. RatingHold.destory later calls into these same
    // three instances.
    target.mRatingImg1 = Utils.findRequiredViewAsType(source, R.id.rating_img_1, "field 'mRatingImg1'", GradeStarView.class);
    target.mRatingText1 = Utils.findRequiredViewAsType(source, R.id.rating_text_1, "field 'mRatingText1'", TextView.class);
    target.mRatingProfit1 = Utils.findRequiredViewAsType(source, R.id.rating_profit_1, "field 'mRatingProfit1'", TextView.class);
    target.mRatingProfitTime1 = Utils.findRequiredViewAsType(source, R.id.rating_profit_time_1, "field 'mRatingProfitTime1'", TextView.class);
    target.mRatingItem2 = Utils.findRequiredViewAsType(source, R.id.rating_item_2, "field 'mRatingItem2'", RelativeLayout.class);
    target.mRatingName2 = Utils.findRequiredViewAsType(source, R.id.rating_name_2, "field 'mRatingName2'", TextView.class);
    target.mRatingCode2 = Utils.findRequiredViewAsType(source, R.id.rating_code_2, "field 'mRatingCode2'", TextView.class);
    target.mRatingImg2 = Utils.findRequiredViewAsType(source, R.id.rating_img_2, "field 'mRatingImg2'", GradeStarView.class);
    target.mRatingText2 = Utils.findRequiredViewAsType(source, R.id.rating_text_2, "field 'mRatingText2'", TextView.class);
    target.mRatingProfit2 = Utils.findRequiredViewAsType(source, R.id.rating_profit_2, "field 'mRatingProfit2'", TextView.class);
    target.mRatingProfitTime2 = Utils.findRequiredViewAsType(source, R.id.rating_profit_time_2, "field 'mRatingProfitTime2'", TextView.class);
    target.mRatingItem3 = Utils.findRequiredViewAsType(source, R.id.rating_item_3, "field 'mRatingItem3'", RelativeLayout.class);
    target.mRatingName3 = Utils.findRequiredViewAsType(source, R.id.rating_name_3, "field 'mRatingName3'", TextView.class);
    target.mRatingCode3 = Utils.findRequiredViewAsType(source, R.id.rating_code_3, "field 'mRatingCode3'", TextView.class);
    target.mRatingImg3 = Utils.findRequiredViewAsType(source, R.id.rating_img_3, "field 'mRatingImg3'", GradeStarView.class);
    target.mRatingText3 = Utils.findRequiredViewAsType(source, R.id.rating_text_3, "field 'mRatingText3'", TextView.class);
    target.mRatingProfit3 = Utils.findRequiredViewAsType(source, R.id.rating_profit_3, "field 'mRatingProfit3'", TextView.class);
    target.mRatingProfitTime3 = Utils.findRequiredViewAsType(source, R.id.rating_profit_time_3, "field 'mRatingProfitTime3'", TextView.class);
  }

  /**
   * Reverses the constructor. Any use of the star fields after this sees null.
   */
  @Override
  public void unbind() {
    ManagerAdapter.RatingHold target = this.target;
    // Guards against a repeat call: the second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding keeps nothing alive after it returns.
    this.target = null;

    target.mRankingLayout = null;
    target.mRankingTitle = null;
    target.mRankingExport = null;
    target.mRatingItem1 = null;
    target.mRatingName1 = null;
    target.mRatingCode1 = null;
    target.mRatingImg1 = null;
    target.mRatingText1 = null;
    target.mRatingProfit1 = null;
    target.mRatingProfitTime1 = null;
    target.mRatingItem2 = null;
    target.mRatingName2 = null;
    target.mRatingCode2 = null;
    target.mRatingImg2 = null;
    target.mRatingText2 = null;
    target.mRatingProfit2 = null;
    target.mRatingProfitTime2 = null;
    target.mRatingItem3 = null;
    target.mRatingName3 = null;
    target.mRatingCode3 = null;
    target.mRatingImg3 = null;
    target.mRatingText3 = null;
    target.mRatingProfit3 = null;
    target.mRatingProfitTime3 = null;
  }
}
