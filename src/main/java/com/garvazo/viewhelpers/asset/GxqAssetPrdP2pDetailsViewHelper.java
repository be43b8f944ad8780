/*
 * Shows the detail screen for one held P2P product: a header with total amount and income, and two
 * tabs with a sliding cursor over a ViewPager that holds an income page and a trade record page.
 * onRequestRefreshView stores the event parameter and sends the detail request, and first sends a
 * price trend request when the product type is P2P_GOLD. When the detail response arrives,
 * onReceivedSucceed builds both pages, attaches the pager adapter, selects the first tab and fills
 * the header. A trend response feeds chart points into the income page. The pages read the shared
 * mPrdInfoInfo and mPrdParam, so they are built only after both are set.
 */
package com.garvazo.viewhelpers.asset;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqPrdType;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqAssetP2pPrdDetailParam;
import com.garvazo.utils.requestparam.gold.GxqGoldTrendParams;
import com.garvazo.utils.views.chart.GxqTrendView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.CommonAdapter;
import com.melronix.view.utils.DataCoverUiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventUserModel.USER_ASSET_PRD_P2P)
public class GxqAssetPrdP2pDetailsViewHelper extends AbsGxqActivityViewHelper {

	/**
	 * Event parameter carrying product id, type and name as strings; the type is converted to an
	 * int only when getPrdType is called.
	 */
	public static class P2pPrdDetailParam implements IEventFlower.IEventParam {
		private String prdId;
		private String prdType;
		private String prdName;
		public P2pPrdDetailParam(String prdId,String prdType,String prdName){
			this.prdId = prdId;
			this.prdType = prdType;
			this.prdName = prdName;
		}
		public int getPrdType(){
			return FormatUtil.getString2Int(prdType);
		}
	}

	private static final String TAG = "GxqAssetPrdP2pDetailsViewHelper";

	private View mBodyView;
	private ViewPager mViewPager;
	private TextView mTabView1;
	private TextView mTabView2;
	private TextView mTotalAmount;
	private TextView mTotalIncome;
	private TextView mOwnCash;
	private TextView mPrdIncome;
	private GxqCursorView mCursorView;
	private TradeRecordDetailPage mTradeRecordDetailPage;
	private IncomeDetailPage mIncomeDetailPage;
	/**
	 * Created once and reused for every refresh, so onReceivedSucceed can recognise the detail
	 * response by comparing references with this instance.
	 */
	private GxqAssetP2pPrdDetailParam mGxqAssetP2pPrdDetailParam = new GxqAssetP2pPrdDetailParam();
	/**
	 * Null until the first detail response is parsed; the header button checks it before jumping
	 * to the product details.
	 */
	private GxqAssetP2pPrdDetailParam.PrdInfoInfo mPrdInfoInfo;
	/**
	 * Set from the event parameter before any request is sent, so IncomeDetailPage.initView can
	 * rely on prdType when the response later builds the page.
	 */
	private GxqEventUserModel.UserAssetPrdDetailParam mPrdParam;
	/**
	 * Slot 0 holds the income page and slot 1 the trade record page; both are filled before the
	 * pager adapter is attached, because the adapter and the page change listener index this array
	 * by pager position.
	 */
	private IPageView pageViews[] = new IPageView[2];

	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onInit() {
		mBodyView = View.inflate(mActivity, R.layout.gxq_asset_p2p_prd_detail, null);
		mViewPager = (ViewPager) mBodyView
				.findViewById(R.id.gxq_asset_p2p_prd_detail_viewpager);
		mTabView1 = (TextView) mBodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_tab1);
		mTabView2 = (TextView) mBodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_tab2);

		mTotalAmount = (TextView) mBodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_totalamount_value);
		mTotalIncome = (TextView) mBodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_totalIncome_value);
		mOwnCash = (TextView) mBodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_totalamount_descript);
		mPrdIncome = (TextView) mBodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_totalIncome_descript);

		mCursorView = (GxqCursorView) mBodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_cursor);
		// The cursor gets two positions, matching the two tabs that setCurrentTab scrolls it
		// between.
		mCursorView.setCursorView(View.inflate(mActivity, R.layout.gxq_my_coupon_cursor, null), 2);

		// Listeners are wired only after the header, tabs and pager have been looked up above,
		// since uiInit uses all of them.
		uiInit();

		setToBodyView();
	}

	/**
	 * Copies tab titles and the two header totals with their descriptions from mPrdInfoInfo; it is
	 * called only after a detail response has set that field.
	 */
	private void setUiRefresh(){
		mTabView1.setText(mPrdInfoInfo.summaryData.title);
		mTabView2.setText(mPrdInfoInfo.tradeRecord.title);

		mTotalAmount.setText(mPrdInfoInfo.totalAmount.value);
		mTotalIncome.setText(mPrdInfoInfo.totalIncome.value);
		mOwnCash.setText(mPrdInfoInfo.totalAmount.desc);
		mPrdIncome.setText(mPrdInfoInfo.totalIncome.desc);
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam pParams, int errorCode, String errorMsg) {
		// Trend request failures return true here without reaching the superclass handler, so only
		// the detail request goes through the default failure handling.
		if(pParams instanceof GxqGoldTrendParams){
			return true;
		}
		return super.onReceivedFailed(pParams, errorCode, errorMsg);
	}
	
	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam pParams) {
		// The income page is created here if it does not exist yet, so trend points can be stored
		// even when this response comes before the detail response. setTrendData keeps the points,
		// and initTrendView skips drawing until the chart view has been inflated. When the detail
		// response then calls init, the stored points are applied to the new chart.
		if(pParams instanceof GxqGoldTrendParams){
			GxqGoldTrendParams.TrendData trendData = ((GxqGoldTrendParams) pParams).getStringBean();
			DataAdapter adapter = new DataAdapter(trendData.data);
			if (mIncomeDetailPage == null) {
				mIncomeDetailPage = new IncomeDetailPage(mTabView1);
			}
			mIncomeDetailPage.setTrendData(adapter.getPoints());
		}
		// An income page made earlier by the trend branch is reused so its stored points survive,
		// while the trade record page is rebuilt on every detail response.
		if (pParams == mGxqAssetP2pPrdDetailParam && mGxqAssetP2pPrdDetailParam != null) {
			mPrdInfoInfo = mGxqAssetP2pPrdDetailParam.getStringBean();
			if (mIncomeDetailPage == null) {
				mIncomeDetailPage = new IncomeDetailPage(mTabView1);
			}
			mIncomeDetailPage.init();
			pageViews[0] = mIncomeDetailPage;
			mTradeRecordDetailPage = new TradeRecordDetailPage(mTabView2);
			mTradeRecordDetailPage.init();
			pageViews[1] = mTradeRecordDetailPage;
			// The adapter is attached only after both slots of pageViews are filled, because
			// instantiateItem reads them as soon as the pager lays out.
			mViewPager.setAdapter(myPagerAdapter);

			// Selecting the first tab syncs the tab highlight, the cursor and the pager page
			// before the header texts are filled and the superclass is notified.
			setCurrentTab(mTabView1);
			setUiRefresh();
			super.onReceivedSucceed(pParams);
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// A null parameter sends no request, but the superclass refresh still runs.
		if (param != null) {
			mPrdParam = (GxqEventUserModel.UserAssetPrdDetailParam) param;
			// The int product type becomes the request's string form by concatenation, so type 3
			// is sent as "3".
			mGxqAssetP2pPrdDetailParam.setParams(mPrdParam.prdCode, ""+mPrdParam.prdType);
			mHeader.setTitle(mPrdParam.prdName);
			// 421 类产品额外请求价格走势
			if (GxqPrdType.P2pType.P2P_GOLD == mPrdParam.prdType) {
				// This trend request is sent before the detail request. Replies are handled by
				// type rather than by arrival order, so either response may come first.
				GxqGoldTrendParams pParams = new GxqGoldTrendParams();
				pParams.setParams("0",mPrdParam.prdCode);
				requestHttpParam(pParams);
			}
			requestHttpParam(mGxqAssetP2pPrdDetailParam);
		}
		super.onRequestRefreshView(param);
	}

	@Override
	protected void onRecycle() {
	}

	/**
	 * Opens the product detail event with the name, id and parsed type from the last response;
	 * callers check that mPrdInfoInfo is set first.
	 */
	private void jumpToDetails(){
		doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam(mPrdInfoInfo.productName,
				mPrdInfoInfo.productId,
				FormatUtil.getString2Int(mPrdInfoInfo.productType)));
	}

	public void uiInit() {
		mHeader.enableRightView(true, R.drawable.gxq_asset_prd_detail_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPrdInfoInfo!=null){
					jumpToDetails();
				}
			}
		});

		mTabView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(mTabView1);

			}
		});
		mTabView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(mTabView2);
			}
		});

		// Swipes select the tab returned by the page in that slot, which keeps the cursor and tab
		// highlight in line with the visible page.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurrentTab(pageViews[position].getTabView());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Any view other than the two tabs changes nothing. Selecting the second tab also reports an
	 * analytics event, including when it is reached by swiping.
	 */
	public void setCurrentTab(View view2) {
		if (mTabView1 == view2) {
			mTabView1.setSelected(true);
			mTabView2.setSelected(false);
			mCursorView.scrollToPosition(0);
			mViewPager.setCurrentItem(0);
		} else if (mTabView2 == view2) {
				reportEventToUmeng("V3_T3_EVENT_04_06_01");
				mTabView1.setSelected(false);
				mTabView2.setSelected(true);
				mCursorView.scrollToPosition(1);
				mViewPager.setCurrentItem(1);
		}
	}

	/**
	 * The page count is the fixed size of pageViews. Each page's root view serves as its own key:
	 * it is added in instantiateItem, matched by identity in isViewFromObject and removed in
	 * destroyItem.
	 */
	private PagerAdapter myPagerAdapter = new PagerAdapter() {

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews[position].getView();
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageViews.length;
		}
	};

	/**
	 * Pages are built by init, which calls initView, which ends by calling setData; getTabView
	 * links each page back to its tab for swipe syncing.
	 */
	private interface IPageView{
		void init();
		void initView();
		void setData();
		View getView();
		TextView getTabView();
	}

	/**
	 * Income tab page: a rate and date summary, a notice, a transfer button, a list of income rows
	 * of several templates and, for gold products, a price trend chart.
	 */
	private class IncomeDetailPage implements IPageView {
		private View bodyView;
		private TextView tabView;
		private TextView yeraIncomeRateValue;
		private TextView yeraIncomeRateDesc;
		private TextView notification;
		private TextView idelDateDesc;
		private TextView idelDateValue;
		private TextView moneyDateDes;
		private TextView moneyValue;
		private ListView incomeListView;
		private ViewStub mirrorBtn;
		private List<GxqAssetP2pPrdDetailParam.IncomeSummaryItem> incomeSummary = new ArrayList<GxqAssetP2pPrdDetailParam.IncomeSummaryItem>();
		private List<GxqAssetP2pPrdDetailParam.ProductSummaryItem> productSummary = new ArrayList<GxqAssetP2pPrdDetailParam.ProductSummaryItem>();
		private TextView btn;
		private IncomeListAdapter incomeListAdapter = new IncomeListAdapter();
		private GxqTrendView mTrendView;
		/**
		 * May be filled by setTrendData before the chart view exists; initTrendView applies it
		 * once the chart is inflated.
		 */
		List<GxqTrendView.LinePoint> trendData;

		public IncomeDetailPage(TextView tabView){
			this.tabView = tabView;
		}

		@Override
		public void init() {
			initView();
		}

		@Override
		public void initView() {
			bodyView = View.inflate(mActivity,
					R.layout.gxq_asset_p2p_prd_detail_income_page, null);
			btn = (TextView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_button);
			notification = (TextView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_notification);
			yeraIncomeRateDesc = (TextView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_income_descript);
			yeraIncomeRateValue = (TextView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_income_value);
			moneyDateDes = (TextView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_money_date_descript);
			moneyValue = (TextView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_money_date_value);
			idelDateDesc = (TextView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_idle_date_descript);
			idelDateValue = (TextView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_idle_date_value);
			incomeListView = (ListView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_income_listview);

			incomeListView.setAdapter(incomeListAdapter);

			// For gold products the trend layout is inflated straight into the extra container,
			// because that container is passed as the parent. Points that arrived earlier are then
			// applied at once.
			if (GxqPrdType.P2pType.P2P_GOLD == mPrdParam.prdType) {
				RelativeLayout fragemLayout = (RelativeLayout) bodyView.findViewById(R.id.gxq_trade_details_extra);
				View moreContentView = View.inflate(mActivity, R.layout.gxq_asset_trend_layout, fragemLayout);
				mTrendView = (GxqTrendView) moreContentView.findViewById(R.id.gxq_trend_view);
				initTrendView();
			}
			setData();
		}

		/**
		 * Does nothing until the chart view exists. Once it does, it sets the points, a date label
		 * for x and padding for the y range.
		 */
		private void initTrendView() {
			if (mTrendView != null) {
				mTrendView.setPoints(trendData);
				mTrendView.setFormatX(new GxqTrendView.IFormatX() {
					@Override
					public String format(GxqTrendView.LinePoint point) {
						// x 为秒级时间戳
						Date times = new Date(point.getX() * 1000L);
						SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
						return sdf.format(times);
					}
				});
				mTrendView.setMaxMin(new GxqTrendView.IMaxMin() {
					@Override
					public float getMax(float max, float delta) {
						// Pads the top of the y range by a third of delta: max 300 with delta 30
						// gives 310, and the matching getMin turns min 270 into 260.
						return max + delta/3;
					}
					@Override
					public float getMin(float min, float delta) {
						return min - delta/3;
					}
				});
			}
		}

		/**
		 * Stores the points and tries to draw them; the draw waits if the page view has not been
		 * built yet.
		 */
		private void setTrendData(List<GxqTrendView.LinePoint> o){
			this.trendData = o;
			initTrendView();
		}

		@Override
		public void setData() {
			// The click action depends on transferState: state 1 reports an event and opens the
			// transfer details for this product, state 6 opens the queue with the transfer order
			// ids, state 7 opens the main market, and other states do nothing.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mPrdInfoInfo.transferInfo.transferState == 1){
						if(mPrdInfoInfo!=null){
							reportEventToUmeng("V3_T3_EVENT_13");
						}
						doEvent(20123, new GxqAssetTransP2pDetailsViewHelper.GxqAssetTransP2pDetailsParam(mPrdInfoInfo));
					}else if(mPrdInfoInfo.transferInfo.transferState == 6){//转让申请中
						doEvent(20124, new GxqAssetQueueViewHelper.GxqAssetQueueParam(mPrdInfoInfo.transferInfo.transferOrderIds,""));
					}else if(mPrdInfoInfo.transferInfo.transferState == 7){//续投确认中
						doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_MARKET);
					}
				}
			});
			btn.setText(mPrdInfoInfo.transferInfo.transferStateCopywriter);

			// The button and its mirror view are hidden for state 0, shown and enabled with an
			// analytics event for states 1, 6 and 7, and shown but disabled for any other state.
			switch(mPrdInfoInfo.transferInfo.transferState){
				case 0://转让不可用
					btn.setVisibility(View.GONE);
					bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_button_mirror).setVisibility(View.GONE);
					break;
				case 1://转让可用
				case 6://转让申请中
				case 7://续投确认中
					btn.setVisibility(View.VISIBLE);
					bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_button_mirror).setVisibility(View.VISIBLE);
					btn.setEnabled(true);
					reportEventToUmeng("V3_T3_EVENT_13_001");
					break;
				default:
					btn.setVisibility(View.VISIBLE);
					btn.setEnabled(false);
					bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_button_mirror).setVisibility(View.VISIBLE);
					break;
			}

			// When no response has been parsed, the empty lists from the field initialisers stay
			// in place, so the size check and the list adapter below see no items.
			if (mPrdInfoInfo != null) {
				incomeSummary = mPrdInfoInfo.summaryData.incomeSummary;
				productSummary = mPrdInfoInfo.summaryData.productSummary;
				GxqUtils.setColorText(notification,mPrdInfoInfo.summaryData.tipCopy);
			}

			// The top summary needs at least three product items: item 0 gives the rate, item 1
			// the money date and item 2 the idle date. With fewer items these views keep their
			// layout text.
			if (productSummary.size() >= 3) {//设置顶部的收益率等
				GxqUtils.setTextViewColor(mActivity, yeraIncomeRateValue, productSummary.get(0).getCurrentTotalIncomeAndUnit(mActivity).toString());
				yeraIncomeRateDesc.setText(productSummary.get(0).desc);
				moneyDateDes.setText(productSummary.get(1).desc);
				moneyValue.setText(productSummary.get(1).value);
				idelDateDesc.setText(productSummary.get(2).desc);
				idelDateValue.setText(productSummary.get(2).value);
			}

			// The list adapter reads the incomeSummary field on every call, so notifying it is
			// enough to show the newly assigned list.
			incomeListAdapter.notifyDataSetChanged();// 重新显示

		}

		@Override
		public View getView() {
			return bodyView;
		}

		@Override
		public TextView getTabView() {
			return tabView;
		}

		/**
		 * Reads the enclosing page's incomeSummary directly instead of keeping its own copy.
		 */
		private class IncomeListAdapter extends BaseAdapter {
			@Override
			public long getItemId(int position) {
				return incomeSummary != null && incomeSummary.size() > 0 ? position : 0;
			}

			@Override
			public Object getItem(int position) {
				return incomeSummary != null && incomeSummary.size() > 0 ? incomeSummary.get(position) : null;
			}

			@Override
			public int getItemViewType(int position) {
				int type = incomeSummary.get(position).tplId;
				// Server template ids 1 to 4 map to view types 0 to 3, and any other id falls back
				// to 0. For example, tplId 3 gives 2, while tplId 0 or 9 gives 0.
				return type > getViewTypeCount() || type <= 0 ? 0 : type - 1;// 防止服务器地返回类型有误
			}

			@Override
			public int getViewTypeCount() {
				return 4;
			}

			@Override
			public int getCount() {
				return incomeSummary != null && incomeSummary.size() > 0 ? incomeSummary.size() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getViewByType(getItemViewType(position), convertView, position);
			}

			public void getBaseCompent(View root, IncomeDetail1 holder) {
				holder.currentIncomeDesc = (TextView) root
						.findViewById(R.id.gxq_asset_p2p_prd_detail_currentincome_descript);
				holder.currentIncomeValue = (TextView) root
						.findViewById(R.id.gxq_asset_p2p_prd_detail_currentincome_value);
			}

			/**
			 * Rows with a holder store it as the view tag. ListView hands back only recycled views
			 * of the same view type, so the tag cast matches the case.
			 */
			public View getViewByType(int type, View convertView, int position) {
				IncomeDetail1 incomeDetail1 = null;
				IncomeDetail2 incomeDetail2 = null;
				switch (type) {
				case 0:
					if (convertView == null) {
						incomeDetail1 = new IncomeDetail1();
						convertView = View.inflate(mActivity, R.layout.gxq_asset_p2p_prd_detail_income_item, null);
						getBaseCompent(convertView, incomeDetail1);
						convertView.setTag(incomeDetail1);
					}
					incomeDetail1 = (IncomeDetail1) convertView.getTag();
					incomeDetail1.setItem(position);
					// The divider is set both ways because a recycled row may still have it hidden
					// from an earlier last position.
					if(position==getCount()-1){//最后一项隐藏分隔线
						convertView.findViewById(R.id.gxq_asset_p2p_line).setVisibility(View.GONE);
					}else{
						convertView.findViewById(R.id.gxq_asset_p2p_line).setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if (convertView == null) {
						incomeDetail2 = new IncomeDetail2();
						convertView = View.inflate(mActivity, R.layout.gxq_asset_p2p_in_come_item_tpl_2, null);
						getBaseCompent(convertView, incomeDetail2);
						incomeDetail2.tips = (TextView) convertView.findViewById(R.id.gxq_asset_p2p_tips);
						convertView.setTag(incomeDetail2);
					}
					incomeDetail2 = (IncomeDetail2) convertView.getTag();
					incomeDetail2.setItem(position);
					break;
				// Template 3 keeps no holder. It looks up its single text view on every bind and
				// renders the description as HTML.
				case 2:
					if (convertView == null) {
						convertView = View.inflate(mActivity, R.layout.gxq_asset_p2p_in_come_item_tpl_3, null);
					}
					GxqAssetP2pPrdDetailParam.IncomeSummaryItem incomeSummaryItem = incomeSummary.get(position);
					TextView textView = (TextView) convertView.findViewById(R.id.gxq_asset_p2p_tpls_3_text);
					textView.setText(GxqUtils.createHtmlText(incomeSummaryItem.desc));
					break;
				// Template 4 rows are an empty plain View with nothing bound.
				case 3:
					if (convertView == null) {
						convertView = new View(mActivity);
					}
					break;
				}
				return convertView;
			}

			/**
			 * Holder for the shared description and value views; the value text goes through
			 * setTextViewColor rather than a plain setText.
			 */
			private class IncomeDetail1 {
				public TextView currentIncomeValue;// 能是红色文字
				public TextView currentIncomeDesc;

				public void setItem(int position) {
					GxqAssetP2pPrdDetailParam.IncomeSummaryItem incomeSummaryItem = incomeSummary.get(position);
					if (incomeSummaryItem != null) {
						currentIncomeDesc.setText(incomeSummaryItem.desc);
						GxqUtils.setTextViewColor(mActivity, currentIncomeValue, incomeSummaryItem.value);
					}
				}
			}

			/**
			 * Adds a tips line on top of the base binding, used for template 2 rows.
			 */
			private class IncomeDetail2 extends IncomeDetail1 {
				public TextView tips;

				@Override
				public void setItem(int position) {
					super.setItem(position);
					GxqAssetP2pPrdDetailParam.IncomeSummaryItem incomeSummaryItem = incomeSummary.get(position);
					if (incomeSummaryItem != null) {
						tips.setText(incomeSummaryItem.tips);
					}
				}
			}

		}
	}

	/**
	 * Trade record tab page: a list of date headers, each followed by its trade lines, with a
	 * footer notice and an agreement link.
	 */
	private class TradeRecordDetailPage implements IPageView {
		private View bodyView;
		private ListView tradeListView;
		private TextView notification;
		private View protocolView;
		private TextView tabView;
		private TradeRecordAdapter2 tradeRecordAdapter = new TradeRecordAdapter2();
		private View footer;

		public TradeRecordDetailPage(TextView tabView){
			this.tabView = tabView;
		}

		@Override
		public void init() {
			initView();
		}

		@Override
		public void initView() {
			bodyView = View.inflate(mActivity,
					R.layout.gxq_asset_p2p_prd_traderecord_page, null);

			tradeListView = (ListView) bodyView
					.findViewById(R.id.gxq_asset_p2p_prd_traderecord_listview);

			protocolView = bodyView.findViewById(R.id.gxq_asset_p2p_prd_trade_record_protocol);
			
			footer = View.inflate(mActivity,
					R.layout.gxq_asset_p2p_prd_traderecord_page_footer, null);
			// The footer is added before setAdapter, which older ListView versions require.
			tradeListView.addFooterView(footer);
			notification = (TextView) footer.findViewById(R.id.gxq_asset_p2p_prd_trade_record_notification);

			tradeListView.setAdapter(tradeRecordAdapter);
			
			protocolView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the activity center page with the product agreement URL from the last
					// detail response.
					doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(mPrdInfoInfo.agreementUrl, R.string.gxq_prd_protocal,mActivity));
				}
			});
			
			setData();
		}

		@Override
		public void setData() {
			// Without a parsed response the notice and list stay empty.
			if (mPrdInfoInfo != null) {
				notification.setText(mPrdInfoInfo.tradeRecord.tipCopy);
				tradeRecordAdapter.setDataToAdapter(mPrdInfoInfo.tradeRecord.recordList);
			}
		}
		@Override
		public View getView() {
			return bodyView;
		}

		@Override
		public TextView getTabView() {
			return tabView;
		}

		private class ItemHolder1 extends CommonAdapter.CommonHolder<ItemData> {
			public ItemHolder1() {
				super(R.layout.gxq_asset_p2p_prd_detail_traderecord_item_1);
			}
			@Override
			protected void convertHolder(DataCoverUiController<ItemData> ctr, ItemData item) {
				GxqAssetP2pPrdDetailParam.RecordListItem iData = (GxqAssetP2pPrdDetailParam.RecordListItem) item.iData;
				TextView tradeDate = (TextView) findView(R.id.gxq_asset_p2p_prd_detail_traderecord_item_date);
				tradeDate.setText(iData.tradeDate);
				// The top spacer is hidden on the first row only, so the list does not start with
				// a gap.
				findView(R.id.gxq_asset_p2p_prd_detail_traderecord_item_top).setVisibility(getViewPosition() == 0 ? View.GONE : View.VISIBLE);//显示头部
			}
		}

		private class ItemHolder2 extends CommonAdapter.CommonHolder<ItemData> {
			public ItemHolder2() {
				super(R.layout.gxq_asset_p2p_prd_detail_traderecord_item_2);
			}
			@Override
			protected void convertHolder(DataCoverUiController<ItemData> ctr, ItemData item) {
				GxqAssetP2pPrdDetailParam.TradeDataListItem iData = (GxqAssetP2pPrdDetailParam.TradeDataListItem) item.iData;
				TextView item_desc = (TextView) findView(R.id.gxq_asset_p2p_prd_detail_traderecord_item_cash_descript);
				item_desc.setText(iData.desc);
				TextView item_value = (TextView) findView(R.id.gxq_asset_p2p_prd_detail_traderecord_item_cash_value);
				item_value.setText(iData.value);
			}
		}

		/**
		 * Row wrapper. iType 0 holds a RecordListItem shown as a date header and iType 1 holds a
		 * TradeDataListItem shown as a line; the holders cast iData to match.
		 */
		private class ItemData {
			private int iType;
			private Object iData;
			ItemData(int iType,Object iData){
				this.iType = iType;
				this.iData = iData;
			}
		}

		/**
		 * The view type is the row's iType, and createNewHolder uses it to pick the header holder
		 * for 0 and the line holder for 1.
		 */
		private class TradeRecordAdapter2 extends CommonAdapter<ItemData> {
			@Override
			public int getItemViewType(int position) {
				return getItem(position).iType;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			protected CommonAdapter.CommonHolder<ItemData> createNewHolder(int itemType, int postion) {
				return itemType==0?new ItemHolder1() : new ItemHolder2();
			}

			/**
			 * Flattens records into rows, each header followed by its trade lines. Two records
			 * with two and one lines give five rows typed 0, 1, 1, 0, 1. The capacity 100 only
			 * presizes the list.
			 */
			public void setDataToAdapter(List<GxqAssetP2pPrdDetailParam.RecordListItem> recordList) {
				List<ItemData> items = new ArrayList<>(100);
				for(GxqAssetP2pPrdDetailParam.RecordListItem recordListItem :recordList){
					items.add(new ItemData(0,recordListItem));
					for(GxqAssetP2pPrdDetailParam.TradeDataListItem tItem:recordListItem.tradeDataList){
						items.add(new ItemData(1,tItem));
					}
				}
				setItemDatas(items);
			}
		}
	}

	/**
	 * Converts trend beans into chart points: priceDate parsed to a long x, goldPrice parsed to a
	 * float y, with showNum passed through. The list is presized to the bean count.
	 */
	public static class DataAdapter {
		List<GxqGoldTrendParams.DataTrendBean> data;

		public DataAdapter(List<GxqGoldTrendParams.DataTrendBean> data){
			this.data = data;
		}

		public List<GxqTrendView.LinePoint> getPoints(){
			List<GxqTrendView.LinePoint> points = new ArrayList<GxqTrendView.LinePoint>(data.size());
			for (GxqGoldTrendParams.DataTrendBean d:data) {
				points.add(new GxqTrendView.LinePoint(
						FormatUtil.getString2Long(d.priceDate),
						FormatUtil.getString2Float(d.goldPrice),
						d.showNum
				));
			}
			return points;
		}
	}
}
