/*
 * Shows an asset detail screen made of two stacked pages in a TopBottomSnapPageLayout. The upper
 * page swipes between a summary view and a pie chart with a legend grid. The lower page swipes
 * between two product lists, each driven by its own adapter. onInit builds the shell and registers
 * both pages, and each page inflates its views on its first getPageView call. A refresh, from
 * onRequestRefreshView or a pull at the top, sends the one reused GxqAssetTotalAssetDetailParam;
 * onReceivedSucceed stores the parsed bean in mTotalAssetDetailInfo, which the chart and grid code
 * read directly, then fills the lists and the top page, or shows an error page when there are no
 * purchases.
 */
package com.garvazo.viewhelpers.asset;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.android.utils.views.GxqPieGraph;
import com.android.utils.views.GxqPieSlice;
import com.android5.view.pullrefresh.SwipyRefreshLayout.OnRefreshListener;
import com.android5.view.pullrefresh.SwipyRefreshLayout2;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel.UserAssetCurrentIncomeAll;
import com.garvazo.utils.eventmodel.GxqEventUserModel.UserAssetPrdDetailParam;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqAssetTotalAssetDetailParam;
import com.garvazo.utils.requestparam.GxqAssetTotalAssetDetailParam.Chart;
import com.garvazo.utils.requestparam.GxqAssetTotalAssetDetailParam.Summary;
import com.garvazo.utils.requestparam.GxqAssetTotalAssetDetailParam.TabListItem;
import com.garvazo.utils.requestparam.GxqAssetTotalAssetDetailParam.TotalAssetDetailInfo;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData.SupportedBank;
import com.garvazo.utils.views.GxqAssetTotolAssetBottomPagerAdapter;
import com.garvazo.utils.views.GxqAssetTotolAssetTopPagerAdapter;
import com.garvazo.utils.views.GxqErrorPageView;
import com.garvazo.utils.views.TopBottomSnapPageLayout;
import com.garvazo.utils.views.TopBottomSnapPageLayout.McoySnapPage;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqHotPrdViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower.IEventParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Note: 资产详情-收益列表(V3)
 */
@JfzViewHelperKeyTag(eventId = 20117)
public class GxqAssetTotalAssetDetailViewHelper extends AbsGxqActivityViewHelper {
	/**
	 * Root view inflated in onInit and returned by getBodyView; it is null before onInit runs.
	 */
	private View mBodyView;
	/** 页面 */
	private TopBottomSnapPageLayout mTopBottomSnapPageLayout;
	/** 请求实例对象 */
	private GxqAssetTotalAssetDetailParam mGxqAssetTotalAssetDetailParam = new GxqAssetTotalAssetDetailParam();
	/** 上面滑动的page */
	private TopPage mTopPage = new TopPage();
	/**
	 * Latest parsed response, assigned in onReceivedSucceed before the top page is filled;
	 * RightView and its grid adapter read it directly, so it must be non-null before they run.
	 */
	private GxqAssetTotalAssetDetailParam.TotalAssetDetailInfo mTotalAssetDetailInfo;
	private FundIncomeListAdapter mBottomRightAdapter = new FundIncomeListAdapter();
	private FastenIncomeListAdapter mBottomLeftAdapter = new FastenIncomeListAdapter();
	/**
	 * Stays null until the first empty result; after that the same view remains in the header and
	 * is only shown or hidden.
	 */
	private View mErrPage  = null; // 异常页面view

	/** 下面滑动的page */
	private TopBottomSnapPageLayout.McoySnapPage mBottomPage = new TopBottomSnapPageLayout.McoySnapPage() {
		// Cached answer for isAtTop; it stays false until the pager adapter exists.
		private boolean isTop = false;
		private TextView iTab1, iTab2;
		private View iBottomBodyView;
		private ViewPager iBottomViewPager;
		private GxqCursorView iCursorView;
		private GxqAssetTotolAssetBottomPagerAdapter iBottomPagerAdapter;
		
		@Override
		public boolean isAtTop() {
			// Before the page is inflated there is no adapter, so the last cached value, initially
			// false, is returned.
			if(iBottomPagerAdapter != null) {
				isTop = iBottomPagerAdapter.isAtTop();
			}
			return isTop;
		}
		
		@Override
		public boolean isAtBottom() {
			// The bottom page never reports being at its bottom, while TopPage reports both edges
			// as reached.
			return false;
		}
		
		@Override
		public View getPageView() {
			// Views are built once, on the first call; initBodyViews must run before
			// initListViews, because initListViews asks the pager adapter created there for its
			// two ListViews.
			if(iBottomBodyView == null) {
				initBodyViews();
				initListViews();
			}
			return iBottomBodyView;
		}
		private void initBodyViews() {
			iBottomBodyView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_bottom, null);
			iTab1 = (TextView)iBottomBodyView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_income);
			iTab2 = (TextView)iBottomBodyView.findViewById(R.id.gxq_asset_total_asset_detail_fund_insurance);
			iCursorView = (GxqCursorView)iBottomBodyView.findViewById(R.id.gxq_total_asset_detail_cursor);
			iCursorView.setCursorView(View.inflate(mActivity, R.layout.gxq_my_coupon_cursor, null), 2);//2:两个页面
			// Fills its parent in both directions, while the top page only wraps its content
			// height.
			iBottomBodyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			iBottomViewPager = (ViewPager) iBottomBodyView.findViewById(R.id.gxq_asset_total_asset_detail_bottom_viewpager);
			iBottomPagerAdapter = new GxqAssetTotolAssetBottomPagerAdapter(mActivity);
			iBottomViewPager.setAdapter(iBottomPagerAdapter);
			// This listener is handed to the adapter, and at the end of this method the adapter
			// itself becomes the pager's listener.
			iBottomPagerAdapter.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					TextView view = null;
					// Position 0 selects the first tab and any other position selects the second,
					// so the highlight and cursor follow swipes.
					if(0 == position) {
						view = iTab1;
					}else {
						view = iTab2;
					}
					setCurrentTab(view);
				}
			});
			
			// A tap goes through setCurrentTab, which moves the cursor and the pager together.
			iTab1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(iTab1);
				}
			});
			iTab2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(iTab2);
				}
			});
			iBottomViewPager.setOnPageChangeListener(iBottomPagerAdapter);
		}
		
		// Keeps both tabs' selected state, the cursor and the pager on one index (0 for iTab1, 1
		// for iTab2). An analytics event is sent on every call, including calls caused by a swipe;
		// any other view is ignored.
		private void setCurrentTab(TextView view) {
			if(iTab1 == view) {
				/** 友盟统计 */
				reportEventToUmeng("V3_T3_EVENT_04_05");
				
				iTab1.setSelected(true);
				iTab2.setSelected(false);
				iCursorView.scrollToPosition(0);
				iBottomViewPager.setCurrentItem(0);
			} else if(iTab2 == view) {
				/** 友盟统计 */
				reportEventToUmeng("V3_T3_EVENT_04_05_01");
				
				iTab1.setSelected(false);
				iTab2.setSelected(true);
				iCursorView.scrollToPosition(1);
				iBottomViewPager.setCurrentItem(1);
			}
		}
		
		// Each adapter is also its list's click listener, so one object both renders the rows and
		// opens the tapped product.
		private void initListViews() {
			//左边/固收
			ListView leftLv = iBottomPagerAdapter.getLeftListView();
			leftLv.setAdapter(mBottomLeftAdapter);
			leftLv.setOnItemClickListener(mBottomLeftAdapter);

			ListView rightLv = iBottomPagerAdapter.getRightListView();
			rightLv.setAdapter(mBottomRightAdapter);
			rightLv.setOnItemClickListener(mBottomRightAdapter);
		}
	};

	private SwipyRefreshLayout2 mSwipyRefreshLayout;

	@Override
	protected View getBodyView() {
		return mBodyView;
	}
	
	/**
	 * <Note> 异常页面显示或隐藏 </Note>
	 */
	private void showErrorPage(boolean isShow) {
		// Showing hides the whole refresh layout and reveals the header's background group, which
		// holds the error page. Hiding brings the refresh layout back and touches the background
		// group only once an error page exists.
		if(isShow) {
			if(mErrPage  == null) { // 首次时new
				// Built only on the first call; replaceBgView puts it in the header background
				// group that later calls just toggle.
				GxqErrorPageView iErrPageView = new GxqErrorPageView(mActivity, R.drawable.gxq_asset_current_asset_detail_err_bg,"暂无购买记录");
				iErrPageView.init();
				mErrPage  = iErrPageView.getErrorPage();
				mHeader.replaceBgView(mErrPage);
			}
			
			mHeader.getBodyBgViewGroup().setVisibility(View.VISIBLE);
			mSwipyRefreshLayout.setVisibility(View.GONE);
		} else {
			mSwipyRefreshLayout.setVisibility(View.VISIBLE);
			
			if(mErrPage != null) { 
				mHeader.getBodyBgViewGroup().setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onInit() {
		// mSwipyRefreshLayout must be found here before any response arrives, because
		// showErrorPage and onReceivedSucceed use it without a null check.
		mBodyView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_detail, null);
		
		mTopBottomSnapPageLayout = (TopBottomSnapPageLayout)mBodyView.findViewById(R.id.gxq_asset_total_asset_topBottomSnapPageLayout);
		mSwipyRefreshLayout = (SwipyRefreshLayout2)mBodyView.findViewById(R.id.gxq_main_asset_body_prsv);
		mSwipyRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Only a pull at the top edge resends the request; other directions do nothing
				// here.
				if(SwipyRefreshLayoutDirection.TOP == direction) {
					requestMyAsset();
				}
			}
		});
		// Pages are passed top first, then bottom; each builds its views lazily in getPageView.
		mTopBottomSnapPageLayout.setSnapPages(mTopPage, mBottomPage);
		//显示查询item
		mHeader.enableRightView(true, R.drawable.gxq_queary_selector, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header's right button opens the FAQ screen with the fixed argument shown.
				doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND,
						new GxqFaqSecondViewHelper.GxqFaqVHParam(null, "1001"));
			}
		});

		mHeader.setTitle("资产详情");
		setToBodyView();
	}

	@Override
	protected void onRecycle() {
	}

	/**
	 * Refills and resends the same parameter object, so onReceivedSucceed can recognise the answer
	 * by identity (==) rather than by type.
	 */
	private void requestMyAsset() {
		mGxqAssetTotalAssetDetailParam.setParams();
		requestHttpParam(mGxqAssetTotalAssetDetailParam);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam absHttpRequestParam) {
		super.onReceivedSucceed(absHttpRequestParam);
		// Responses to other requests only reach the base class and the spinner reset below.
		if(absHttpRequestParam == mGxqAssetTotalAssetDetailParam) {
			mTotalAssetDetailInfo = mGxqAssetTotalAssetDetailParam.getStringBean();
			// Fewer than two purchase groups leaves the lists and top page as they were, and only
			// a size of 0 shows the error page. Example: size 1 changes nothing on screen; size 3
			// fills the left list from group 0 and the right from group 1, and group 2 is not
			// used.
			if(mTotalAssetDetailInfo == null || mTotalAssetDetailInfo.purchase.size() < 2) {
				if (mTotalAssetDetailInfo != null && mTotalAssetDetailInfo.purchase.size() == 0) {
					showErrorPage(true);
				}
			} else {
				mBottomLeftAdapter.setData(mTotalAssetDetailInfo.purchase.get(0).tabList);
				mBottomRightAdapter.setData(mTotalAssetDetailInfo.purchase.get(1).tabList);
				// Runs after the field is assigned, because RightView.setData and its grid read
				// mTotalAssetDetailInfo rather than only the arguments passed here.
				mTopPage.setData(mTotalAssetDetailInfo.summary, mTotalAssetDetailInfo.charts);
			}
		}
		// Stops the spinner after every successful response, whatever its content.
		mSwipyRefreshLayout.setRefreshing(false);
	}
	@Override
	protected void onRequestRefreshView(IEventParam param) {
		// new Handler() binds to the calling thread's looper; the spinner is switched on 300 ms
		// later, while the request below goes out at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipyRefreshLayout.setRefreshing(true);
			}
		}, 300);
		
		mGxqAssetTotalAssetDetailParam.setParams();
		requestHttpParam(mGxqAssetTotalAssetDetailParam);
		
		super.onRequestRefreshView(param);
	}
	
	
	// 上面页面
	class TopPage implements McoySnapPage {
		/**
		 * Stays null until getPageView first runs; a non-null value marks the page as built.
		 */
		private View iTopBodyView;
		private View iTab1, iTab2;
		private View alreadyAccount;
		private ViewPager iTopViewPager;
		private GxqAssetTotolAssetTopPagerAdapter iTopPagerAdapter;
		
		/**
		 * Both helpers exist from the start, but their views exist only after initViews calls
		 * init.
		 */
		private LeftView  leftView = new LeftView();
		private RightView rightView= new RightView();
		
		@Override
		public boolean isAtTop() {
			// Both edges always read as reached for the top page, unlike the bottom page, whose
			// top state comes from its lists.
			return true;
		}
		
		@Override
		public boolean isAtBottom() {
			return true;
		}
		
		@Override
		public View getPageView() {
			if(iTopBodyView == null) {
				initBodyViews();
				initViews();
			}	
			return iTopBodyView;
		}
		
		/**
		 * Each side's init must run before its getBodyView is passed to the pager adapter, since
		 * getBodyView returns null until then.
		 */
		private void initViews() {
			//左边
			leftView.init();
			iTopPagerAdapter.setLeftView(leftView.getBodyView());
			
			//右边
			rightView.init();
			iTopPagerAdapter.setRightView(rightView.getBodyView());
		}
		
		/**
		 * Requires getPageView to have run, because both helpers write into views created by their
		 * init; the right side also reads mTotalAssetDetailInfo.
		 */
		public void setData(Summary summary, List<Chart> charts) {
			//初始化  LeftView
			leftView.setData(summary);
			//初始化  rightView
			rightView.setData(charts);
		}
		
		private void initBodyViews() {
			iTopBodyView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_top, null);
			iTab1 = iTopBodyView.findViewById(R.id.gxq_asset_total_asset_detail_tab1);
			iTab2 = iTopBodyView.findViewById(R.id.gxq_asset_total_asset_detail_tab2);
			alreadyAccount = iTopBodyView.findViewById(R.id.gxq_asset_total_asset_detail_already_info);
			alreadyAccount.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 友盟统计
					reportEventToUmeng("V3_T3_EVENT_04_05_05");

					doEvent(20118);
				}
			});
			// Wraps its height, so the top page takes only the space its content needs.
			iTopBodyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			iTopViewPager = (ViewPager) iTopBodyView.findViewById(R.id.gxq_asset_total_asset_detail_viewpager);
			iTopPagerAdapter = new GxqAssetTotolAssetTopPagerAdapter(mActivity);
			iTopViewPager.setAdapter(iTopPagerAdapter);
			// Same wiring as the bottom page: this listener goes to the adapter, and the adapter
			// is installed on the pager below.
			iTopPagerAdapter.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					View view = null;
					if(0 == position) {
						view = iTab1;
					}else {
						view = iTab2;
					}
					setCurrentTab(view);
				}
			});
			
			// Selects the first tab while the page is being built, so building the page already
			// sends that tab's analytics event.
			setCurrentTab(iTab1);
			iTopViewPager.setOnPageChangeListener(iTopPagerAdapter);
		}
		
		/**
		 * Works like the bottom page's version without a cursor; index 0 is iTab1 and index 1 is
		 * iTab2.
		 */
		private void setCurrentTab(View view) {
			if(iTab1 == view) {
				/** 友盟统计 */
				reportEventToUmeng("V3_T3_EVENT_04_06");
				
				iTab1.setSelected(true);
				iTab2.setSelected(false);
				iTopViewPager.setCurrentItem(0);
			} else if(iTab2 == view) {
				/** 友盟统计 */
				reportEventToUmeng("V3_T3_EVENT_04_05_04");
				
				iTab1.setSelected(false);
				iTab2.setSelected(true);
				iTopViewPager.setCurrentItem(1);
			}
		}		

		
		// 上面LeftView
		private class LeftView {
			private View bodyView;
			/**
			 * Last summary given to setData; the click handlers read it, so taps do nothing before
			 * data arrives or after a null summary.
			 */
			private Summary summary;
			private View incomeInfo, feelMoneyInfo, feelArrow;
			private TextView totalAmount, currentIncome, feelMoney;
			
			public View getBodyView() {
				return bodyView;
			}
			
			/**
			 * Must run before setData, which writes into the text views found here.
			 */
			public void init() {
				bodyView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_viewpager_page1, null);
				totalAmount = (TextView) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_number);
				currentIncome = (TextView) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_current_income);
				feelMoney = (TextView) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_feel_money);
				incomeInfo = (View) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_income_info);
				feelMoneyInfo = (View) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_feel_money_info);
				feelArrow = (View) bodyView.findViewById(R.id.gxq_asset_total_asset_viewpager_page1_arrow2);
				
				incomeInfo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the income detail only when the server flag is exactly "1", and
						// passes the total amount along.
						if (summary != null && "1".equals(summary.currentTotalIncomeIsJumpDetail)) {
							// 友盟统计
							reportEventToUmeng("V3_T3_EVENT_04_05_02");

							// 跳转至当前总收益详情
							doEvent(20119,
									new UserAssetCurrentIncomeAll(summary.totalAmount));
						}
					}
				});

				feelMoneyInfo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same rule for the experience-amount page, keyed on its own flag.
						if (summary != null && "1".equals(summary.experienceAmountIsJumpDetail)) {
							// 友盟统计
							reportEventToUmeng("V3_T3_EVENT_04_05_03");
							
							// 跳转至体验金
							doEvent(20120);
						}
					}
				});
			}
			
			/**
			 * A null summary is still stored, which stops the taps, but the previous texts stay on
			 * screen.
			 */
			public void setData(Summary items) {
				summary = items;
				if ( summary != null ) {					
					totalAmount.setText(summary.totalAmount);
					currentIncome.setText(summary.currentTotalIncome);
					feelMoney.setText(summary.experienceAmount);
					// An empty flag hides the arrow, and any other value shows it.
					feelArrow.setVisibility(summary.experienceAmountIsJumpDetail.equals("") ? View.GONE : View.VISIBLE);
				}
			}
		}
		
		// 上面rightView
		private class RightView{
			private View bodyView;
			private GridView mGridView;
			
			private GxqPieGraph mGxqPieGraph1;
			private GxqPieGraph mGxqPieGraph2;
			
			private TextView textView;

			/**
			 * Replaced by the list given to setData; its size decides whether the ring animation
			 * runs.
			 */
			private List<Chart> charts = new ArrayList<Chart>();
			private GridAdapater mGridAdapater = new GridAdapater();

			
			public View getBodyView() {
				return bodyView;
			}
			
			/**
			 * Graph 2 starts with two white slices, of values 0 and 1, which pieGraphRote later
			 * animates.
			 */
			public void init() {
				bodyView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_viewpager_page2, null);
				textView   = (TextView) bodyView.findViewById(R.id.gxq_asset_details_total_limit);
				mGxqPieGraph1 = (GxqPieGraph) bodyView.findViewById(R.id.gxq_asset_details_gxqpiepraph1);
				mGxqPieGraph2 = (GxqPieGraph) bodyView.findViewById(R.id.gxq_asset_details_gxqpiepraph2);
				mGridView = ( GridView ) bodyView.findViewById( R.id.gxq_asset_details_gridView );
				mGridView.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);

				initpieGraph(mGxqPieGraph2, 1);	
			}
			
			/**
			 * Requires init and a stored response. The grid adapter is set again on each call,
			 * which makes the grid reload from the current response.
			 */
			public void setData(List<Chart> items) {
				charts = items;
				mGridView.setAdapter(mGridAdapater);
				initpieGraph(mGxqPieGraph1, mTotalAssetDetailInfo, 1);
				textView.setText(GxqUtils.exchangeDecimal(FormatUtil.getString2Double(mTotalAssetDetailInfo.summary.totalAmount)));
				// The animation indexes the two slices added to graph 2 in init and runs only when
				// there is at least one chart.
				if ( charts.size() >0){
					pieGraphRote();
				}
			}
			
			/**
			 * Adds size white slices of value 0, then one white slice of value 1, so the whole
			 * ring is white. Example: size 1 gives two slices, of values 0 and 1, at indexes 0 and
			 * 1.
			 */
			public void initpieGraph(GxqPieGraph pg,int size) { // 初始化饼图
				GxqPieSlice slice ;
				for (int i = 0;i<size;i++){
					slice = new GxqPieSlice();
					slice.setColor(0xffffffff);
					slice.setValue(0);
					pg.addSlice(slice);
				}
				slice = new GxqPieSlice();
				slice.setColor(0xffffffff);
				slice.setValue(1);
				pg.addSlice(slice);
			}
			
			/** 绘制饼图 */
			public void initpieGraph(GxqPieGraph pg,TotalAssetDetailInfo totalAssetDetailInfo ,int code) { // 初始化饼图
				GxqPieSlice slice ;
				// Slices are added only while graph 1 holds fewer slices than there are charts.
				// Example: a first response with 3 charts adds 3 slices, and a later one with 3
				// charts adds none, so the earlier slices stay. Code 1 colors through
				// GxqUtils.getValueColor and code 2 through getLowValueColor.
				if (mGxqPieGraph1.getSlices().size()<totalAssetDetailInfo.charts.size()) {
					for (int i = 0;i<totalAssetDetailInfo.charts.size();i++){
						slice = new GxqPieSlice();
						if (code == 1) {
							slice.setColor(GxqUtils.getValueColor(totalAssetDetailInfo.charts.get(i).sliceColor));
						} else if (code==2) {
							slice.setColor(getLowValueColor(totalAssetDetailInfo.charts.get(i).sliceColor)); // 设置透明度
						}
						// Each slice's size is parsed from the chart's value string.
						slice.setValue(FormatUtil.getString2Float(totalAssetDetailInfo.charts.get(i).sliceValue));
						pg.addSlice(slice);
					}
				}
			}
			
			/**
			 * Parsing as long accepts eight-digit values above 7FFFFFFF before the cast to int.
			 * Example: "80FF0000" becomes 0x80FF0000, whose arithmetic shift by 24 gives -128, not
			 * 0, so its alpha 0x80 is kept. Text that is not hex makes Long.parseLong throw.
			 */
			public int getLowValueColor(String color) {
				int result = 0;
				if (!color.isEmpty()) {					
					result =(int) Long.parseLong(color, 16);
					// If the top byte is zero, no alpha was given and 0xE6 (230 of 255) is added.
					// Example: "FF0000" parses to 0x00FF0000 and becomes 0xE6FF0000. An empty
					// string returns 0, which is transparent.
					if (result>>24==0) {
						result = result | 0xE6<<24;
					}
				}
				return result;
			}		
			
			/**
			 * Needs at least two slices in graph 2. Slice 0 is recolored to 0xFFFFFF, whose alpha
			 * is 0, and grows to value 1, while the white slice 1 shrinks to 0 over 500 ms.
			 */
			public void pieGraphRote() {
				ArrayList<GxqPieSlice> slices = mGxqPieGraph2.getSlices();
				slices.get(0).setColor(0xFFFFFF);
				slices.get(0).setGoalValue(1);
				slices.get(1).setGoalValue(0);
				mGxqPieGraph2.setDuration(500);  //设置动画持续时间
				mGxqPieGraph2.setAnimationListener(getAnimationListener());
				mGxqPieGraph2.animateToGoalValues();
			}		
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB/* sdk>=11才执行 */)
			public AnimatorListener getAnimationListener() {
				// Every callback is empty; the listener only fills the argument of
				// setAnimationListener.
				return new AnimatorListener() {
					
					public void onAnimationStart(Animator arg0) {
					}
					
					public void onAnimationRepeat(Animator arg0) {
					}
					
					public void onAnimationEnd(Animator arg0) {		
					}
					
					public void onAnimationCancel(Animator arg0) {
					}
				};
			}
			
			// 适配器
			private class GridAdapater extends BaseAdapter{
				
				@Override
				public int getCount() {
					// Counts the charts of the stored response, not RightView.charts; an empty
					// list gives 0 cells.
					return mTotalAssetDetailInfo.charts.size()>0?mTotalAssetDetailInfo.charts.size():0;
				}
				
				@Override
				public Chart getItem(int position) {
					return mTotalAssetDetailInfo.charts != null ? mTotalAssetDetailInfo.charts.get(position) : null;
				}
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public View getView(int arg0, View convertView, ViewGroup arg2) {
					// A cell is inflated once and then reused; the holder kept in its tag avoids
					// repeated lookups.
					VHolder hodler = null;
					if (convertView == null) {
						convertView = View.inflate(mActivity, R.layout.gxq_asset_details_view_iteam, null);
						hodler = new VHolder();
						hodler.textView = (TextView) convertView.findViewById(R.id.gxq_asset_detail_iteam_text);
						hodler.viewBg = (View) convertView.findViewById(R.id.gxq_asset_detail_iteam_view);
						convertView.setTag(hodler);
					}else {						
						hodler = (VHolder) convertView.getTag();
					}
					// Each cell shows the chart's legend text and a swatch in the same color its
					// pie slice gets with code 1.
					hodler.setTextItem(getItem(arg0).sliceLegend);
					hodler.setBackGroup(GxqUtils.getValueColor(getItem(arg0).sliceColor)); //设置网络请求的颜色
					return convertView;
				}
				
				// 适配器holder
				private class VHolder{
					private TextView textView; 
					private View viewBg;  
					
					public void setTextItem(String str) { // 设置Item显示的文字
						textView.setText(str);
					}
					
					public void setBackGroup(int color) { // 设置背景色
						viewBg.setBackgroundColor(color);
					}
				}
			}
		}
	}
	
	// 下面左边适配器	固收
	private class FastenIncomeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		/**
		 * Replaced by setData; getView and onItemClick both index it directly.
		 */
		private List<TabListItem> iTabList = new ArrayList<TabListItem>();
		
		@Override
		public int getCount() {
			// A null or empty list gives zero rows, and then getItem returns null and getItemId
			// returns 0.
			return (iTabList != null && iTabList.size() > 0) ? iTabList.size() : 0 ;
		}
		
		@Override
		public Object getItem(int position) {
			return (iTabList != null && iTabList.size() > 0) ? iTabList.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			return (iTabList != null && iTabList.size() > 0) ? position : 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FastenIncomeItem incomeItem = null;
			// A row is inflated once, and its holder is kept in the tag for reuse.
			if(null == convertView) {
				incomeItem = new FastenIncomeItem();
				convertView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_detail_fasten_item, null);
				incomeItem.prdName = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_product);
				incomeItem.purchaseAmountDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_purchase_descript);
				incomeItem.purchaseAmountValue = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_principal);
				incomeItem.currentIncomeDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_income_descript);
				incomeItem.currentIncomeValue = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_income);
				incomeItem.rightBtnTag = (TextView) convertView.findViewById(R.id.gxq_xq_asset_total_asset_detail_fasten_item_tag);
				incomeItem.financialPeriodDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_dates);
				incomeItem.remainingTerm = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_date);
				incomeItem.bankName = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_bankname);
				incomeItem.ivBmp = (JfzImageView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_bankico);
				incomeItem.isRepeatedly = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_isrepeat);
				incomeItem.purchaseDate = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_purchase_date);
				
				convertView.setTag(incomeItem);
			} else {
				incomeItem = new FastenIncomeItem();
				incomeItem = (FastenIncomeItem) convertView.getTag();
			}
			// setItem reads the row from iTabList by position, not through getItem.
			incomeItem.setItem(position);
			return convertView;
		}
		
		/**
		 * Keeps the given list itself, not a copy, and redraws the rows.
		 */
		private void setData(List<TabListItem> tabList) {
			iTabList = tabList;
			notifyDataSetChanged();
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// detailShowType picks the target. "2" opens the product screen with the show-type
			// value; "1" opens the asset product detail with the product type parsed to int plus
			// the row's principal and income strings; any other value does nothing on tap.
			TabListItem item = iTabList.get(position);
			// 跳转至产品详情
			if ("2".equals(item.detailShowType)) {
				/**友盟统计*/
				reportEventToUmeng("V3_T3_EVENT_04_06");
				doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_PRODUCT, new GxqHotPrdViewHelper.GxqHotPrdViewHelperParam(item.showTypeValue, item.productName, item.productId, item.productType));
				
			} else if ("1".equals(item.detailShowType)) {
				/**友盟统计*/
				reportEventToUmeng("V3_T3_EVENT_04_06");
				doEvent(GxqEventUserModel.USER_ASSET_PRD_DETAIL, 
						new UserAssetPrdDetailParam(
									item.productName, 
									item.productId, 
									FormatUtil.getString2Int(item.productType),
									item.purchaseAmount.value,
									item.currentIncome.value,
									0));
			}
		}
		
		private class FastenIncomeItem {
			private TextView				prdName, purchaseAmountDesc, purchaseAmountValue, currentIncomeDesc, currentIncomeValue, 
			rightBtnTag, financialPeriodDesc, remainingTerm, bankName, isRepeatedly, purchaseDate;
			private JfzImageView ivBmp;
			
			/**
			 * Looked up for each row from the application's bank list by the row's bank code; a
			 * null result hides the icon.
			 */
			private SupportedBank supportedBank;
			
			public void setItem(int position) {
				TabListItem item = iTabList.get(position);
				if(item != null) {
					supportedBank = ((GxqBaseApplication)mApplication).getSupportedBank(item.bankinfo.bankCode);
					prdName.setText(item.productName);
					purchaseAmountDesc.setText(item.purchaseAmount.desc);
					purchaseAmountValue.setText(item.purchaseAmount.value);
					currentIncomeDesc.setText(item.currentIncome.desc);
					currentIncomeValue.setText(item.currentIncome.value);
					financialPeriodDesc.setText((item.financialPeriodDesc));
					// Visibility is set in both branches because rows are recycled, and a reused
					// row must not keep the previous item's state.
					if (TextUtils.isEmpty(item.rightBtnText)) {
						rightBtnTag.setVisibility(View.GONE);
					} else {
						rightBtnTag.setText(item.rightBtnText);
						rightBtnTag.setVisibility(View.VISIBLE);
					}
					remainingTerm.setText((item.remainingTerm));
					bankName.setText(item.bankinfo.bankName);
					isRepeatedly.setText((item.isRepeatedly.desc));
					// The repeat label keeps its space (INVISIBLE) unless the value is "1".
					isRepeatedly.setVisibility(("1".equals(item.isRepeatedly.value) ? View.VISIBLE : View.INVISIBLE));
					purchaseDate.setText((item.purchaseDate));
					// Without a matching bank the icon is hidden but still takes its space, so the
					// row layout does not shift.
					if (supportedBank != null) {
						ivBmp.showImage(new ImageLoaderOptions.Builder()
						.setLoadObj(supportedBank.iconUrl)
						.build());
						ivBmp.setVisibility(View.VISIBLE);
					} else {
						ivBmp.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	// 下面右边适配器	基金险
	private class FundIncomeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		private List<TabListItem> iTabList = new ArrayList<TabListItem>();
		
		@Override
		public int getCount() {
			// Same guard as the fixed-income list: a null or empty list gives zero rows.
			return (iTabList != null && iTabList.size() > 0) ? iTabList.size() : 0 ;
		}
		
		@Override
		public Object getItem(int position) {
			return (iTabList != null && iTabList.size() > 0) ? iTabList.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			return (iTabList != null && iTabList.size() > 0) ? position : 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FundIncomeItem incomeItem = null;
			if(null == convertView) {
				incomeItem = new FundIncomeItem();
				convertView = View.inflate(mActivity, R.layout.gxq_asset_total_asset_detail_fund_insurance_item, null);
				incomeItem.prdName = (TextView) convertView.findViewById(R.id.gxq_asset_detail_fund_insurance_item_product);
				incomeItem.purchaseAmountDesc = (TextView) convertView.findViewById(R.id.gxq_asset_detail_fund_insurance_item_discript);
				incomeItem.purchaseAmountValue = (TextView) convertView.findViewById(R.id.gxq_asset_detail_fund_insurance_item_principal);
				incomeItem.currentIncomeDesc = (TextView) convertView.findViewById(R.id.gxq_asset_detail_fund_insurance_item_dates);
				incomeItem.currentIncomeValue = (TextView) convertView.findViewById(R.id.gxq_asset_detail_fund_insurance_item_current_date);
				incomeItem.currentDetail =  (TextView) convertView.findViewById(R.id.gxq_gxq_asset_detail_fund_insurance_item_text);
				
				convertView.setTag(incomeItem);
			}else {
				incomeItem = new FundIncomeItem();
				incomeItem = (FundIncomeItem) convertView.getTag();
			}
			// As in the fixed-income list, the row is read again from iTabList by position.
			incomeItem.setItem(position);
			return convertView;
		}
		
		private void setData(List<TabListItem> tabList) {
			iTabList = tabList;
			notifyDataSetChanged();
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Unlike the fixed-income list, every tap opens the asset product detail, with no
			// analytics event and no check of detailShowType.
			TabListItem item = iTabList.get(position);
			// 跳转至产品详情
			doEvent(GxqEventUserModel.USER_ASSET_PRD_DETAIL, 
					new UserAssetPrdDetailParam(
							item.productName,
							item.productId, 
							FormatUtil.getString2Int(item.productType),
							item.purchaseAmount.value,
							item.currentIncome.value, 0));
		}
		
		private class FundIncomeItem {
			private TextView prdName, purchaseAmountDesc, purchaseAmountValue, currentIncomeDesc, currentIncomeValue, currentDetail;
			
			public void setItem(int position) {
				TabListItem item = iTabList.get(position);
				if(item != null) {
					prdName.setText(item.productName);
					purchaseAmountDesc.setText(item.purchaseAmount.desc);
					purchaseAmountValue.setText(item.purchaseAmount.value);
					currentIncomeDesc.setText(item.currentIncome.desc);
					currentIncomeValue.setText(item.currentIncome.value);
					// singleLine "1" replaces the income pair with one descriptive line; any other
					// value brings the pair back and hides that line, so recycled rows are reset
					// either way.
					if ("1".equals(item.singleLine)) {
						currentIncomeDesc.setVisibility(View.GONE);
						currentIncomeValue.setVisibility(View.GONE);
						currentDetail.setText(item.singleLineDesc);
						currentDetail.setVisibility(View.VISIBLE);
					}else {
						currentDetail.setVisibility(View.GONE);
						currentIncomeDesc.setVisibility(View.VISIBLE);
						currentIncomeValue.setVisibility(View.VISIBLE);
						currentIncomeDesc.setVisibility(View.VISIBLE);
						currentIncomeValue.setText((item.currentIncome.value));
					}
				}
			}
		}
	}

}
