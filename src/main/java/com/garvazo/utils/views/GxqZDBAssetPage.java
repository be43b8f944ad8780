/*
 * Shows one page view for a product's guess: a header with the last and next trade values and the
 * odds, a five-column table, and a state panel chosen by a template id. init must run before
 * setBean or setData, because those write into the views that init looks up. setBean stores the
 * product info and renders it through setDataOther. setDataOther fills the header and feeds the
 * table adapter, then hands off to setDataForZDB, which swaps in the state panel and starts a
 * countdown when that state has one. When the countdown finishes or a refresh button is tapped,
 * refreshView requests fresh detail data and renders the reply along the same setDataOther path,
 * and recycle stops any running countdown.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.IPageView;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqAssetP2pPrdDetailParam;
import com.garvazo.utils.requestparam.GxqAssetZDBPrdDetailParam;
import com.garvazo.viewhelpers.p2p.GxqZDBGuessDialogViewHelper;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.IEventFlower;
import com.umeng.analytics.MobclickAgent;

public class GxqZDBAssetPage implements IPageView{

	/**
	 * Activity used to inflate every layout in this page; it is set once in the constructor.
	 */
	private Activity mActivity;

	/**
	 * Root view returned by getView; it stays null until init runs.
	 */
	private View mBodyView;

	private TextView mZDB_showTitle1;
	private TextView mZDB_showTitle2;
	private TextView mZDB_showTitle3;

	private View mNoData;

	/**
	 * Both arrows are shown or hidden together, depending on the odds result in setDataOther.
	 */
	private View mZDB_arrowUp;
	private View mZDB_arrowDown;

	private TextView mZDB_showContent1;
	private TextView mZDB_showContent2;
	private TextView mZDB_showContent3;

	private TextView mZDB_listTitle1;
	private TextView mZDB_listTitle2;
	private TextView mZDB_listTitle3;
	private TextView mZDB_listTitle4;
	private TextView mZDB_listTitle5;

	private ListView mZDB_list;

	/**
	 * Container for the state panel; replaceView clears it before adding, so it holds only the
	 * panel added last.
	 */
	private ViewGroup mViewGroup;

	/**
	 * Product info last passed to setBean. refreshView reads its productId and productType, and
	 * the rise and fall dialogs read productId. It starts as an empty instance, so calling setData
	 * before setBean renders the guessZdb of that empty instance.
	 */
	private GxqAssetP2pPrdDetailParam.PrdInfoInfo bean = new GxqAssetP2pPrdDetailParam.PrdInfoInfo();

	/**
	 * One request object is reused by every refreshView call, and each call replaces its listener
	 * and parameters.
	 */
	private GxqAssetZDBPrdDetailParam mGxqAssetZDBPrdDetailParam = new GxqAssetZDBPrdDetailParam();

	/**
	 * Fetched from the application on the first refresh and kept for later refreshes.
	 */
	private IHttpRequester mRequester = null;

	/**
	 * Created with the page so that init can attach it to the list before any data arrives.
	 */
	private ZDBListAdapter mListAdapter = new ZDBListAdapter();

	/**
	 * Last inflated state panel. It is kept between calls, so a tplId outside 1 to 12 puts the
	 * same panel back into the container.
	 */
	private View mNewView;

	/**
	 * Countdown of the current panel, or null when none runs. setDataForZDB cancels the old timer
	 * before building a panel for ids 1 to 12, so only one timer is kept.
	 */
	private MyCountDownTimer mMyCountDownTimer = null;

	/**
	 * Starts true and becomes false when a rise or fall guess dialog ends with state 1; inside
	 * this class only getIsRequest reads it.
	 */
	private boolean isRequest = true;

	public GxqZDBAssetPage(Activity activity){
		this.mActivity = activity;
	}

	/**
	 * 获取是否是请求页面
	 * @return
	 */
	public boolean getIsRequest(){
		return isRequest;
	}

	/**
	 * 设置是否是请求页面
	 * @param isRequest
	 */
	public void setIsRequest(boolean isRequest){
		this.isRequest = isRequest;
	}

	@Override
	public void init() {
		// The layout is inflated with no parent; the views below are looked up once and reused by
		// every later render.
		mBodyView = View.inflate(mActivity, R.layout.gxq_asset_zdb_guess,null);

		mZDB_showTitle1 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_show_title1);
		mZDB_showTitle2 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_show_title2);
		mZDB_showTitle3 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_show_title3);

		mNoData = mBodyView.findViewById(R.id.gxq_zdb_no_record);

		mZDB_arrowUp = mBodyView.findViewById(R.id.gxq_zdb_arrow_up);
		mZDB_arrowDown = mBodyView.findViewById(R.id.gxq_zdb_arrow_down);

		mZDB_showContent1 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_show_content1);
		mZDB_showContent2 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_show_content2);
		mZDB_showContent3 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_show_content3);

		mZDB_listTitle1 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_list_title1);
		mZDB_listTitle2 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_list_title2);
		mZDB_listTitle3 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_list_title3);
		mZDB_listTitle4 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_list_title4);
		mZDB_listTitle5 = (TextView) mBodyView.findViewById(R.id.gxq_zdb_list_title5);

		mZDB_list = (ListView) mBodyView.findViewById(R.id.gxq_zdb_detail_listview);

		mViewGroup = (ViewGroup) mBodyView.findViewById(R.id.gxq_zdb_area);

		// The disabled list does not react to touches. Its divider is removed because getView
		// draws a dotted-line background between rows itself.
		mZDB_list.setEnabled(false);
		mZDB_list.setDivider(null);
		mZDB_list.setAdapter(mListAdapter);
	}

	/**
	 * 接收详情和竞猜页面的参数
	 * @param bean
	 */
	public void setBean(GxqAssetP2pPrdDetailParam.PrdInfoInfo bean){
		// Rendering follows at once, so init must already have run.
		this.bean = bean;
		setData();
	}

	@Override
	public void setData() {
		// Only the guessZdb part of bean is rendered.
		setDataOther(bean.guessZdb);
	}

	/**
	 * 设置其他数据
	 * @param guessZdb
	 */
	public void setDataOther(GxqAssetP2pPrdDetailParam.GuessZdb guessZdb){
		// Each of the first two titles shows a description and its value on two lines, joined by a
		// newline.
		mZDB_showTitle1.setText(guessZdb.zdbPropertyTpl.indexTable.lastTradeDateDesc+"\n"+guessZdb.zdbPropertyTpl.indexTable.lastTradeDateValue);
		mZDB_showTitle2.setText(guessZdb.zdbPropertyTpl.indexTable.nextTradeDateDesc+"\n"+guessZdb.zdbPropertyTpl.indexTable.nextTradeDateValue);
		mZDB_showTitle3.setText(guessZdb.zdbPropertyTpl.indexTable.oddsDesc);

		mZDB_showContent1.setText(guessZdb.zdbPropertyTpl.indexTable.lastTradeValue);
		GxqUtils.setColorText(mZDB_showContent2,guessZdb.zdbPropertyTpl.indexTable.nextTradeValue);
		// A majorResult of 0 shows the wait text and hides both arrows. Any other value shows the
		// increase and decrease counts as colored HTML; for example, guessIncrease 12 and
		// guessDecrease 8 render as "12 : 8" in red and green.
		if(guessZdb.zdbPropertyTpl.indexTable.oddsValue.majorResult == 0){
			mZDB_showContent3.setText(guessZdb.zdbPropertyTpl.indexTable.oddsValue.waitDesc);
			mZDB_arrowUp.setVisibility(View.GONE);
			mZDB_arrowDown.setVisibility(View.GONE);
		}else{
			mZDB_arrowUp.setVisibility(View.VISIBLE);
			mZDB_arrowDown.setVisibility(View.VISIBLE);
			mZDB_showContent3.setText(Html.fromHtml("<font color=\"#fb4d4d\">"+guessZdb.zdbPropertyTpl.indexTable.oddsValue.guessIncrease+"</font> : <font color=\"#61c542\">"+guessZdb.zdbPropertyTpl.indexTable.oddsValue.guessDecrease+"</font>"));
		}

		// The column titles are set only when the head has at least five entries; with four or
		// fewer they keep their earlier text.
		if(guessZdb.zdbPropertyTpl.zdbTable.head.size()>4){
			mZDB_listTitle1.setText(guessZdb.zdbPropertyTpl.zdbTable.head.get(0));
			mZDB_listTitle2.setText(guessZdb.zdbPropertyTpl.zdbTable.head.get(1));
			mZDB_listTitle3.setText(guessZdb.zdbPropertyTpl.zdbTable.head.get(2));
			mZDB_listTitle4.setText(guessZdb.zdbPropertyTpl.zdbTable.head.get(3));
			mZDB_listTitle5.setText(guessZdb.zdbPropertyTpl.zdbTable.head.get(4));
		}

		// The adapter gets the same object and redraws the list before the empty-state view is
		// chosen below.
		mListAdapter.setData(guessZdb);

		// An empty list shows the no-record view, and one or more rows hide it.
		if(guessZdb.zdbPropertyTpl.zdbTable.list.size()>0){
			mNoData.setVisibility(View.GONE);
		}else{
			mNoData.setVisibility(View.VISIBLE);
		}

		// The state panel is handled last, after the header and the table are filled.
		setDataForZDB(guessZdb);
	}

	/**
	 * 设置竞猜状态下的不同界面及参数
	 * @param guessZdb
	 */
	public void setDataForZDB(GxqAssetP2pPrdDetailParam.GuessZdb guessZdb){
		// tplId picks the state panel. Cases 1, 2, 3 and 6 start a countdown. Cases 5, 9 and 10
		// show a refresh button. For any other value mNewView stays as it was, and the previous
		// panel, if there is one, is added again.
		if(guessZdb.zdbPropertyTpl.tplId >= 1 && guessZdb.zdbPropertyTpl.tplId <= 12)
			cancelCountDown();
		// Before this switch, ids 1 to 12 cancel any running countdown, so the old panel's timer
		// cannot tick into views that are about to be replaced; any other id leaves that timer
		// running.
		switch (guessZdb.zdbPropertyTpl.tplId) {
		case 1:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_one, null);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_item_text)).setText(guessZdb.zdbPropertyTpl.extra.remainText);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_guess_today)).setText(guessZdb.zdbPropertyTpl.extra.noticeText);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_guess_num)).setText(guessZdb.zdbPropertyTpl.extra.availableAmount);
			// remainSeconds is turned into milliseconds with a long multiply, and the timer ticks
			// once a second, writing into this panel's day, hour, minute and second views.
			mMyCountDownTimer = new MyCountDownTimer(guessZdb.zdbPropertyTpl.extra.remainSeconds*1000L, 1000L, (TextView)mNewView.findViewById(R.id.gxq_zdb_item_day),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_day_text),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_hour),(TextView)mNewView.findViewById(R.id.gxq_zdb_item_minute),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_second));
			mMyCountDownTimer.start();
			// The fall button sends direction "2" with the fall label, and the rise button below
			// sends "1" with the rise label. Both pass the available amount, the dialog notice and
			// the two button labels, after logging an analytics event.
			mNewView.findViewById(R.id.gxq_zdb_drop).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(GxqApplication.getPackageApplication(), "V3_T3_EVENT_12_003");

					GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_ZDB_GUESS, new GxqZDBGuessDialogViewHelper.GxqZDBGuessDialogParam(bean.productId, "2", "跌",guessZdb.zdbPropertyTpl.extra.availableAmount,guessZdb.zdbPropertyTpl.extra.dialogList.noticeText,"重新选择","确认"), new IEventFlower.OnEventCallback() {


						@Override
						public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {

							// A dialog state of 1 clears isRequest; any other state leaves it
							// unchanged.
							if(state == 1){
								isRequest = false;
							}
							return true;
						}
					});
				}
			});

			mNewView.findViewById(R.id.gxq_zdb_rise).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(GxqApplication.getPackageApplication(), "V3_T3_EVENT_12_002");

					GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_ZDB_GUESS, new GxqZDBGuessDialogViewHelper.GxqZDBGuessDialogParam(bean.productId, "1", "涨",guessZdb.zdbPropertyTpl.extra.availableAmount,guessZdb.zdbPropertyTpl.extra.dialogList.noticeText,"重新选择","确认"), new IEventFlower.OnEventCallback() {
						@Override
						public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
							if(state == 1){
								isRequest = false;
							}
							return true;
						}
					});
				}
			});
			break;
		case 2:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_two, null);

			((TextView)mNewView.findViewById(R.id.gxq_zdb_item_text)).setText(guessZdb.zdbPropertyTpl.extra.remainText);
			// The notice goes through setColorText, as the other notice texts in these panels do.
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_state_text), guessZdb.zdbPropertyTpl.extra.noticeText);

			mMyCountDownTimer = new MyCountDownTimer(guessZdb.zdbPropertyTpl.extra.remainSeconds*1000L, 1000L, (TextView)mNewView.findViewById(R.id.gxq_zdb_item_day),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_day_text),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_hour),(TextView)mNewView.findViewById(R.id.gxq_zdb_item_minute),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_second));
			mMyCountDownTimer.start();
			break;
		case 3:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_three, null);

			((TextView)mNewView.findViewById(R.id.gxq_zdb_item_text)).setText(guessZdb.zdbPropertyTpl.extra.remainText);
			((TextView)mNewView.findViewById(R.id.gxq_guess_state_tile)).setText(guessZdb.zdbPropertyTpl.extra.guessRes.title);
			((TextView)mNewView.findViewById(R.id.gxq_guess_num_tile)).setText(guessZdb.zdbPropertyTpl.extra.guessBet.title);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_your_guess)).setText(guessZdb.zdbPropertyTpl.extra.guessRes.value);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_your_guess_num)).setText(guessZdb.zdbPropertyTpl.extra.guessBet.value);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_notice), guessZdb.zdbPropertyTpl.extra.noticeText);

			mMyCountDownTimer = new MyCountDownTimer(guessZdb.zdbPropertyTpl.extra.remainSeconds*1000L, 1000L, (TextView)mNewView.findViewById(R.id.gxq_zdb_item_day),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_day_text),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_hour),(TextView)mNewView.findViewById(R.id.gxq_zdb_item_minute),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_second));
			mMyCountDownTimer.start();
			break;
		case 4:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_four, null);

			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_state_text), guessZdb.zdbPropertyTpl.extra.noticeText);
			break;
		case 5:
			// Panels 5, 9 and 10 share the over-notice rule. When isZdbOver is set, the text goes
			// into the label and the button is hidden. Otherwise the label is blanked and the text
			// goes onto the button.
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_five, null);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_notice),guessZdb.zdbPropertyTpl.extra.noticeText);
			// The formula reads original+win-fee=final, each value in orange, with the fee label
			// and currency unit as plain text; for example 100, 20 and 2 show as 100+20-2 and then
			// the final value.
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_contents),guessZdb.zdbPropertyTpl.extra.detailText);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_formula)).setText(
					Html.fromHtml("<font color=\"#ff9125\">"+guessZdb.zdbPropertyTpl.extra.profitFormula.originalProfit+"+"+
							guessZdb.zdbPropertyTpl.extra.profitFormula.winProfit+"-"+guessZdb.zdbPropertyTpl.extra.profitFormula.fee+
							"</font>(手续费)=<font color=\"#ff9125\">"+guessZdb.zdbPropertyTpl.extra.profitFormula.finalProfit+"</font>元"));

			if(guessZdb.zdbPropertyTpl.extra.overNotice.isZdbOver){
				((TextView)mNewView.findViewById(R.id.gxq_zdb_text)).setText(guessZdb.zdbPropertyTpl.extra.overNotice.text);
				mNewView.findViewById(R.id.gxq_zdb_btn).setVisibility(View.GONE);
			}else{
				((TextView)mNewView.findViewById(R.id.gxq_zdb_text)).setText("");
				mNewView.findViewById(R.id.gxq_zdb_btn).setVisibility(View.VISIBLE);
				((TextView)mNewView.findViewById(R.id.gxq_zdb_btn)).setText(guessZdb.zdbPropertyTpl.extra.overNotice.text);
			}

			// The listener is attached even while the button is hidden. A tap calls
			// refreshView(true), which logs an event and requests with the manual flag.
			mNewView.findViewById(R.id.gxq_zdb_btn).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					refreshView(true);
				}
			});
			break;
		case 6:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_six, null);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_item_text)).setText(guessZdb.zdbPropertyTpl.extra.remainText);

			mMyCountDownTimer = new MyCountDownTimer(guessZdb.zdbPropertyTpl.extra.remainSeconds*1000L, 1000L, (TextView)mNewView.findViewById(R.id.gxq_zdb_item_day),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_day_text),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_hour),(TextView)mNewView.findViewById(R.id.gxq_zdb_item_minute),
					(TextView)mNewView.findViewById(R.id.gxq_zdb_item_second));
			mMyCountDownTimer.start();
			break;
		case 7:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_seven, null);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_state_text), guessZdb.zdbPropertyTpl.extra.noticeText);
			break;
		case 8:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_eight, null);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_state_text),guessZdb.zdbPropertyTpl.extra.noticeText);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_rule_title)).setText(guessZdb.zdbPropertyTpl.extra.rules.title);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_rule_text)).setText(GxqUtils.getStringForList(guessZdb.zdbPropertyTpl.extra.rules.content));
			break;
		case 9:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_nine, null);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_notice),guessZdb.zdbPropertyTpl.extra.noticeText);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_contents),guessZdb.zdbPropertyTpl.extra.detailText);
			if(guessZdb.zdbPropertyTpl.extra.overNotice.isZdbOver){
				((TextView)mNewView.findViewById(R.id.gxq_zdb_text)).setText(guessZdb.zdbPropertyTpl.extra.overNotice.text);
				mNewView.findViewById(R.id.gxq_zdb_btn).setVisibility(View.GONE);
			}else{
				((TextView)mNewView.findViewById(R.id.gxq_zdb_text)).setText("");
				mNewView.findViewById(R.id.gxq_zdb_btn).setVisibility(View.VISIBLE);
				((TextView)mNewView.findViewById(R.id.gxq_zdb_btn)).setText(guessZdb.zdbPropertyTpl.extra.overNotice.text);
			}

			mNewView.findViewById(R.id.gxq_zdb_btn).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					refreshView(true);
				}
			});
			break;
		case 10:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_ten, null);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_notice),guessZdb.zdbPropertyTpl.extra.noticeText);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_contents),guessZdb.zdbPropertyTpl.extra.detailText);
			if(guessZdb.zdbPropertyTpl.extra.overNotice.isZdbOver){
				((TextView)mNewView.findViewById(R.id.gxq_zdb_text)).setText(guessZdb.zdbPropertyTpl.extra.overNotice.text);
				mNewView.findViewById(R.id.gxq_zdb_btn).setVisibility(View.GONE);
			}else{
				((TextView)mNewView.findViewById(R.id.gxq_zdb_text)).setText("");
				mNewView.findViewById(R.id.gxq_zdb_btn).setVisibility(View.VISIBLE);
				((TextView)mNewView.findViewById(R.id.gxq_zdb_btn)).setText(guessZdb.zdbPropertyTpl.extra.overNotice.text);
			}
			
			mNewView.findViewById(R.id.gxq_zdb_btn).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					refreshView(true);
				}
			});
			break;
		case 11:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_eleven, null);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_state_text), guessZdb.zdbPropertyTpl.extra.noticeText);
			((TextView)mNewView.findViewById(R.id.gxq_zdb_state_title)).setText(guessZdb.zdbPropertyTpl.extra.detailText);
			break;
		case 12:
			mNewView = View.inflate(mActivity, R.layout.gxq_asset_zdb_state_twelve, null);
			// Panel 12 places its texts the other way round from panel 11: detailText goes in the
			// state text and noticeText in the title.
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_state_text), guessZdb.zdbPropertyTpl.extra.detailText);
			GxqUtils.setColorText((TextView)mNewView.findViewById(R.id.gxq_zdb_state_title), guessZdb.zdbPropertyTpl.extra.noticeText);
			break;
		default:
			break;
		}

		// mNewView is null only before any panel has been built, so an unknown first id leaves the
		// container untouched.
		if(mNewView != null)
			replaceView(mViewGroup,mNewView);
	}

	/**
	 * Clears the container and gives the panel match-parent params if it has none, since it was
	 * inflated without a parent. It then adds the panel at index 0 and makes the container
	 * visible.
	 */
	private void replaceView(ViewGroup vg,View newView){
		vg.removeAllViews();

		if(newView.getLayoutParams()== null)
			newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		vg.addView(newView,0);
		vg.setVisibility(View.VISIBLE);
	}

	/**
	 * 列表适配器
	 */
	private class ZDBListAdapter extends BaseAdapter{
		/**
		 * Replaced by setData. getCount and getItem both read this object's list, so row count and
		 * row contents stay in step.
		 */
		private GxqAssetP2pPrdDetailParam.GuessZdb mGuessZdb = new GxqAssetP2pPrdDetailParam.GuessZdb();

		public void setData(GxqAssetP2pPrdDetailParam.GuessZdb guessZdb){
			this.mGuessZdb = guessZdb;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mGuessZdb.zdbPropertyTpl.zdbTable.list.size();
		}

		@Override
		public GxqAssetP2pPrdDetailParam.ListItem getItem(int position) {
			return mGuessZdb.zdbPropertyTpl.zdbTable.list.get(position);
		}

		@Override
		public long getItemId(int positon) {
			// The position itself serves as the row id.
			return positon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no convertView, and its holder is stored in
			// the tag; a recycled row reads its holder back from that tag.
			viewHolder holder = new viewHolder();
			if(convertView == null){
				convertView = View.inflate(mActivity,R.layout.gxq_zdb_listview_table_item,null);
				holder.text1 = (TextView) convertView.findViewById(R.id.gxq_list_item_text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.gxq_list_item_text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.gxq_list_item_text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.gxq_list_item_text4);
				holder.text5 = (TextView) convertView.findViewById(R.id.gxq_list_item_text5);

				holder.icon = convertView.findViewById(R.id.gxq_listitem_icon);
				holder.bg = convertView.findViewById(R.id.gxq_zdb_listitem_layout);
				convertView.setTag(holder);
			}else{
				holder = (viewHolder) convertView.getTag();
			}

			// Rows with fewer than five cells show blank texts, so a recycled row does not keep
			// the values of an earlier row.
			if(getItem(position).rowData.size()>4){
				holder.text1.setText(getItem(position).rowData.get(0));
				holder.text2.setText(getItem(position).rowData.get(1));
				holder.text3.setText(getItem(position).rowData.get(2));
				holder.text4.setText(getItem(position).rowData.get(3));
				holder.text5.setText(getItem(position).rowData.get(4));
			}else{
				holder.text1.setText("");
				holder.text2.setText("");
				holder.text3.setText("");
				holder.text4.setText("");
				holder.text5.setText("");
			}

			// The last row gets no background and every other row gets the dotted line, so lines
			// appear only between rows. Both branches set the background because a recycled row
			// may carry either one.
			if(position == getCount()-1){
				holder.bg.setBackgroundDrawable(null);
			}else{
				holder.bg.setBackgroundResource(R.drawable.gxq_zdb_dot_line);
			}

			// Both branches set the icon visibility, so a recycled row never keeps the icon of an
			// earlier row.
			if(getItem(position).rowTag){
				holder.icon.setVisibility(View.VISIBLE);
			}else{
				holder.icon.setVisibility(View.GONE);
			}

			return convertView;
		}

		class viewHolder {
			TextView text1;
			TextView text2;
			TextView text3;
			TextView text4;
			TextView text5;
			View icon;
			View bg;
		}
	}

	@Override
	public View getView() {
		return mBodyView;
	}

	@Override
	public void recycle() {
		// Stopping the countdown keeps onFinish from calling refreshView after the page is
		// recycled.
		cancelCountDown();
	}

	/**
	 * The timer is nulled after cancel, so a second call does nothing.
	 */
	private void cancelCountDown(){
		if(mMyCountDownTimer != null){
			mMyCountDownTimer.cancel();
			mMyCountDownTimer = null;
		}
	}

	//定义一个倒计时的内部类
	public class MyCountDownTimer extends CountDownTimer {

		/**
		 * The views of the panel this timer was built for; the day and day-label pair is shown
		 * only while at least one full day remains.
		 */
		private TextView day;
		private TextView daytext;
		private TextView hour;
		private TextView minute;
		private TextView second;

		public MyCountDownTimer(long millisInFuture, long countDownInterval,TextView day,
				TextView daytext,TextView hour,TextView minute,TextView second) {
			super(millisInFuture, countDownInterval);
			this.day = day;
			this.daytext = daytext;
			this.hour = hour;
			this.minute = minute;
			this.second = second;
		}

		/**
		 * Passing false requests with flag "0" and skips the analytics event that a manual refresh
		 * logs.
		 */
		@Override
		public void onFinish() {
			//刷新本页面
			refreshView(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds are taken by truncation and split into units. For example, 90061000 ms
			// gives sec 90061: second 90061%60=1, minute 1501%60=1, hour 25%24=1, and day 1, so
			// the day views are shown. With 3599 seconds left, the day is 0 and only 59 minutes
			// and 59 seconds are shown.
			long sec = millisUntilFinished/1000;
			second.setText(GxqUtils.exchangeIntergeDecimal(sec%60));
			minute.setText(GxqUtils.exchangeIntergeDecimal((sec/60)%60));
			hour.setText(GxqUtils.exchangeIntergeDecimal((sec/60/60)%24));
			if(sec/60/60/24>0){
				day.setText(GxqUtils.exchangeIntergeDecimal(sec/60/60/24));
				day.setVisibility(View.VISIBLE);
				daytext.setVisibility(View.VISIBLE);
			}else{
				day.setVisibility(View.GONE);
				daytext.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 手动或倒计时结束时重新请求数据
	 */
	public void refreshView(boolean isManually){

		// The third parameter is "1" for a tap and "0" when the countdown ends; product id and
		// type come from bean.
		if(isManually){
			MobclickAgent.onEvent(GxqApplication.getPackageApplication(), "V3_T3_EVENT_12_004");

			mGxqAssetZDBPrdDetailParam.setParams(bean.productId,bean.productType,"1");
		}else{
			mGxqAssetZDBPrdDetailParam.setParams(bean.productId,bean.productType,"0");
		}

		// A new listener is set on each call. A matching reply is rendered through setDataOther,
		// which rebuilds the header, the table and the state panel, and may start a new countdown.
		mGxqAssetZDBPrdDetailParam.setOnHttpRequestParamListener(new IHttpRequester.OnHttpRequestParamListener() {
			@Override
			public void onReceivedData(IHttpRequester.IHttpRequestParam param) {
				// Only a GxqAssetZDBPrdDetailParam response is handled. Its string bean is a
				// GuessZDBP, and the embedded guessZdb goes through the normal render path.
				if(param instanceof GxqAssetZDBPrdDetailParam){
					GxqAssetZDBPrdDetailParam assetParam = (GxqAssetZDBPrdDetailParam) param;

					setDataOther(assetParam.getStringBean().guessZdb);
				}
			}

			@Override
			public boolean onDealingFailed(IHttpRequester.IHttpRequestParam param,
					int failedReason, String retMsg) {
				// On failure the page keeps what it already shows.
				return false;
			}
		});

		if(mRequester == null)
			mRequester = ((GxqApplication)GxqApplication.getPackageApplication()).getHttpRequester();

		// Each call sends the same shared request object with the parameters just set.
		mRequester.request(mGxqAssetZDBPrdDetailParam);
	}
}
