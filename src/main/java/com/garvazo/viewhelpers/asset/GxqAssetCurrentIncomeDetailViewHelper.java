/*
 * Shows a two-tab income detail screen: a total-income figure with its tip, a cursor strip, and a
 * ViewPager whose two pages each hold a product list. onInit inflates the body, builds both tab
 * objects into mTabViews, and wires tabs, pager and cursor so that a tab tap or a swipe goes
 * through setCurrentTab and keeps all three in step. onRequestRefreshView fills and sends the
 * request param. onReceivedSucceed reads the result only when that same param instance comes back;
 * it gives the first two income entries to the tabs, rebuilds their lists and labels, and updates
 * the total text. Tapping a row that has a detail page fires an event carrying that product's
 * name, id and type.
 */
package com.garvazo.viewhelpers.asset;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.GxqCursorView;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqPropertyIncomeListParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GxqAssetCurrentIncomeDetailViewHelper extends AbsGxqActivityViewHelper {

	/**
	 * Cursor strip under the tabs, set up with two positions in onInit and moved only by
	 * setCurrentTab.
	 */
	private GxqCursorView mCursorView;
	private TextView mTabView1, mTabView2,mCurrentIncome,mtotalIncomeTip;
	private FastenIncomTabView mFastenIncomTabView;
	private FundInsuranceTabView mFundInsuranceTabView;
	/**
	 * Holds the tabs by pager position: FastenIncomTabView at index 0 and FundInsuranceTabView at
	 * index 1. The pager adapter and the page listener both index into this array, so its order
	 * must match the page order.
	 */
	private ITabView[] mTabViews = new ITabView[2];
	private ViewPager mViewPager;
	private View mBodyView;
	private View mErrPage;
	/**
	 * Last parsed result; stays null until the first matching successful response.
	 */
	private GxqPropertyIncomeListParam.CurrentIncomeInfo mCurrentIncomeInfo;
	/**
	 * One instance is reused for every request, because onReceivedSucceed recognises its own
	 * response by identity against this field.
	 */
	private GxqPropertyIncomeListParam mGxqPropertyIncomeListParam = new GxqPropertyIncomeListParam();

	@Override
	protected void onInit() {
		mHeader.setTitle("当前收益");
		mBodyView  =View.inflate(mActivity, R.layout.gxq_asset_current_income_detail, null);
		mCursorView =(GxqCursorView) mBodyView.findViewById(R.id.gxq_asset_current_income_detail_title_cursor);
		// The count of 2 matches the two tabs and the two pager pages.
		mCursorView.setCursorView(View.inflate(mActivity, R.layout.gxq_my_coupon_cursor,null), 2);
		mCurrentIncome =(TextView) mBodyView.findViewById(R.id.gxq_asset_current_income_detail_income);
		mTabView1 = (TextView) mBodyView.findViewById(R.id.gxq_asset_current_income_detail_tab1);
		mTabView2 = (TextView) mBodyView.findViewById(R.id.gxq_asset_current_income_detail_tab2);
		
		// Tab objects must exist before the adapter is set, because instantiateItem reads their
		// page views from mTabViews.
		mFastenIncomTabView = new FastenIncomTabView(mTabView1);
		mTabViews[0] = mFastenIncomTabView;
		mFundInsuranceTabView = new FundInsuranceTabView(mTabView2);
		mTabViews[1] =mFundInsuranceTabView;
		
		mViewPager = (ViewPager) mBodyView.findViewById(R.id.gxq_asset_current_income_detail_viewpager);
		mtotalIncomeTip  = (TextView)mBodyView.findViewById(R.id.gxq_asset_current_income_detail_income_tip);
		mViewPager =(ViewPager) mBodyView.findViewById(R.id.gxq_asset_current_income_detail_viewpager);
		mViewPager.setAdapter(mPagerAdapter);
		// Starts on the first tab: cursor 0, mTabView1 selected, page 0. This runs before uInit,
		// so no page listener is registered yet.
		setCurrentTab(mTabView1);
		
		uInit();
		setToBodyView();
	}

	
	
	
	/**
	 * Wires the header's right button and the tab and page listeners. All three tab paths funnel
	 * into setCurrentTab.
	 */
	public void uInit() {
		mHeader.enableRightView(true,R.drawable.gxq_queary_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the FAQ parameter with a null first argument and the fixed code "1001",
				// then fires the normal-model FAQ event.
				GxqFaqSecondViewHelper.GxqFaqVHParam param = new GxqFaqSecondViewHelper.GxqFaqVHParam(null, "1001");
				doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, param);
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
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Maps the selected page back to its tab TextView through mTabViews, so a swipe to
				// page 1 selects mTabView2. setCurrentTab then asks for the page that is already
				// current.
				setCurrentTab(mTabViews[arg0].getView());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onRecycle() {
	}
	
	/**
	 * Adapter over the fixed mTabViews array: the count is 2, and each page is the tab's
	 * pre-inflated page view, so pages are reused rather than rebuilt.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page is identified by its view object, because instantiateItem returns the view
			// itself as the key.
			return view ==object;
		}
		
		@Override
		public int getCount() {
			return mTabViews.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view  =mTabViews[position].getPageView();
			container.addView(view,0);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view returned by instantiateItem, so a later instantiateItem for the
			// same position can add that same view again.
			container.removeView((View)object);
		}
	};	
	/**
	 * The single place that syncs cursor, tab selection and pager page. It compares by identity
	 * against the two tab TextViews, and any other view is ignored.
	 */
	private void setCurrentTab(View target) {
		
		
		if (mTabView1 == target) {
			mCursorView.scrollToPosition(0);
			mTabView1.setSelected(true);
			mTabView2.setSelected(false);
			mViewPager.setCurrentItem(0);
		} else if (mTabView2 == target) {
			mCursorView.scrollToPosition(1);
			mTabView2.setSelected(true);
			mTabView1.setSelected(false);
			mViewPager.setCurrentItem(1);
		}
	}
	/**
	 * Sets the total-income text and its tip; called only after a successful, complete response.
	 */
	private void setUiRefresh(CharSequence currentIncome,String totalIncomeTip){
		mCurrentIncome.setText(currentIncome);
		mtotalIncomeTip.setText(totalIncomeTip);
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam param, int state, String msg) {
		return super.onReceivedFailed(param, state, msg);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam param) {
		super.onReceivedSucceed(param);
		// Only responses for mGxqPropertyIncomeListParam are handled here; other params get just
		// the super handling.
		if(param == mGxqPropertyIncomeListParam){
			mCurrentIncomeInfo = mGxqPropertyIncomeListParam.getStringBean();
			// At least two entries are needed, since entry 0 feeds the first tab and entry 1 the
			// second. With a null result or fewer entries, the screen keeps its previous content.
			// Entries beyond the second are ignored.
			if(mCurrentIncomeInfo != null && (mCurrentIncomeInfo.incomeList.size() >= 2)){
				
				//给两个Tab 的对应的部分赋值
				mFastenIncomTabView.setData(mCurrentIncomeInfo.incomeList.get(0));
				mFundInsuranceTabView.setData(mCurrentIncomeInfo.incomeList.get(1));
				// 更新包含的list 数据
				mTabViews[0].initIncomeList();
				// Tab labels come from the response: entry 0's tabName becomes mTabView1's text,
				// and entry 1's becomes mTabView2's.
				mTabViews[0].getView().setText(mCurrentIncomeInfo.incomeList.get(0).tabName);
				mTabViews[1].initIncomeList();
				mTabViews[1].getView().setText(mCurrentIncomeInfo.incomeList.get(1).tabName);
				// 修改当前收益情况和收益的tip
				setUiRefresh(mCurrentIncomeInfo.getCurrentTotalIncomeAndUnit(mActivity,mCurrentIncomeInfo.currentTotalIncome),mCurrentIncomeInfo.currentTotalIncomeTips);
			}
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		GxqEventUserModel.UserAssetCurrentIncomeAll currentIncomeAll = (GxqEventUserModel.UserAssetCurrentIncomeAll)param;
		// Fills the request fields and sends the request. The reply comes back to
		// onReceivedSucceed carrying this same instance.
		mGxqPropertyIncomeListParam.setParams();
		requestHttpParam(mGxqPropertyIncomeListParam);
		super.onRequestRefreshView(param);
	}
	
	/**
	 * Shared shape of both tabs: the tab's TextView, its pager page, and a rebuild of its list
	 * from the data stored by setData.
	 */
	private interface ITabView extends IObject {
		TextView getView();
		View getPageView();
		public void initIncomeList();
	}
	
	/**
	 * 基金和保险界面处理部分
	 *
	 */
	private class FundInsuranceTabView implements ITabView {

		private TextView tabView;
		private View pageView;
		private ListView fundInsuranceIncomeList;
		private GxqPropertyIncomeListParam.IncomeInfo incomeInfoData;
		/**
		 * One adapter per tab, created once; each initIncomeList call hands it the newest entry.
		 */
		private  FundInsuranceIncomeInfoListAdapater FundInsuranceinComeInfoAdapter = new FundInsuranceIncomeInfoListAdapater();
		public FundInsuranceTabView(TextView view) {
			tabView = view;
			// Each tab inflates its own copy of the same list layout, so ids are looked up inside
			// this tab's pageView.
			pageView = View.inflate(mActivity, R.layout.gxq_asset_current_income_listview,null);
			fundInsuranceIncomeList = (ListView)pageView.findViewById(R.id.gxq_asset_current_income_detail_listview);
		}
		
		public void setData(GxqPropertyIncomeListParam.IncomeInfo param){
			incomeInfoData = param;
		}
		
		@Override
		public void initIncomeList() {
			FundInsuranceinComeInfoAdapter.setData(incomeInfoData);
			fundInsuranceIncomeList.setAdapter(FundInsuranceinComeInfoAdapter);
			fundInsuranceIncomeList.setOnItemClickListener(FundInsuranceinComeInfoAdapter);
			showErrPage(incomeInfoData.tabList.size()==0);
		}
		/**
		 * Shows the error background inside this tab's page when true (VISIBLE) and removes it
		 * from layout when false (GONE).
		 */
		public void showErrPage(boolean isShow) {
			pageView.findViewById(R.id.gxq_asset_current_income_err_bg).setVisibility(isShow ? View.VISIBLE:View.GONE);
		}
		@Override
		public void init() {
			
		}
		@Override
		public void recycle() {
			
		}
		@Override
		public View getPageView() {
			return pageView;
		}
		@Override
		public TextView getView() {
			return tabView;
		}
		
	}
	
	/**
	 * Same flow as FundInsuranceTabView, but it binds FastenIncomeInfoListAdapater, whose rows add
	 * purchase-date and expected-income fields.
	 */
	private class FastenIncomTabView implements ITabView {
		private TextView tabView;
		private View pageView;
		private FastenIncomeInfoListAdapater fastenInComeInfoAdapter = new FastenIncomeInfoListAdapater();
		private ListView fastenIncomeList;
		private GxqPropertyIncomeListParam.IncomeInfo incomeInfoData;
		public FastenIncomTabView(TextView view) {
			tabView = view;
			pageView = View.inflate(mActivity, R.layout.gxq_asset_current_income_listview,null);
			fastenIncomeList = (ListView)pageView.findViewById(R.id.gxq_asset_current_income_detail_listview);
		}
		
		public void setData(GxqPropertyIncomeListParam.IncomeInfo param){
			incomeInfoData = param;
		}
		
		@Override
		public void initIncomeList() {
			fastenInComeInfoAdapter.setData(incomeInfoData);
			fastenIncomeList.setAdapter(fastenInComeInfoAdapter);
			fastenIncomeList.setOnItemClickListener(fastenInComeInfoAdapter);
			// The same empty rule applies: zero rows shows the error background.
			showErrPage(incomeInfoData.tabList.size()==0);
		}
		@Override
		public View getPageView() {
			return pageView;
		}
		
		public void showErrPage(boolean isShow) {
			pageView.findViewById(R.id.gxq_asset_current_income_err_bg).setVisibility(isShow ? View.VISIBLE:View.GONE);
		}
		@Override
		public void init() {
			
		}
		@Override
		public void recycle() {
			
		}
		@Override
		public TextView getView() {
			return tabView;
		}
		
	}
	/**
	 * List adapter and row-click handler over one IncomeInfo's tabList. Each row shows the product
	 * name and current income, plus an arrow when the row has a detail page.
	 */
	private class FundInsuranceIncomeInfoListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener{
		/**
		 * Starts empty, so getCount is 0 before setData. setData then replaces it with the entry's
		 * tabList itself.
		 */
		private List<GxqPropertyIncomeListParam.IncomeDetail> incomeDetails = new ArrayList<GxqPropertyIncomeListParam.IncomeDetail>();
		private GxqPropertyIncomeListParam.IncomeInfo incomeInfoData;
		@Override
		public int getCount() {
			// A null list and an empty list both give zero rows.
			return (incomeDetails != null&&incomeDetails.size()>0) ? incomeDetails.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (incomeDetails != null&&incomeDetails.size()>0) ? incomeDetails.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(mActivity, R.layout.gxq_asset_current_income_fund_insurance_item, null);
				// Layout params are set by hand because inflating with a null parent leaves the
				// row without any.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				MyFundInsuranceIncome obj = new MyFundInsuranceIncome();
				obj.productName = (TextView)convertView.findViewById(R.id.gxq_asset_current_income_fund_insurance_product);
				obj.incomeCounts = (TextView)convertView.findViewById(R.id.gxq_asset_current_income_fund_insurance_number);
				obj.arrow =convertView.findViewById(R.id.gxq_asset_current_income_fund_insurace_arrow);
				// The holder is kept in the tag so that recycled rows skip the findViewById
				// lookups.
				convertView.setTag(obj);
			}
			MyFundInsuranceIncome obj = (MyFundInsuranceIncome)convertView.getTag();
			obj.setItemPostion(position);
			return convertView;
		}
		public void setData(GxqPropertyIncomeListParam.IncomeInfo param){
			incomeInfoData = param;
			incomeDetails =incomeInfoData.tabList;
			notifyDataSetChanged();
			
		}
		@Override
		public boolean isEnabled(int position) {
			GxqPropertyIncomeListParam.IncomeDetail details =(GxqPropertyIncomeListParam.IncomeDetail) getItem(position);
			// Only rows whose hasDetailPage is exactly "1" are enabled, and a null item is
			// disabled. This keeps other rows from being clicked.
			if (details != null)
				return "1".equals(details.hasDetailPage)?true:false;
			return false;
	  }
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Repeats the "1" check from isEnabled, then fires event 20104 with the product's
			// name, id and type. productType must be non-null, since intValue is called on it.
			GxqPropertyIncomeListParam.IncomeDetail detail =incomeDetails.get(position);
			if(detail !=null && ("1".equals(detail.hasDetailPage))){
				doEvent(20104, new GxqEventUserModel.UserAssetPrdParam(detail.productName,detail.productId,detail.productType.intValue()));
			}
			
		}
		private class MyFundInsuranceIncome{
			private TextView productName;
			private TextView incomeCounts;
			private View arrow;
			public void setItemPostion(int position) {
				// Reads incomeInfoData.tabList, the same list setData put into incomeDetails, so
				// positions line up with getCount.
				GxqPropertyIncomeListParam.IncomeDetail detail = incomeInfoData.tabList.get(position);
				productName.setText(detail.productName);
				incomeCounts.setText(detail.currentIncome);
				// The arrow uses the same "1" test as isEnabled, so it appears exactly on
				// clickable rows.
				if("1".equals(detail.hasDetailPage)){
					arrow.setVisibility(View.VISIBLE);
				}else{
					arrow.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	/**
	 * Same structure as the fund adapter, but rows bind four text fields and have no arrow.
	 */
	private class FastenIncomeInfoListAdapater extends BaseAdapter implements AdapterView.OnItemClickListener{
		private List<GxqPropertyIncomeListParam.IncomeDetail> incomeDetails = new ArrayList<GxqPropertyIncomeListParam.IncomeDetail>();
		private GxqPropertyIncomeListParam.IncomeInfo incomeInfoData;
		@Override
		public int getCount() {
			return (incomeDetails != null&&incomeDetails.size()>0) ? incomeDetails.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (incomeDetails != null&&incomeDetails.size()>0) ? incomeDetails.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public boolean isEnabled(int position) {
			// Only "1" rows are enabled, matching the check in onItemClick.
			GxqPropertyIncomeListParam.IncomeDetail details =(GxqPropertyIncomeListParam.IncomeDetail) getItem(position);
			if (details != null)
				return "1".equals(details.hasDetailPage)?true:false;
			return false;
	  }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(mActivity, R.layout.gxq_asset_current_income_fasten_income_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				MyIncome obj = new MyIncome();
				obj.productName = (TextView)convertView.findViewById(R.id.gxq_asset_current_income_product);
				obj.buyDate = (TextView)convertView.findViewById(R.id.gxq_asset_current_income_date);
				obj.incomeCounts = (TextView)convertView.findViewById(R.id.gxq_asset_current_income_accounts);
				obj.preIncome =(TextView)convertView.findViewById(R.id.gxq_asset_current_income_expect_income);
				convertView.setTag(obj);
			}
			MyIncome obj = (MyIncome)convertView.getTag();
			obj.setItemPostion(position);
			return convertView;
		}
		public void setData(GxqPropertyIncomeListParam.IncomeInfo data){
			incomeInfoData = data;
			incomeDetails =incomeInfoData.tabList;
			notifyDataSetChanged();
		}
		private class MyIncome{
			private TextView productName;
			private TextView buyDate;
			private TextView incomeCounts;
			private TextView preIncome;
	
			/**
			 * Shows the product name, purchase date, current income and expected income as strings
			 * from the response, without formatting.
			 */
			public void setItemPostion(int position) {
				GxqPropertyIncomeListParam.IncomeDetail detail = incomeInfoData.tabList.get(position);
				productName.setText(detail.productName);
				buyDate.setText(detail.purchaseDate);
				incomeCounts.setText(detail.currentIncome);
				preIncome.setText(detail.expectedIncome);
			}
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A click on a "1" row fires event 20104 with that product's name, id and integer
			// type, the same as in the fund adapter.
			GxqPropertyIncomeListParam.IncomeDetail detail =incomeDetails.get(position);
			if(detail !=null && ("1".equals(detail.hasDetailPage))){
				doEvent(20104, new GxqEventUserModel.UserAssetPrdParam(detail.productName,detail.productId,detail.productType.intValue()));
			}
		}
	}
}
