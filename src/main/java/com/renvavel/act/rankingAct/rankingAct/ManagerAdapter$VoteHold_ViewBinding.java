/*
 * Binds the vote holder's header and its three vote slots to the item layout by id, and nulls them
 * on unbind. Each slot has a container, name, code, profit and profit-time view. The constructor
 * is reached through ButterKnife.bind in the holder's base constructor. The direct field writes
 * depend on the holder fields being package-private and this class sharing their package.
 */
package com.renvavel.act.rankingAct.rankingAct;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvazo.activity.R;

public final class ManagerAdapter$VoteHold_ViewBinding implements Unbinder {
  /**
   * The bound holder, or null once unbind has run.
   */
  private ManagerAdapter.VoteHold target;

  /**
   * Runs once per holder, before any vote data is bound, so every field below is non-null when
   * setHolderData first runs.
   */
  @UiThread
  public ManagerAdapter$VoteHold_ViewBinding(ManagerAdapter.VoteHold target, View source) {
    this.target = target;

    // Required lookups throw, naming the quoted field, when an id is missing under source or the
    // view's class does not match.
    target.mVoteLayout = Utils.findRequiredViewAsType(source, R.id.vote_title_layout, "field 'mVoteLayout'", RelativeLayout.class);
    target.mVoteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'mVoteTitle'", TextView.class);
    target.mVoteExport = Utils.findRequiredViewAsType(source, R.id.vote_title_export, "field 'mVoteExport'", TextView.class);
    // Slot ids follow the manager_vote_N pattern while the header ids use vote_title. Both must
    // match the vote item layout.
    target.mManagerVoteItem1 = Utils.findRequiredViewAsType(source, R.id.manager_vote_1, "field 'mManagerVoteItem1'", RelativeLayout.class);
    target.mManagerVoteName1 = Utils.findRequiredViewAsType(source, R.id.manager_vote_name_1, "field 'mManagerVoteName1'", TextView.class);
    target.mManagerVoteCode1 = Utils.findRequiredViewAsType(source, R.id.manager_vote_code_1, "field 'mManagerVoteCode1'", TextView.class);
    target.mManagerVoteProfit1 = Utils.findRequiredViewAsType(source, R.id.manager_vote_profit_1, "field 'mManagerVoteProfit1'", TextView.class);
    target.mManagerVoteProfitTime1 = Utils.findRequiredViewAsType(source, R.id.manager_vote_profit_time_1, "field 'mManagerVoteProfitTime1'", TextView.class);
    target.mManagerVoteItem2 = Utils.findRequiredViewAsType(source, R.id.manager_vote_2, "field 'mManagerVoteItem2'", RelativeLayout.class);
    target.mManagerVoteName2 = Utils.findRequiredViewAsType(source, R.id.manager_vote_name_2, "field 'mManagerVoteName2'", TextView.class);
    target.mManagerVoteCode2 = Utils.findRequiredViewAsType(source, R.id.manager_vote_code_2, "field 'mManagerVoteCode2'", TextView.class);
    target.mManagerVoteProfit2 = Utils.findRequiredViewAsType(source, R.id.manager_vote_profit_2, "field 'mManagerVoteProfit2'", TextView.class);
    target.mManagerVoteProfitTime2 = Utils.findRequiredViewAsType(source, R.id.manager_vote_profit_time_2, "field 'mManagerVoteProfitTime2'", TextView.class);
    target.mManagerVoteItem3 = Utils.findRequiredViewAsType(source, R.id.manager_vote_3, "field 'mManagerVoteItem3'", RelativeLayout.class);
    target.mManagerVoteName3 = Utils.findRequiredViewAsType(source, R.id.manager_vote_name_3, "field 'mManagerVoteName3'", TextView.class);
    target.mManagerVoteCode3 = Utils.findRequiredViewAsType(source, R.id.manager_vote_code_3, "field 'mManagerVoteCode3'", TextView.class);
    target.mManagerVoteProfit3 = Utils.findRequiredViewAsType(source, R.id.manager_vote_profit_3, "field 'mManagerVoteProfit3'", TextView.class);
    target.mManagerVoteProfitTime3 = Utils.findRequiredViewAsType(source, R.id.manager_vote_profit_time_3, "field 'mManagerVoteProfitTime3'", TextView.class);
  }

  /**
   * Releases every reference the constructor took.
   */
  @Override
  public void unbind() {
    ManagerAdapter.VoteHold target = this.target;
    // Only the first call succeeds; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding drops its holder before it touches the fields.
    this.target = null;

    target.mVoteLayout = null;
    target.mVoteTitle = null;
    target.mVoteExport = null;
    target.mManagerVoteItem1 = null;
    target.mManagerVoteName1 = null;
    target.mManagerVoteCode1 = null;
    target.mManagerVoteProfit1 = null;
    target.mManagerVoteProfitTime1 = null;
    target.mManagerVoteItem2 = null;
    target.mManagerVoteName2 = null;
    target.mManagerVoteCode2 = null;
    target.mManagerVoteProfit2 = null;
    target.mManagerVoteProfitTime2 = null;
    target.mManagerVoteItem3 = null;
    target.mManagerVoteName3 = null;
    target.mManagerVoteCode3 = null;
    target.mManagerVoteProfit3 = null;
    target.mManagerVoteProfitTime3 = null;
  }
}
