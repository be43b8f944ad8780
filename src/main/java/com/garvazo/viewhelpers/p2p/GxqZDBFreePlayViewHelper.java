/*
 * Runs a three-stage guessing walkthrough that previews a product's trial play before purchase.
 * onInit must run first: it builds the header, inflates the body, binds every view and wires the
 * increase, decrease and buy buttons. onRequestRefreshView then stores the detail and its
 * template, fills the static labels and shows stage one. Confirming a guess in the two-button
 * dialog records guess_state and moves to stage two. Stage two posts mCheckTopActivity on
 * mHandler, which shows stage three with the final index and income one second later. backPress
 * removes that pending post.
 */
package com.garvazo.viewhelpers.p2p;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.utils.views.CfgProcessBar;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.requestparam.GxqPrdP2pDetail1Param;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnTitleTipViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

/**
 * The event param delivered to this helper must be a ZDBFreeplayEventParam, because
 * onRequestRefreshView casts to that type without checking.
 */
@JfzViewHelperKeyTag(eventId = GxqEventPrdModel.PRD_GXQ_ZDB_FREE_PLAY)
public class GxqZDBFreePlayViewHelper extends AbsGxqViewHelper {

	/**
	 * ZDBGuessResult tests only the sign of the state (zero, above zero, below zero), so any
	 * positive value acts as an increase guess and any negative value as a decrease guess.
	 */
	public static final int GUESS_INITIAL=0;
	public static final int GUESS_DECREASE=-1;
	public static final int GUESS_INCREASE=1;

	/**
	 * Only the two dialog callbacks assign this field, so a later refresh keeps the guess chosen
	 * earlier.
	 */
	private int guess_state = GUESS_INITIAL; //0 初始 1 涨  -1 跌

	private GxqActivityHeader mHeader = null;
	private View mBodyView = null;

	private TextView mPrd_title1;
	private TextView mPrd_title2;
	private TextView mPrd_title3;

	private TextView mPrd_income;

	private TextView mPrd_time1;
	private TextView mPrd_time2;
	private TextView mPrd_time3;
	private TextView mPrd_time4;

	private TextView mPrd_state1;
	private TextView mPrd_state2;
	private TextView mPrd_state3;

	private TextView mPrd_content1;
	private TextView mPrd_content2;
	private TextView mPrd_content3;

	private TextView mPrd_increase_text;
	private TextView mPrd_decrease_text;

	private TextView mPrd_step1_title;
	private TextView mPrd_step1_text;
	private TextView mPrd_step1_num;

	private CfgProcessBar mCfgProcessBar;
    private View mPrd_dot3;
    private View mPrd_dot4;

    private View mPrd_up;
    private View mPrd_down;

    /**
     * Both start as empty objects so the fields are non-null before the first refresh.
     * onRequestRefreshView replaces them, with mFreeTryTpl taken from detail.extra.
     */
    private GxqPrdP2pDetail1Param.FreeTryTpl mFreeTryTpl = new GxqPrdP2pDetail1Param.FreeTryTpl();
    private GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = new GxqPrdP2pDetail1Param.P2pPrdDetail1();

	/**
	 * Carries the product detail whose extra.freeTryTpl supplies every label, table and amount on
	 * this screen.
	 */
	public static class ZDBFreeplayEventParam implements IEventFlower.IEventParam
	{
		public GxqPrdP2pDetail1Param.P2pPrdDetail1 obj;

		public ZDBFreeplayEventParam(GxqPrdP2pDetail1Param.P2pPrdDetail1 obj) {
			this.obj = obj;
		}
	}

	/**
	 * ZDBstateSecond posts this with a one-second delay to advance the screen to stage three.
	 */
	private Runnable mCheckTopActivity = new Runnable() {
		@Override
		public void run() {
			ZDBstateThird();
		}
	};

	/**
	 * Drops any pending stage-three post so ZDBstateThird does not run after the user leaves.
	 */
	@Override
	public boolean backPress() {
		mHandler.removeCallbacks(mCheckTopActivity);
		return super.backPress();
	}

	/**
	 * The header is returned because onInit placed the inflated body inside it with
	 * replaceBodyView.
	 */
	@Override
	public View getMainView() {
		return mHeader.getMainView();
	}

	/**
	 * A null param leaves the screen unchanged. unInit runs before ZDBstateFrist so the static
	 * time, gap and title labels are set before stage one colours and fills the rest.
	 */
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		if(param != null){
			ZDBFreeplayEventParam zdbparam = (ZDBFreeplayEventParam) param;
			this.detail = zdbparam.obj;
			this.mFreeTryTpl = detail.extra.freeTryTpl;
			unInit();
			ZDBstateFrist();
		}

	}

	/**
	 * Every mPrd_ field is bound here, and both unInit and the stage methods dereference them, so
	 * this must run before any refresh.
	 */
	@Override
	protected void onInit() {
		mHeader = new GxqActivityHeader(mActivity);
		mHeader.init();
		mHeader.setTitle(R.string.gxq_zdb_free_play);

        mBodyView = View.inflate(mActivity, R.layout.gxq_zbd_free_play, null);

		mPrd_time1 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_time1);
		mPrd_time2 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_time2);
		mPrd_time3 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_time3);
		mPrd_time4 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_time4);

		mPrd_dot3 = mBodyView.findViewById(R.id.gxq_dot_3);
        mPrd_dot4 = mBodyView.findViewById(R.id.gxq_dot_4);

		mPrd_state1 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_state1);
		mPrd_state2 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_state2);
		mPrd_state3 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_state3);

		mPrd_title1 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_show_title1);
		mPrd_title2 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_show_title2);
		mPrd_title3 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_show_title3);

		mPrd_content1 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_show_content1);
		mPrd_content2 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_show_content2);
		mPrd_content3 = (TextView)mBodyView.findViewById(R.id.gxq_zdb_show_content3);

		mPrd_step1_title = (TextView)mBodyView.findViewById(R.id.gxq_zdb_step1_text);
		mPrd_step1_text = (TextView)mBodyView.findViewById(R.id.gxq_gxq_zdb_step1_body_title);
		mPrd_step1_num = (TextView)mBodyView.findViewById(R.id.gxq_gxq_zdb_step1_body_num);

		mPrd_increase_text = (TextView) mBodyView.findViewById(R.id.gxq_zdb_increase_win_layout_text);
		mPrd_decrease_text = (TextView) mBodyView.findViewById(R.id.gxq_zdb_decrease_win_layout_text);

		mPrd_income = (TextView) mBodyView.findViewById(R.id.gxq_zdb_free_play_income);

        mPrd_up = mBodyView.findViewById(R.id.gxq_zdb_arrow_up);
        mPrd_down = mBodyView.findViewById(R.id.gxq_zdb_arrow_down);

		// The dialog body is the template's buy content with an orange 涨 appended. Only callback
		// state 0 records the guess and advances; any other state leaves the screen as it was. The
		// callback returns true either way.
		mBodyView.findViewById(R.id.gxq_zdb_increase).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE_TIP, new GxqDialogTwoBtnTitleTipViewHelper.GxqDialogTwoBtnTitleTipParam(mFreeTryTpl.buyDialog.title,
						Html.fromHtml(GxqUtils.colorText(mFreeTryTpl.buyDialog.content) + "<font color=\"#ff9125\">涨</font>"),
						mFreeTryTpl.buyDialog.notice, "重新选择","提交"),
						new IEventFlower.OnEventCallback() {
							@Override
							public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
								if(state==0) {
									guess_state = GUESS_INCREASE;
									ZDBstateSecond();

									// Both guess buttons are disabled once a guess is confirmed,
									// so it cannot be changed later in this screen's life.
									mBodyView.findViewById(R.id.gxq_zdb_increase).setEnabled(false);
									mBodyView.findViewById(R.id.gxq_zdb_decrease).setEnabled(false);
								}
								return true;
							}
						});
			}
		});
		// Mirrors the increase handler, but appends 跌 and records GUESS_DECREASE.
		mBodyView.findViewById(R.id.gxq_zdb_decrease).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON_TITLE_TIP, new GxqDialogTwoBtnTitleTipViewHelper.GxqDialogTwoBtnTitleTipParam(mFreeTryTpl.buyDialog.title,
						Html.fromHtml(GxqUtils.colorText(mFreeTryTpl.buyDialog.content)+ "<font color=\"#ff9125\">跌</font>"),
						mFreeTryTpl.buyDialog.notice, "重新选择","提交"),
						new IEventFlower.OnEventCallback() {
							@Override
							public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
								if(state==0) {
									guess_state = GUESS_DECREASE;
									ZDBstateSecond();

									mBodyView.findViewById(R.id.gxq_zdb_increase).setEnabled(false);
									mBodyView.findViewById(R.id.gxq_zdb_decrease).setEnabled(false);
								}
								return true;
							}
						});
			}
		});

		// Routes on detail.sellStatus. Status 1 opens the order flow with the product's name, id
		// and type. Status 5 shows a one-button notice telling the user to go back and refresh the
		// details. Every other status is passed to the buy-state check event. The click report is
		// sent before the routing in all three cases.
		mBodyView.findViewById(R.id.gxq_zdb_buy_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detail!=null)
				{
					reportEventToUmeng("V3_T2_EVENT_04_006");
					if(detail.sellStatus == 1) {
						doEvent(GxqEventTradeModel.BUY_PRD, new GxqP2pOrderViewHelper.GxqP2pTradeOrderParam(detail.productName, detail.productId, detail.prdType));
					} else if(detail.sellStatus == 5) {
						doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("有用户下单暂未付款，请返回详情刷新!"), new IEventFlower.OnEventCallback() {
							@Override
							public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
								return true;
							}
						});
					} else {
						doEvent(GxqEventPrdModel.PRD_BUY_STATE_CHECK, new GxqEventPrdModel.BuyStateCheckParam(detail.sellStatus));
					}
				}
			}
		});

        // Only the stage methods drive this bar, at 0.33, 0.66 and 1.
        mCfgProcessBar = (CfgProcessBar) mBodyView.findViewById(R.id.gxq__zdb_process_bar);
		mHeader.replaceBodyView(mBodyView);
	}

	/**
	 * Fills each label group only when its list is long enough. timeTable needs at least four
	 * entries, and timeGapTable and guessTable.head need at least three. For example, a timeTable
	 * with three entries leaves all four time labels unchanged.
	 */
	private void unInit()
	{
		if(mFreeTryTpl.timeTable.size() > 3) {
			mPrd_time1.setText(mFreeTryTpl.timeTable.get(0));
			mPrd_time2.setText(mFreeTryTpl.timeTable.get(1));
			mPrd_time3.setText(mFreeTryTpl.timeTable.get(2));
			mPrd_time4.setText(mFreeTryTpl.timeTable.get(3));
		}

        if(mFreeTryTpl.timeGapTable.size() > 2) {
            mPrd_state1.setText(mFreeTryTpl.timeGapTable.get(0));
            mPrd_state2.setText(mFreeTryTpl.timeGapTable.get(1));
			mPrd_state3.setText(mFreeTryTpl.timeGapTable.get(2));
		}

		if(mFreeTryTpl.guessTable.head.size() > 2) {
			mPrd_title1.setText(mFreeTryTpl.guessTable.head.get(0));
			mPrd_title2.setText(mFreeTryTpl.guessTable.head.get(1));
			mPrd_title3.setText(mFreeTryTpl.guessTable.head.get(2));
		}
	}

	/**
	 * The sign of state selects which table (increaseTable or decreaseTable) and which colour are
	 * used. islast chooses between the final view and the in-progress view. For example, state 1
	 * with islast false shows only the increase win layout with buyData.profitAmount followed by
	 * 元, and puts nowIndex in mPrd_content2 in red.
	 */
	private void ZDBGuessResult(boolean islast,int state)
	{
		if(state == GUESS_INITIAL) {
			mPrd_content2.setTextColor(0xff333333);
			mBodyView.findViewById(R.id.gxq_zdb_increase_win).setVisibility(View.GONE);
			mBodyView.findViewById(R.id.gxq_zdb_increase_win_layout).setVisibility(View.GONE);
			mBodyView.findViewById(R.id.gxq_zdb_decrease_win).setVisibility(View.GONE);
			mBodyView.findViewById(R.id.gxq_zdb_decrease_win_layout).setVisibility(View.GONE);
		} else if(state > GUESS_INITIAL) {
			mPrd_content2.setTextColor(0xffFB4D4D);
			// Shows the table's guessIncrease and guessDecrease figures as a ratio, with the first
			// in red and the second in green.
			mPrd_content3.setText(
					Html.fromHtml("<font color=\"#fb4d4d\">"+mFreeTryTpl.increaseTable.guessIncrease+
							"</font> : "+
							"<font color=\"#61c542\">"+mFreeTryTpl.increaseTable.guessDecrease+"</font>"));

			if(islast) {
				mBodyView.findViewById(R.id.gxq_zdb_increase_win).setVisibility(View.VISIBLE);
				mBodyView.findViewById(R.id.gxq_zdb_increase_win_layout).setVisibility(View.VISIBLE);
				mBodyView.findViewById(R.id.gxq_zdb_decrease_win).setVisibility(View.GONE);
				mBodyView.findViewById(R.id.gxq_zdb_decrease_win_layout).setVisibility(View.GONE);

				mPrd_content2.setText(mFreeTryTpl.increaseTable.finalIndex);

				// The formula is assembled as text and not computed here. Values 10, 5, 1 and 14
				// would display as 10+5-1(手续费)=14元.
				mPrd_income.setText(Html.fromHtml(
						"<font color=\"#ff9125\">"+mFreeTryTpl.increaseTable.ProfitFormula.originalProfit
								+"+"+mFreeTryTpl.increaseTable.ProfitFormula.winProfit
								+"-"+mFreeTryTpl.increaseTable.ProfitFormula.fee+"</font>"
								+ "(手续费)"
								+ "="
								+ "<font color=\"#ff9125\">" + mFreeTryTpl.increaseTable.ProfitFormula.finalProfit + "</font>"
								+ "元"));
			} else {
				mBodyView.findViewById(R.id.gxq_zdb_increase_win).setVisibility(View.GONE);
				mBodyView.findViewById(R.id.gxq_zdb_increase_win_layout).setVisibility(View.VISIBLE);
				mBodyView.findViewById(R.id.gxq_zdb_decrease_win).setVisibility(View.GONE);
				mBodyView.findViewById(R.id.gxq_zdb_decrease_win_layout).setVisibility(View.GONE);

				mPrd_increase_text.setText(mFreeTryTpl.buyData.profitAmount+"元");

				mPrd_content2.setText(mFreeTryTpl.increaseTable.nowIndex);
			}

		} else if(state < GUESS_INITIAL) {
			// The decrease branch matches the increase branch, but reads decreaseTable, colours
			// mPrd_content2 green, and shows the decrease layouts instead.
			mPrd_content3.setText(
					Html.fromHtml("<font color=\"#fb4d4d\">"+mFreeTryTpl.decreaseTable.guessIncrease+
							"</font> : "+
							"<font color=\"#61c542\">"+mFreeTryTpl.decreaseTable.guessDecrease+"</font>"));
			mPrd_content2.setTextColor(0xff61c542);

			if(islast) {
				mBodyView.findViewById(R.id.gxq_zdb_increase_win).setVisibility(View.GONE);
				mBodyView.findViewById(R.id.gxq_zdb_increase_win_layout).setVisibility(View.GONE);
				mBodyView.findViewById(R.id.gxq_zdb_decrease_win).setVisibility(View.VISIBLE);
				mBodyView.findViewById(R.id.gxq_zdb_decrease_win_layout).setVisibility(View.VISIBLE);

				mPrd_content2.setText(mFreeTryTpl.decreaseTable.finalIndex);

				mPrd_income.setText(Html.fromHtml(
						"<font color=\"#ff9125\">"+mFreeTryTpl.decreaseTable.ProfitFormula.originalProfit
								+"+"+mFreeTryTpl.decreaseTable.ProfitFormula.winProfit
								+"-"+mFreeTryTpl.decreaseTable.ProfitFormula.fee+"</font>"
								+ "(手续费)"
								+ "="
								+ "<font color=\"#ff9125\">" + mFreeTryTpl.decreaseTable.ProfitFormula.finalProfit + "</font>"
								+ "元"));
			} else {
				mBodyView.findViewById(R.id.gxq_zdb_increase_win).setVisibility(View.GONE);
				mBodyView.findViewById(R.id.gxq_zdb_increase_win_layout).setVisibility(View.GONE);
				mBodyView.findViewById(R.id.gxq_zdb_decrease_win).setVisibility(View.GONE);
				mBodyView.findViewById(R.id.gxq_zdb_decrease_win_layout).setVisibility(View.VISIBLE);

				mPrd_decrease_text.setText(mFreeTryTpl.buyData.profitAmount+"元");

				mPrd_content2.setText(mFreeTryTpl.decreaseTable.nowIndex);
			}
		}
	}

    /**
     * Stage one sets the bar to one third, leaves the last two dots off and highlights only the
     * first gap label. The first guess row is copied only if it exists and has at least three
     * words. With guess_state still 0, ZDBGuessResult hides all four win views.
     */
    private void ZDBstateFrist()
    {
		mCfgProcessBar.setProcess(0.33f);
        mPrd_dot3.setEnabled(false);
        mPrd_dot4.setEnabled(false);

		mPrd_state1.setTextColor(0xFFFF9125);
		mPrd_state2.setTextColor(0xFF606060);
		mPrd_state3.setTextColor(0xFF606060);

        if(mFreeTryTpl.guessTable.body.size() > 0 && mFreeTryTpl.guessTable.body.get(0).words.size() > 2) {
			mPrd_content1.setText(mFreeTryTpl.guessTable.body.get(0).words.get(0));
			mPrd_content2.setText(mFreeTryTpl.guessTable.body.get(0).words.get(1));
			mPrd_content3.setText(mFreeTryTpl.guessTable.body.get(0).words.get(2));
		}

        mPrd_up.setVisibility(View.GONE);
        mPrd_down.setVisibility(View.GONE);

		ZDBGuessResult(false,guess_state);

		mPrd_step1_title.setText(mFreeTryTpl.buyData.buyDesc);
		mPrd_step1_text.setText(mFreeTryTpl.buyData.profitAmountDesc);
		// profitAmount is a boxed number here, so it is unwrapped with doubleValue before
		// exchangeDecimal formats it.
		mPrd_step1_num.setText(GxqUtils.exchangeDecimal(mFreeTryTpl.buyData.profitAmount.doubleValue()));
    }

	/**
	 * Stage two shows the arrows and the step-two block. It removes any earlier post before
	 * posting again, so repeated calls leave only one stage-three run queued, firing 1000 ms after
	 * the last call.
	 */
	private void ZDBstateSecond()
	{
		mCfgProcessBar.setProcess(0.66f);
        mPrd_dot3.setEnabled(true);
        mPrd_dot4.setEnabled(false);

		mPrd_state1.setTextColor(0xFFFF9125);
		mPrd_state2.setTextColor(0xFFFF9125);
		mPrd_state3.setTextColor(0xFF606060);

		mPrd_up.setVisibility(View.VISIBLE);
		mPrd_down.setVisibility(View.VISIBLE);

		ZDBGuessResult(false,guess_state);

		mBodyView.findViewById(R.id.gxq_zdb_step2).setVisibility(View.VISIBLE);

		mHandler.removeCallbacks(mCheckTopActivity);
		mHandler.postDelayed(mCheckTopActivity, 1000l);
	}

	/**
	 * Stage three fills the bar, turns on both remaining dots and highlights all three gap labels.
	 * ZDBGuessResult is called with islast true, which switches to the final index and the income
	 * formula.
	 */
	private void ZDBstateThird()
	{
		mCfgProcessBar.setProcess(1f);
        mPrd_dot3.setEnabled(true);
        mPrd_dot4.setEnabled(true);

		mPrd_state1.setTextColor(0xFFFF9125);
		mPrd_state2.setTextColor(0xFFFF9125);
		mPrd_state3.setTextColor(0xFFFF9125);

		mPrd_up.setVisibility(View.VISIBLE);
		mPrd_down.setVisibility(View.VISIBLE);

		ZDBGuessResult(true,guess_state);

		mBodyView.findViewById(R.id.gxq_zdb_step3).setVisibility(View.VISIBLE);
	}

	/**
	 * Releases the header and drops the body reference. The stage methods and click handlers read
	 * mBodyView, so none of them may run after this.
	 */
	@Override
	protected void onRecycle() {
		mHeader.recycle();
		mHeader = null;
		mBodyView = null;
	}
}
