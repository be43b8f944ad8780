/*
 * Shows a fund asset screen: a summary header above a pull-to-refresh list of held fund items,
 * plus two action buttons below. onInit builds the title bar, inflates the layout, attaches the
 * MyUiController header and the row adapter, and wires the clicks. A pull down from the top or
 * onRequestRefreshView sends mTTfundAssetParam through requestHttpData. onReceivedSucceed then
 * fills the header, the list and the buttons from the parsed bean, while a failure only stops the
 * spinner. The button handlers read mTTFundAssetBean, which stays null until the first success, so
 * taps before then do nothing.
 */
package com.garvazo.viewhelpers.asset;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.fragment.GxqTTAssetTips;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.tiantian.GxqTTFundAssetParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogCommonVH;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;

@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_FUND_ASSET_DETAIL_VH)
public class GxqHQVH extends AbsGxqActivityViewHelper {

	/**
	 * One request object is reused for every fetch, and its parsed bean is read back from it in
	 * onReceivedSucceed.
	 */
	private GxqTTFundAssetParam mTTfundAssetParam = new GxqTTFundAssetParam();
	private View mMainView;
	private ListView mListView;
	private MyUiController mUiController;
	private SwipyRefreshLayout mSwipiyRefreshLayout;
	/**
	 * Holds the latest successful response, and is replaced on each success.
	 */
	private GxqTTFundAssetParam.TTFundAssetBean mTTFundAssetBean;

	/**
	 * Builds each fund row: name, purchase amount, current income, an optional one-line
	 * description, label pills and an optional tips icon.
	 */
	private ResLayoutAdapter<GxqTTFundAssetParam.TTFundItem> mListAdapter = new ResLayoutAdapter<GxqTTFundAssetParam.TTFundItem>(
			R.layout.gxq_list_item_3) {
		@Override
		protected void convertItemData(
				DataCoverUiController<GxqTTFundAssetParam.TTFundItem> ctr,
				final GxqTTFundAssetParam.TTFundItem ttFundItem,
				final int position, final int viewType) {
			ctr.setTextToTextView(R.id.gxq_tv_asset_prd_name, ttFundItem.productName);
			ctr.setTextToTextView(R.id.gxq_tv_left_title, ttFundItem.purchaseAmount.desc);
			GxqUtils.setTextViewColor(mActivity, ((TextView) ctr.findView(R.id.gxq_tv_left_value)), ttFundItem.purchaseAmount.value);

			ctr.setTextToTextView(R.id.gxq_tv_right_title, ttFundItem.currentIncome.desc);

			// When the income value is empty its view is hidden, but it still goes through
			// setTextViewColor below.
			if (TextUtils.isEmpty(ttFundItem.currentIncome.value)) {
				ctr.findView(R.id.gxq_tv_right_value).setVisibility(View.GONE);
			} else {
				ctr.findView(R.id.gxq_tv_right_value).setVisibility(View.VISIBLE);
			}

			GxqUtils.setTextViewColor(mActivity, ((TextView) ctr.findView(R.id.gxq_tv_right_value)), ttFundItem.currentIncome.value);

			LinearLayout rightLayout = (LinearLayout) ctr.findView(R.id.gxq_tt_right_tag_or_tips);

			if (!TextUtils.isEmpty(ttFundItem.singleLineDesc)) {
				ctr.findView(R.id.gxq_tv_right_desc).setVisibility(View.VISIBLE);
				ctr.setTextToTextView(R.id.gxq_tv_right_desc, ttFundItem.singleLineDesc);
			} else {
				ctr.findView(R.id.gxq_tv_right_desc).setVisibility(View.GONE);
			}

			// ListView reuses row views, so tags and tips added for an earlier item must be
			// cleared or they would pile up.
			rightLayout.removeAllViews();
			if (ttFundItem.label.size() > 0) {
				int count = ttFundItem.label.size();
				for (int i = 0; i < count; i++) {
					// Margins give an even 5dp between pills. With three labels, the left margins
					// are 5, 2.5 and 2.5 and the right margins are 2.5, 2.5 and 0.
					rightLayout.addView(getTag(ttFundItem.label.get(i), i == 0, i == count - 1));
				}
			}

			// The tips icon is added after every label, so it always sits at the end of the row.
			if (!TextUtils.isEmpty(ttFundItem.tips)) {
				rightLayout.addView(getTips(ttFundItem.tips));
			}
		}

		// Builds one pill-shaped orange label sized by its text, with margins set by its place in
		// the row.
		private View getTag(String tagStr, boolean isFirst, boolean isLast) {
			TextView tv = new TextView(mActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = AndroidUtils.dip2px(mActivity, isFirst ? 5 : 2.5f);
			params.rightMargin = AndroidUtils.dip2px(mActivity, isLast ? 0 : 2.5f);
			tv.setLayoutParams(params);
			tv.setBackgroundResource(R.drawable.gxq_red_corners_20);
			tv.setText(tagStr);
			tv.setPadding(AndroidUtils.dip2px(mActivity, 5.0f), 0, AndroidUtils.dip2px(mActivity, 5), 0);
			tv.setTextColor(Color.parseColor("#FF9125"));
			tv.setTextSize(10.7f);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return tv;
		}

		// Wraps a 13.3dp warning icon, centred in a 23.3dp-wide full-height touch area, so the tap
		// target is bigger than the icon. A tap opens a GxqTTAssetTips dialog with this row's tip
		// text.
		private View getTips(final String title) {
			RelativeLayout rl = new RelativeLayout(mActivity);

			View v = new View(mActivity);
			v.setBackgroundResource(R.drawable.gxq_tt_asset_warm);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AndroidUtils.dip2px(mActivity, 13.3f),AndroidUtils.dip2px(mActivity, 13.3f));
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			v.setLayoutParams(params);

			rl.setOnClickListener(new OnTimerClickListener() {
				@Override
				protected void onClicked(View v) {
					GxqTTAssetTips dialogFragment = GxqTTAssetTips.newInstance(title);
					dialogFragment.show(mActivity.getSupportFragmentManager(), "GxqTTAssetTips");
				}
			});

			rl.addView(v);
			rl.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtils.dip2px(mActivity, 23.3f), LinearLayout.LayoutParams.MATCH_PARENT));
			return rl;
		}
	};

	@Override
	protected View getBodyView() {
		return mMainView;
	}

	@Override
	public int statusBarColor() {
		return Color.parseColor("#ff3cc1cd");
	}

	@Override
	protected void onInit() {
		mHeader.setTitle("活期宝");
		mHeader.setTitleBackgroundColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff3cc1cd));

		mHeader.enableRightView(true, R.drawable.gxq_fund_title_qa, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam("1001"));
			}
		});
		mHeader.setOnBackClicked(R.drawable.gxq_main_md_white_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The header is added before setAdapter, which older Android ListView versions require.
		// Passing false makes it non-selectable, so taps on it do not reach
		// mListOnItemClickListener.
		mMainView = View.inflate(mActivity, R.layout.gxq_tt_fund_asset_pullrefresh_layout, null);
		mListView = (ListView) mMainView.findViewById(R.id.gxq_lv_body);

		mUiController = new MyUiController();
		mUiController.init();
		mListView.addHeaderView(mUiController.getView(), null, false);
		mSwipiyRefreshLayout = (SwipyRefreshLayout) mMainView.findViewById(R.id.gxq_srl);
		mSwipiyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Only a pull from the top reloads data. A pull from any other direction starts no
				// request.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					requestHttpData();
				}
			}
		});

		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(mListOnItemClickListener);

		// The buttons are looked up through the helper's own findViewById rather than mMainView.
		TextView leftBtn = (TextView) findViewById(R.id.gxq_tv_left_btn);
		TextView rightBtn = (TextView) findViewById(R.id.gxq_tv_right_btn);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportEventToUmeng("V3_T3_EVENT_14_001");
				// Taps before the first successful load are ignored because the bean is still
				// null.
				if (mTTFundAssetBean != null) {
					doEvent(GxqEventPrdModel.PRD_DETAIL_1,
							new GxqEventPrdModel.ProductDetailEventParam("", mTTFundAssetBean.marketProductId,
									601));
				}
			}
		});

		rightBtn.setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				reportEventToUmeng("V3_T3_EVENT_14_002");
				if (mTTFundAssetBean != null) {
					// Redemption opens only when at least one fund is held. Otherwise a one-button
					// dialog tells the user there is nothing to withdraw and suggests topping up
					// first.
					if (mTTFundAssetBean.fundList.size() > 0) {
						doEvent(GxqEventTradeModel.REDEEM);
					} else {
						doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("暂没有可取现基金，先去充值吧"));
					}
				}
			}
		});
	}

	private void requestHttpData() {
		// setParams refreshes the request parameters before each send.
		mTTfundAssetParam.setParams();
		requestHttpParam(mTTfundAssetParam);
	}

	/**
	 * A null tradeState leaves both buttons as they are. Only the left button's enabled state
	 * follows the server, through canSell; the right button only gets new text.
	 */
	private void setBuyState(GxqTTFundAssetParam.TradeState tradeState) {
		if (tradeState != null) {
			TextView leftBtn = (TextView) findViewById(R.id.gxq_tv_left_btn);
			TextView rightBtn = (TextView) findViewById(R.id.gxq_tv_right_btn);
			leftBtn.setEnabled(tradeState.canSell());
			leftBtn.setText(tradeState.sellDesc);
			rightBtn.setText(tradeState.redeemDesc);
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		super.onRequestRefreshView(param);
		requestHttpData();
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		// The spinner is stopped on both success and failure, so neither path leaves it running.
		mSwipiyRefreshLayout.setRefreshing(false);
		GxqTTFundAssetParam.TTFundAssetBean ttFundAssetBean = mTTfundAssetParam.getStringBean();
		mTTFundAssetBean = ttFundAssetBean;
		// The header is filled first. The item click handler later reads total and accumulated
		// income from the header's text views.
		mUiController.convertData(ttFundAssetBean);
		mListAdapter.setItemDatas(ttFundAssetBean.fundList);
		setBuyState(ttFundAssetBean.tradeState);
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		// Stops the spinner before the base class handles the error and decides the return value.
		mSwipiyRefreshLayout.setRefreshing(false);
		return super.onReceivedFailed(params, errorCode, errorMsg);
	}

	private AdapterView.OnItemClickListener mListOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has one header view, so shift the position back by one
			GxqTTFundAssetParam.TTFundItem ttFundItem = mListAdapter.getItem(position - 1);
			// The adapter index is shifted by one because the header occupies list position 0.
			if (ttFundItem != null) {
				// Passes the header's displayed strings, not values from the bean, so the detail
				// screen gets exactly what is on screen.
				String totalAsset = ((TextView)mUiController.findView(R.id.gxq_tv_asset_total_value)).getText().toString();
				String incomeAll = ((TextView)mUiController.findView(R.id.gxq_tv_income_all_value)).getText().toString();

				reportEventToUmeng("V3_T3_EVENT_14_009");
				// productType is unboxed here, so a missing value in the response would throw.
				doEvent(GxqEventUserModel.USER_ASSET_PRD_DETAIL, new GxqEventUserModel.UserAssetPrdDetailParam(ttFundItem.productName, ttFundItem.productId, ttFundItem.productType.intValue(), totalAsset, incomeAll, 6));
			}
		}
	};

	@Override
	protected void onRecycle() {
		// Releases the header controller when this helper is recycled.
		mUiController.recycle();
	}

	/**
	 * Controls the summary header, inflated from gxq_tt_fund_asset_layout and fed by convertData
	 * on each success.
	 */
	private class MyUiController extends DataCoverUiController<GxqTTFundAssetParam.TTFundAssetBean> {
		/**
		 * Kept so the activity row's click handler reads the config from the latest response, not
		 * from the one current when the handler was set.
		 */
		private GxqTTFundAssetParam.TTFundAssetBean iTtFundAssetBean;

		public MyUiController() {
			super(mActivity, R.layout.gxq_tt_fund_asset_layout);
		}

		@Override
		public void init() {
			super.init();
			// The activity row is hidden when fundActConfig is empty, so this handler only fires
			// while a config is shown.
			findView(R.id.gxq_rl_activity).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
							new GxqActivityCenterViewHelper.GxqActivityCenterParam(iTtFundAssetBean.fundActConfig.url, iTtFundAssetBean.fundActConfig.title));
				}
			});
		}

		@Override
		protected void onConvertData(GxqTTFundAssetParam.TTFundAssetBean ttFundAssetBean) {
			iTtFundAssetBean = ttFundAssetBean;
			final ArrayList<GxqTTFundAssetParam.TTFundAssetData> propertyHeads = ttFundAssetBean.propertyHeads;
			// Needs at least three entries: index 0 is total assets, 1 is today's income and 2 is
			// accumulated income. With two or fewer, the header keeps its previous text.
			if (propertyHeads.size() > 2) {
				GxqTTFundAssetParam.TTFundAssetData totalAsset = propertyHeads.get(0);
				setTextToTextView(R.id.gxq_tv_asset_total_title, totalAsset.desc);
				setTextToTextView(R.id.gxq_tv_asset_total_value, totalAsset.value);

				GxqTTFundAssetParam.TTFundAssetData todayAsset = propertyHeads.get(1);
				setTextToTextView(R.id.gxq_tv_asset_income_title, todayAsset.desc);
				setTextToTextView(R.id.gxq_tv_asset_income_value, todayAsset.value);

				GxqTTFundAssetParam.TTFundAssetData accumulatedIncome = propertyHeads.get(2);
				setTextToTextView(R.id.gxq_tv_income_all_title, accumulatedIncome.desc);
				setTextToTextView(R.id.gxq_tv_income_all_value, accumulatedIncome.value);

				setTextToTextView(R.id.gxq_tv_act, iTtFundAssetBean.fundActConfig.title);
			}

			// The activity row follows fundActConfig on every response, whatever the size of
			// propertyHeads.
			findView(R.id.gxq_rl_activity).setVisibility(ttFundAssetBean.fundActConfig.isEmpty() ? View.GONE : View.VISIBLE);

			// The empty-state background is shown only when the fund list is empty, and hidden
			// otherwise.
			findView(R.id.gxq_tt_fund_bg).setVisibility(ttFundAssetBean.fundList.size() <= 0 ? View.VISIBLE : View.GONE);

			// Each response sets a new listener in place of the old one. The listener captures
			// this response's list, so the dialog shows the third entry's popupTips.
			if (propertyHeads.size() > 2) {
				GxqHQVH.this.findViewById(R.id.tt_func_icon_tips).setOnClickListener(new OnTimerClickListener() {
					@Override
					protected void onClicked(View v) {
						doEvent(GxqEventNormalModel.EVENT_COMMON_DIALOG_WITH_ONE_BTN,
								new GxqDialogCommonVH.CommonDialogParams("未结转收益",
										propertyHeads.get(2).popupTips,
										"我知道了"));
					}
				});
			}
		}
	}
}
