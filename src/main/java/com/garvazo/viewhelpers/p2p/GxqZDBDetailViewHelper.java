/*
 * Shows the detail page for one product: a native summary page with labels, an income figure, a
 * field list, coupons and a three-part template section, plus one or two web pages stacked in a
 * snap layout, and a buy bar underneath. onRequestRefreshView puts the product id on the shared
 * request object mPrdParam and sends it. onReceivedSucceed then calls onDealingDetail, which reads
 * the parsed bean into detail and mZDBdata and fills every view from them. The adapters and click
 * handlers read those two fields at the moment they run, so they always see the latest response.
 * The buy bar routes to the order, the calculator or a state dialog depending on the product's
 * sell status.
 */
package com.garvazo.viewhelpers.p2p;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqLeadToFinancialUtils;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.requestparam.GxqPrdP2pDetail1Param;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.scroll.GxqProductDetailInfoPage;
import com.garvazo.utils.scroll.GxqScrowWebview;
import com.garvazo.utils.scroll.GxqSnapPageLayout;
import com.garvazo.utils.views.DefineFiledListAdapter;
import com.garvazo.utils.views.GxqPrdBuyBtnView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqCaculateViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqWebView;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventPrdModel.PRD_DETAIL_ZDB)
public class GxqZDBDetailViewHelper extends AbsGxqActivityViewHelper {
	private View mBodyView;
	private LinearLayout mBuyLayout;
	private GxqPrdBuyBtnView mPrdBuyView;
	private View mMainView;
	private ListView mDeatailInfoList, mDeatailContent;
	private GridView mGridView;
	private DefineFiledListAdapter mListAdapter;
	/**
	 * Parameter from the last refresh. It is kept so that the dialog shown for sell status 5 can
	 * request the same product again.
	 */
	private GxqEventPrdModel.ProductDetailEventParam prdInfo;
	/**
	 * One request object reused for every load: setProduct, then requestHttpParam, and after
	 * success getStringBean returns the parsed detail.
	 */
	private GxqPrdP2pDetail1Param mPrdParam = new GxqPrdP2pDetail1Param();
	private TextView mTitle, mlableLeft, mlableRight, mSevenVaule, mSevenTitle, mZDBtitle, mZDBpart1Title, mZDBpart1Text, mZDBpart2Title, mZDBpart3Title;
	private ListView mCouponList;
	private CouponListAdapater mCouponListAdapater = new CouponListAdapater();
	private GxqSnapPageLayout mcoySnapPageLayout = null;
	private GxqSnapPageLayout.McoySnapPage bottomWebPage = null, topWebPage = null;
	private GxqProductDetailInfoPage topPage = null;
	private JfzImageView maxImg;
	private int mScreenWidth;
	/**
	 * Starts as an empty bean, so the buy, rule and free-play handlers have an object to pass
	 * before the first response arrives. onDealingDetail replaces it.
	 */
	private GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = new GxqPrdP2pDetail1Param.P2pPrdDetail1();
	/**
	 * Both the grid and the step-list adapter read their area lists straight from this field. It
	 * is replaced only when a response carries at least one template.
	 */
	private GxqPrdP2pDetail1Param.ZDBdata mZDBdata = new GxqPrdP2pDetail1Param.ZDBdata();
	private GridAdapater mGridAdapater = new GridAdapater();

	/**
	 * Builds the buy bar and stores it in mPrdBuyView. onInit must call this before any response
	 * is handled, because onDealingDetail calls setBuyBtnState and showCaculate on that view.
	 */
	private View getScrollingBtn() {
		mPrdBuyView = new GxqPrdBuyBtnView(this);
		mPrdBuyView.init();
		mPrdBuyView.setOnBuyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyPro();
			}
		});
		mPrdBuyView.setOnCaculateBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCaculate();
			}
		});

		return mPrdBuyView.getBuyView();
	}

	private void showCaculate() {
		// Reads the bean again from mPrdParam instead of using the detail field. Both hold the
		// same object after a successful response.
		GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = mPrdParam.getStringBean();
		// Profit bounds are divided by 100.0, so a start of 850 becomes 8.5. Share unit, maximum
		// amount and financing time limit are passed through unchanged.
		doEvent(GxqEventNormalModel.EVENT_DAILOG_CACULATOR, new GxqCaculateViewHelper.CalulateParam(detail.extra.getProfitStart() / 100.0d, detail.extra.getProfitEnd() / 100.0d, "预计最高收益(元)", "预计保底收益(元)", true,
				detail.extra.computeRule.shareUnit.doubleValue(), detail.extra.computeRule.maxAmount.doubleValue(), detail.financingTimeLimit.intValue()));
		reportEventToUmeng("V3_T2_EVENT_04_008");
	}

	/**
	 * When jumpToFinancesApp is "1", the user is sent to the finance app through its download URL
	 * and no event is reported. Otherwise sell status decides the action: 1 opens the P2P order, 5
	 * shows a one-button notice and then reloads, and any other value goes to PRD_BUY_STATE_CHECK.
	 */
	private void buyPro() {
		if (detail != null) {
			if (!TextUtils.isEmpty(detail.jumpToFinancesApp) && "1".equals(detail.jumpToFinancesApp)) {// 理财app
				GxqLeadToFinancialUtils uitls = new GxqLeadToFinancialUtils(this);
				uitls.jumpFinancialApp(detail.downloadFinancesAppUrl);
			} else {
				reportEventToUmeng("V3_T2_EVENT_04_005");
				if (detail.sellStatus.intValue() == 1) {
					doEvent(GxqEventTradeModel.BUY_PRD, new GxqP2pOrderViewHelper.GxqP2pTradeOrderParam(detail.productName, detail.productId, detail.prdType.intValue()));
				} else if (detail.sellStatus.intValue() == 5) {
					// After the notice closes, the detail is requested again so that the buy
					// button reflects the new sell status. This is skipped if no refresh parameter
					// has been received yet. The callback always returns true.
					doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("有用户下单暂未付款，您多刷新还有机会哦!"), new IEventFlower.OnEventCallback() {
						@Override
						public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
							if (prdInfo != null) {
								mPrdParam.setProduct(prdInfo.prdId);
								requestHttpParam(mPrdParam);
							}
							return true;
						}
					});
				} else {
					doEvent(GxqEventPrdModel.PRD_BUY_STATE_CHECK, new GxqEventPrdModel.BuyStateCheckParam(detail.sellStatus.intValue()));
				}
			}
		}
	}

	/**
	 * Lists area_2's steps using two layouts chosen by position parity. Because getViewTypeCount
	 * is 2, a recycled convertView always comes from the same layout as the row, and its tag is a
	 * viewHolder filled from that layout.
	 */
	private BaseAdapter mContentListAdapter = new BaseAdapter() {
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mZDBdata.area_2.list.get(position);
		}

		@Override
		public int getCount() {
			return mZDBdata.area_2.list.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Even rows use type 0 and odd rows type 1. For example, position 3 gives 3 % 2 = 1,
			// so it gets layout two.
			return position % 2;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int modelType = getItemViewType(position);
			switch (modelType) {
			case 0:
				viewHolder holder;
				if (convertView == null) {
					holder = new viewHolder();
					convertView = View.inflate(mActivity, R.layout.gxq_zdb_listview_item_one, null);
					holder.title = (TextView) convertView.findViewById(R.id.gxq_zdb_listview_item_title);
					holder.dealer = (JfzImageView) convertView.findViewById(R.id.gxq_zdb_listview_item_view);
					holder.arrow = convertView.findViewById(R.id.gxq_zdb_listview_item_vertical_arrow);
					holder.content = (TextView) convertView.findViewById(R.id.gxq_zdb_listview_item_content);
					convertView.setTag(holder);
				} else {
					holder = (viewHolder) convertView.getTag();
				}
				// Only the first row shows the vertical arrow. The else branch resets it because a
				// recycled even-row view may still show the arrow from position 0.
				if (position == 0) {
					holder.arrow.setVisibility(View.VISIBLE);
				} else {
					holder.arrow.setVisibility(View.GONE);
				}
				GxqPrdP2pDetail1Param.ZDBdataAreaItem itemBean = (GxqPrdP2pDetail1Param.ZDBdataAreaItem) getItem(position);
				holder.title.setText(itemBean.stepTitle);
				// stepDesc is turned into a single string by GxqUtils.getStringForList before it
				// is shown.
				holder.content.setText(GxqUtils.getStringForList(itemBean.stepDesc));
				holder.dealer.showImage(new ImageLoaderOptions.Builder().setLoadObj(itemBean.logUrl).build());
				break;
			case 1:
				viewHolder holder1;
				if (convertView == null) {
					holder1 = new viewHolder();
					convertView = View.inflate(mActivity, R.layout.gxq_zdb_listview_item_two, null);
					holder1.title = (TextView) convertView.findViewById(R.id.gxq_zdb_listview_item_title);
					holder1.dealer = (JfzImageView) convertView.findViewById(R.id.gxq_zdb_listview_item_view);
					holder1.arrow = convertView.findViewById(R.id.gxq_zdb_listview_item_vertical_arrow);
					holder1.content = (TextView) convertView.findViewById(R.id.gxq_zdb_listview_item_content);
					convertView.setTag(holder1);
				} else {
					holder1 = (viewHolder) convertView.getTag();
				}
				GxqPrdP2pDetail1Param.ZDBdataAreaItem itemBean2 = (GxqPrdP2pDetail1Param.ZDBdataAreaItem) getItem(position);
				holder1.title.setText(itemBean2.stepTitle);
				// Odd rows never show the arrow, whether the view is new or recycled.
				holder1.arrow.setVisibility(View.GONE);
				holder1.content.setText(GxqUtils.getStringForList(itemBean2.stepDesc));
				holder1.dealer.showImage(new ImageLoaderOptions.Builder().setLoadObj(itemBean2.logUrl).build());
				break;
			}

			return convertView;
		}

	};

	/**
	 * Shared by both step layouts, because both inflate views with the same ids.
	 */
	class viewHolder {
		TextView title;
		JfzImageView dealer;
		View arrow;
		TextView content;
	}

	/**
	 * Holder for coupon rows: text, icon and the arrow that marks a jumpable coupon.
	 */
	class viewHolder1 {
		TextView text;
		JfzImageView ivportraitl;
		View arrow;
	}

	@Override
	protected void onInit() {
		// mBodyView is the outer page with the buy bar and the snap layout. mMainView is the
		// native detail content that becomes the top snap page when there is no H5 detail URL.
		mBodyView = View.inflate(mActivity, R.layout.gxq_p2p_detail, null);
		mBuyLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_prd_buy_button);
		mBuyLayout.addView(getScrollingBtn());
		mMainView = View.inflate(mActivity, R.layout.gxq_zdb_detail_page_native, null);
		// Back first goes to backPress. The header's own back runs only when backPress returns
		// false.
		mHeader.setOnBackClicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!backPress()) {
					mHeader.backPressed();
				}
			}
		});

		mcoySnapPageLayout = (GxqSnapPageLayout) mBodyView.findViewById(R.id.gxq_prd_detail_expanded_menu);

		// Wraps mMainView's scroll view so the snap layout can treat it as a page.
		topPage = new GxqProductDetailInfoPage(mActivity, mMainView, R.id.product_scrollview);
		mTitle = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_title);
		mlableLeft = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_flag);
		mlableRight = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_flag2);
		mSevenTitle = (TextView) mMainView.findViewById(R.id.gxq_market_pdt_seven_title);
		mSevenVaule = (TextView) mMainView.findViewById(R.id.gxq_market_detail_seven_value);

		mDeatailInfoList = (ListView) mMainView.findViewById(R.id.gxq_gxq_market_detail_listview);

		mListAdapter = new DefineFiledListAdapter(mActivity);
		// Disabling the list turns off row clicks and selection, so it only displays fields.
		mDeatailInfoList.setEnabled(false);
		mDeatailInfoList.setDivider(null);
		mDeatailInfoList.setAdapter(mListAdapter);

		mCouponList = (ListView) mMainView.findViewById(R.id.gxq_coupon_list);
		mCouponList.setEnabled(false);

		// 优惠券
		mCouponList = (ListView) mMainView.findViewById(R.id.gxq_prd_detail_coupon_list);
		mCouponList.setDivider(null);
		mCouponList.setAdapter(mCouponListAdapater);
		// The adapter is also the click listener. Tapping a coupon runs that coupon's jump action.
		mCouponList.setOnItemClickListener(mCouponListAdapater);
		mCouponList.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
		// Runs last, after mMainView is inflated, because it looks up the template views inside
		// it.
		initZDB();
	}

	/**
	 * Grid for area_1's items. Each cell shows the item's logDesc text and its logUrl icon.
	 */
	private class GridAdapater extends BaseAdapter {

		@Override
		public int getCount() {
			return mZDBdata.area_1.list.size();
		}

		@Override
		public Object getItem(int position) {
			return mZDBdata.area_1.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VHolder hodler = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.gxq_zdb_grid, null);
				hodler = new VHolder();
				hodler.textView = (TextView) convertView.findViewById(R.id.gxq_zdb_prd_text);
				hodler.view = (JfzImageView) convertView.findViewById(R.id.gxq_zdb_prd_view);
				convertView.setTag(hodler);
			}
			// The tag is read on both paths. A newly inflated view had its tag set just above.
			hodler = (VHolder) convertView.getTag();
			GxqPrdP2pDetail1Param.ZDBdataAreaItem bean = (GxqPrdP2pDetail1Param.ZDBdataAreaItem) getItem(position);
			hodler.setItem(bean.logDesc, bean.logUrl);
			return convertView;
		}

		private class VHolder {
			private TextView textView;
			private JfzImageView view;

			public void setItem(String text, String icon) {
				textView.setText(text);
				view.showImage(new ImageLoaderOptions.Builder().setLoadObj(icon).build());
			}
		}
	}

	/**
	 * Finds the template views and wires the two buttons. Both buttons pass detail as it is at
	 * click time, so a click before any response passes the empty bean.
	 */
	private void initZDB() {
		mZDBtitle = (TextView) mMainView.findViewById(R.id.gxq_gxq_market_zdb_title);
		mZDBpart1Title = (TextView) mMainView.findViewById(R.id.gxq_gxq_market_zdb_part1);
		mZDBpart1Text = (TextView) mMainView.findViewById(R.id.gxq_gxq_market_zdb_part1_content);
		mZDBpart2Title = (TextView) mMainView.findViewById(R.id.gxq_gxq_market_zdb_part2);
		mZDBpart3Title = (TextView) mMainView.findViewById(R.id.gxq_gxq_market_zdb_part3);
		maxImg = (JfzImageView) mMainView.findViewById(R.id.gxq_gxq_market_zdb_part3_img);
		mDeatailContent = (ListView) mMainView.findViewById(R.id.gxq_zdb_detail_listview);
		mDeatailContent.setEnabled(false);
		mDeatailContent.setDivider(null);
		mDeatailContent.setAdapter(mContentListAdapter);
		mMainView.findViewById(R.id.gxq_zdb_more_rule).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reportEventToUmeng("V3_T2_EVENT_04_003");
				doEvent(GxqEventNormalModel.EVENT_ZDB_MORE_RULE, new GxqZDBMoreRuleDialogViewHelper.GxqZDBMoreRuleDialogParam(detail));
			}
		});

		mMainView.findViewById(R.id.gxq_zdb_free_play).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reportEventToUmeng("V3_T2_EVENT_04_004");
				doEvent(GxqEventPrdModel.PRD_GXQ_ZDB_FREE_PLAY, new GxqZDBFreePlayViewHelper.ZDBFreeplayEventParam(detail));
			}
		});
		mGridView = (GridView) mMainView.findViewById(R.id.gxq_prd_gridview);
		mGridView.setAdapter(mGridAdapater);
		mGridView.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
	}

	private int textWith = 0;
	private double leftLenth = 0;
	/**
	 * Set on the first successful response. Later responses, such as the reload after sell status
	 * 5, leave the existing web pages and snap layout as they are.
	 */
	private boolean webPagesCreated = false;

	public void setTextForLeftLenth(int progress) {
		LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		double length = mScreenWidth - leftLenth * 2;
		paramsStrength.leftMargin = (int) ((double) progress * length / 100 + leftLenth - textWith * 0.4);
	}

	private void onDealingDetail() {
		// Every call replaces detail with the bean parsed from the latest response. All views
		// below are filled from it.
		detail = mPrdParam.getStringBean();
		mTitle.setText(detail.productName);
		showShoare(detail.appJumpBean);
		mCouponListAdapater.setData(detail.coupon);
		// Only the first template entry is used. When the list is empty, mZDBdata keeps its
		// previous value and the adapters are not notified.
		if (detail.extra.midTpl.size() > 0) {
			mZDBdata = detail.extra.midTpl.get(0).data;
			mZDBtitle.setText(mZDBdata.tpl_title);
			mZDBpart1Title.setText(mZDBdata.area_1.title);
			mZDBpart2Title.setText(mZDBdata.area_2.title);
			mZDBpart3Title.setText(mZDBdata.area_3.title);
			mZDBpart1Text.setText(mZDBdata.area_1.content);
			// Only the first entry of area_3's list is shown, as the single large image. The image
			// is hidden when the list is empty.
			if (mZDBdata.area_3.list.size() > 0) {
				maxImg.showImage(new ImageLoaderOptions.Builder().setLoadObj(mZDBdata.area_3.list.get(0)).build());
				maxImg.setVisibility(View.VISIBLE);
			} else {
				maxImg.setVisibility(View.GONE);
			}
			// The adapters read mZDBdata directly, so they must be told to redraw after the field
			// is swapped.
			mGridAdapater.notifyDataSetChanged();
			mContentListAdapter.notifyDataSetChanged();
		}

		// Only the first label on each side is shown. A side with no labels is hidden.
		if (detail.lable.leftLabel.size() > 0) {
			mlableLeft.setText(detail.lable.leftLabel.get(0));
			mlableLeft.setVisibility(View.VISIBLE);
		} else {
			mlableLeft.setVisibility(View.GONE);
		}

		if (detail.lable.rightLabel.size() > 0) {
			mlableRight.setText(detail.lable.rightLabel.get(0));
			mlableRight.setVisibility(View.VISIBLE);
		} else {
			mlableRight.setVisibility(View.GONE);
		}
		mSevenVaule.setText(detail.getTotolIncome());
		mSevenTitle.setText(detail.incomeTitle);
		// The field-list container is hidden when the response carries no fields.
		mMainView.findViewById(R.id.gxq_gxq_market_detail_listview_layout).setVisibility(detail.prdFieldList.size() > 0 ? View.VISIBLE : View.GONE);
		mListAdapter.setDefineField(detail.prdFieldList);
		// the web pages are only created on the first successful response
		if (!webPagesCreated) {
			webPagesCreated = true;
			// Without an H5 detail URL, the native page sits above a web page loaded from
			// h5MoreDetail.tabUrl, and loading is hidden at once. With a URL, both pages are web
			// views, and loading is hidden only when the top page reports progress of 100.
			if (TextUtils.isEmpty(detail.h5Detail.url)) {
				GxqScrowWebview SW2 = new GxqScrowWebview(mActivity);
				bottomWebPage = SW2;
				SW2.setViewHelper(this);
				SW2.loadUrl(detail.h5MoreDetail.tabUrl);
				mcoySnapPageLayout.setSnapPages(topPage, bottomWebPage);
				hideLoading();
			} else {
				GxqScrowWebview SW = new GxqScrowWebview(mActivity);
				topWebPage = SW;
				SW.setOnGxqWebViewListener(new GxqWebView.OnGxqWebViewListener() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (newProgress >= 100) {
							hideLoading();
						}
					}
				});
				SW.setViewHelper(this);
				SW.loadUrl(detail.h5Detail.url);
				GxqScrowWebview SW2 = new GxqScrowWebview(mActivity);
				bottomWebPage = SW2;
				SW2.setViewHelper(this);
				SW2.loadUrl(detail.h5MoreDetail.tabUrl);
				mcoySnapPageLayout.setSnapPages(topWebPage, bottomWebPage);
			}
		} else {
			// The pages already exist, so a repeat response only needs to hide loading.
			hideLoading();
		}
		// The buy bar gets sell status, button title, remaining amount and the purchase warning.
		// It is updated last, after the pages are set up.
		mPrdBuyView.setBuyBtnState(detail.sellStatus, detail.buyButtonTitle, detail.remainingAmount, detail.getApplayWarn());
		mPrdBuyView.showCaculate(detail.isNeedCalculator);

	}

	/**
	 * The share button is enabled only when the jump bean has properties set. Its click runs that
	 * bean's jump action.
	 */
	protected void showShoare(final AppJumpBean appJumpBean) {
		final AppJumpBean share = appJumpBean;
		if (share.isPropertyNull()) {
			mHeader.enableRightView(false, R.drawable.gxq_share_right_btn, null);
		} else {
			mHeader.enableRightView(true, R.drawable.gxq_share_right_btn, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					share.doAppJumpAction(GxqZDBDetailViewHelper.this);
				}
			});
		}

	}

	@Override
	protected void onRecycle() {
		// Only pages that were created are recycled. topWebPage stays null when the native page is
		// used on top.
		if (topWebPage != null) {
			topWebPage.recycle();
		}
		if (bottomWebPage != null) {
			bottomWebPage.recycle();
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// Loading is shown first and is hidden later by onDealingDetail or onReceivedFailed. With
		// a null parameter, no request is sent and the indicator stays up.
		showLoading();
		if (param != null) {
			prdInfo = (GxqEventPrdModel.ProductDetailEventParam) param;
			mPrdParam.setProduct(prdInfo.prdId);
			requestHttpParam(mPrdParam);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// The base handling runs before the views are filled from the response.
		super.onReceivedSucceed(params);

		onDealingDetail();
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		// Hides loading before the base class handles the error. The base class's result is
		// returned unchanged.
		hideLoading();
		return super.onReceivedFailed(params, errorCode, errorMsg);
	}

	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	/**
	 * Adapter and click listener for the coupon list. It starts with an empty list, so the list
	 * shows nothing before the first response.
	 */
	private class CouponListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
		private List<GxqPrdP2pDetail1Param.CouponData> mlist = new ArrayList<GxqPrdP2pDetail1Param.CouponData>();

		public void setData(List<GxqPrdP2pDetail1Param.CouponData> list) {
			// Keeps the given list reference rather than a copy, then redraws.
			mlist = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder1 holder;
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.gxq_coupon_prd_list_item, null);
				holder = new viewHolder1();
				holder.text = (TextView) convertView.findViewById(R.id.gxq_coupon_text);
				holder.ivportraitl = (JfzImageView) convertView.findViewById(R.id.gxq_coupon_ico);
				holder.arrow = convertView.findViewById(R.id.gxq_coupon_arrow);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder1) convertView.getTag();
			}
			GxqPrdP2pDetail1Param.CouponData item = (GxqPrdP2pDetail1Param.CouponData) getItem(position);
			// The arrow appears only on coupons whose jump action is not empty.
			holder.arrow.setVisibility(item.jumpAction.isEmpty() ? View.GONE : View.VISIBLE);
			holder.text.setText(item.text);
			holder.ivportraitl.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.icon).build());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GxqPrdP2pDetail1Param.CouponData item = (GxqPrdP2pDetail1Param.CouponData) getItem(position);
			item.jumpAction.doAppJumpAction(GxqZDBDetailViewHelper.this);
		}
	}

}
