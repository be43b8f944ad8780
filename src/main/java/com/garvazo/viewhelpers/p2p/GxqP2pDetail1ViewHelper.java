/*
 * Shows the detail screen for a P2P product and lets the user buy it or open a return calculator.
 * A refresh event carries a product id; mPrdParam is requested over HTTP, and on success
 * onDealingDetail fills the native header, the coupon and field lists, the share button and the
 * buy bar, then builds the snap-page web views once. A seek bar with five amount labels maps its
 * 0–100 progress to a purchase amount, and updateData turns that into the expected income and a
 * matching tip. The buy button branches on the sell status of the last parsed bean. The back
 * action can be redirected by a jump bean passed in the entry event's extra info.
 */
package com.garvazo.viewhelpers.p2p;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqLeadToFinancialUtils;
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
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqCaculateViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqWebView;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;
import com.ixmevio.utils.JavaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation ties this helper to the PRD_DETAIL_P2P_1 event id.
 */
@JfzViewHelperKeyTag(eventId=GxqEventPrdModel.PRD_DETAIL_P2P_1)
public class GxqP2pDetail1ViewHelper extends AbsGxqActivityViewHelper{
	
	
	/**
	 * P2P 界面进入参数 
	 *
	 */
	public static class GxqP2pDetail1Param implements IEventFlower.IEventParam{
		/**
		 * Product id carried by this parameter object; it is set only through the constructor.
		 */
		public String prdId ;
		public GxqP2pDetail1Param(String prdId){
			this.prdId = prdId;
		}
	}

	
	private JfzImageView mIcon;
	private TextView 	mTextIncome;
	private TextView 	mText1;
	private TextView 	mText2;
	private TextView 	mTitle;
	private TextView mTip;
	private GxqPrdP2pDetail1Param.IncomeLevelDescTip tip;
	private View mBodyView;
	private LinearLayout mBuyLayout;
	private GxqPrdBuyBtnView    mPrdBuyView;
	private TextView 	mTextStart;
	private TextView 	mTextSeekbar2;
	private TextView 	mTextSeekbar3;
	private TextView 	mTextSeekbar4;
	private TextView 	mTextEnd;
	private TextView	mlableLeft;
	private TextView	mlableRight;
	private TextView    mDayFieldName;
    private TextView    mDayFieldValue;
    private TextView    mMoneyFieldName;
    private TextView    mMoneyFieldValue;
    private TextView    mRaskFieldName;
    private TextView    mRaskFieldValue;
    private View mMainView;
    private TextView mSevenTitle;
	private TextView mSevenVaule;
	private ListView mDeatailInfoList;
	private DefineFiledListAdapter mListAdapter;
	/**
	 * One request object is reused for every load and refresh; getStringBean returns the response
	 * parsed into it.
	 */
	private GxqPrdP2pDetail1Param mPrdParam = new GxqPrdP2pDetail1Param();
	private ListView mCouponList;
	/**
	 * Created when the field is initialised, so the coupon list has an empty adapter before any
	 * data arrives.
	 */
	private CouponListAdapater mCouponListAdapater = new CouponListAdapater();
	/**
	 * Screen width in pixels, measured in initSeekbar and used only by the seek-bar margin
	 * calculation.
	 */
	private int mScreenWidth;
	private SeekBar mGxqNumberSeekBar;
	/**
	 * Last refresh event parameter; it is reused to re-request the product after the sell-status-5
	 * dialog and is read by backPress for its extra info.
	 */
	private GxqEventPrdModel.ProductDetailEventParam prdInfo;
	/**
	 * 底部按钮事件
	 * @return
	 */
	private View getScrollingBtn(){
		// Builds the bottom buy bar. onInit adds the returned view to mBuyLayout, and the bar's
		// two buttons route to buyPro and showCaculate.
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
	
	private GxqSnapPageLayout mcoySnapPageLayout =null;
	private GxqSnapPageLayout.McoySnapPage bottomWebPage = null;
	private GxqSnapPageLayout.McoySnapPage topWebPage = null;
	private GxqProductDetailInfoPage topPage = null;
	
	/**
	 * Only one of the two titles is non-null: prdType 407 sets title1 alone, and any other type
	 * sets title2 alone. Percent values are passed as fractions; for example an
	 * expectYearProfitRate of "8.5" becomes 0.085. The guaranteed extra return stays 0 when the
	 * bean has no extra.
	 */
	private void showCaculate(){
		GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = mPrdParam.getStringBean();
		String title1 = null;
		if(detail.prdType == 407){
			title1 = "产品保底收益(元)";
		}
		String title2 = null;
		if(title1 == null){
			title2 = "银行理财收益(元)";
		}
		double extra = 0;
		if(detail != null && detail.extra != null){
			extra = detail.extra.getProfitEnd();
		}
		doEvent(GxqEventNormalModel.EVENT_DAILOG_CACULATOR , 
				new GxqCaculateViewHelper.CalulateParam(
						FormatUtil.getString2Double(detail.expectYearProfitRate)/100,
						extra/100,//如果有保底收益
						 detail.bankYearProfitRate / 100,
						 detail.financingTimeLimit,
						title2,
						title1));
		reportEventToUmeng("V3_T2_EVENT_02_005");
	}
	/**
	 * Reads the field detail that onDealingDetail set. A jumpToFinancesApp of "1" hands off to the
	 * finance app with its download URL and reports no analytics. Otherwise sellStatus 1 opens the
	 * order flow, 5 shows a one-button notice that reloads the product when it closes, and any
	 * other value goes to the buy-state check.
	 */
	private void buyPro(){
		if(detail==null)return ;
		if(!TextUtils.isEmpty(detail.jumpToFinancesApp) && "1".equals(detail.jumpToFinancesApp)){
			 GxqLeadToFinancialUtils mGxqLeadToFinancalUtils = new GxqLeadToFinancialUtils(this);
			 mGxqLeadToFinancalUtils.jumpFinancialApp(detail.downloadFinancesAppUrl);
		}else{
			reportEventToUmeng("V3_T2_EVENT_02_006");
			if(detail.sellStatus==1){
				
				doEvent(
						GxqEventTradeModel.BUY_PRD, 
						new GxqP2pOrderViewHelper.GxqP2pTradeOrderParam(detail.productName,detail.productId,detail.prdType));
			}else if(detail.sellStatus==5){
				doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON,
						new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("有用户下单暂未付款，您多刷新还有机会哦!") ,
						new IEventFlower.OnEventCallback() {
							
							@Override
							public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
								// The reload only runs if a refresh event has arrived, because the
								// product id comes from prdInfo.
								if(prdInfo!=null)
								{
									mPrdParam.setProduct(prdInfo.prdId);
									requestHttpParam(mPrdParam);
								}
								return true;
							}
						});
				
			}else{
				
				doEvent(GxqEventPrdModel.PRD_BUY_STATE_CHECK,
						new GxqEventPrdModel.BuyStateCheckParam(detail.sellStatus));
			}
			
		}
	}
	@Override
	protected void onInit() {
		// Two layouts are inflated. mBodyView is the page body with the buy bar and snap layout,
		// and mMainView is the native content that becomes the top snap page.
		mBodyView = View.inflate(mActivity, R.layout.gxq_p2p_detail, null);
		mBuyLayout = (LinearLayout)mBodyView.findViewById(R.id.gxq_prd_buy_button);
		mBuyLayout.addView(getScrollingBtn());

        mMainView = View.inflate(mActivity,R.layout.gxq_p2p_detail_page_native, null);
        mHeader.setOnBackClicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// The header's own back handling runs only when backPress does not consume the
				// press.
				if(!backPress()){
					mHeader.backPressed();
				}
							
			}
		});
        mcoySnapPageLayout = (GxqSnapPageLayout)mBodyView.findViewById(R.id.gxq_prd_detail_expanded_menu);
        topPage = new GxqProductDetailInfoPage(mActivity, mMainView, R.id.product_scrollview);
        
        mTitle   = (TextView)mMainView.findViewById(R.id.gxq_market_pdt_title);
        mlableLeft = (TextView)mMainView.findViewById(R.id.gxq_market_pdt_flag);
        mlableRight = (TextView)mMainView.findViewById(R.id.gxq_market_pdt_flag2);
        mSevenTitle = (TextView)mMainView.findViewById(R.id.gxq_market_pdt_seven_title);
        mSevenVaule = (TextView)mMainView.findViewById(R.id.gxq_market_detail_seven_value);
        mText1  = (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_text1);
        mText2  = (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_text3);
		mTextIncome = (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_text2);
		mTip = (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_tip); 
		mTextStart =  (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_start);
		mTextSeekbar2 =  (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_text2);
		mTextSeekbar3 =  (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_text3);
		mTextSeekbar4 =  (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_text4);
		mTextEnd =  (TextView)mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar_end);
		mIcon = (JfzImageView)mMainView.findViewById(R.id.gxq_market_detail_avail_icon);
		mDayFieldName = (TextView)mMainView.findViewById(R.id.day_name);
		mDayFieldValue = (TextView)mMainView.findViewById(R.id.day_value);
		mMoneyFieldName = (TextView)mMainView.findViewById(R.id.money_mane);
		mMoneyFieldValue = (TextView)mMainView.findViewById(R.id.money_value);
		mRaskFieldName = (TextView)mMainView.findViewById(R.id.rask_name);
		mRaskFieldValue = (TextView)mMainView.findViewById(R.id.rask_value);
		mDeatailInfoList = (ListView)mMainView.findViewById(R.id.gxq_gxq_market_detail_listview);
		mListAdapter = new DefineFiledListAdapter(mActivity);
		// The field list is disabled so its rows do not react to touches. Its rows only display
		// name and value pairs.
		mDeatailInfoList.setEnabled(false);
		mDeatailInfoList.setDivider(null);
		mDeatailInfoList.setAdapter(mListAdapter);
		
		mCouponList = (ListView)mMainView.findViewById(R.id.gxq_prd_detail_coupon_list);
		mCouponList.setDivider(null);
		mCouponList.setAdapter(mCouponListAdapater);
		// The adapter is also the click listener, so a tapped coupon runs its own jump action.
		mCouponList.setOnItemClickListener(mCouponListAdapater);
		mCouponList.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
		// This must come after mMainView is inflated, because initSeekbar looks up the seek bar
		// inside it.
		initSeekbar();

		
	}
	
	private class CouponListAdapater extends BaseAdapter 
		implements android.widget.AdapterView.OnItemClickListener{

		/**
		 * setData replaces this reference with the caller's list rather than copying it. The list
		 * starts empty so getCount returns 0 before the first response.
		 */
		private List<GxqPrdP2pDetail1Param.CouponData> mlist = new ArrayList<GxqPrdP2pDetail1Param.CouponData>();
		public void setData(List<GxqPrdP2pDetail1Param.CouponData> list){
			mlist = list;
			this.notifyDataSetChanged();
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
			// The usual view-holder pattern: a row is inflated once, and recycled rows reuse the
			// child views cached in the tag.
			viewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate(mActivity, R.layout.gxq_coupon_prd_list_item, null);
				holder = new viewHolder();
				holder.text = (TextView)convertView.findViewById(R.id.gxq_coupon_text);
				holder.icon = (JfzImageView)convertView.findViewById(R.id.gxq_coupon_ico);
				holder.arrow = convertView.findViewById(R.id.gxq_coupon_arrow);
				convertView.setTag(holder);
			}else{
				holder =  (viewHolder)convertView.getTag();
			}
			GxqPrdP2pDetail1Param.CouponData item = (GxqPrdP2pDetail1Param.CouponData) getItem(position);
			// The arrow appears only when the coupon has a jump action, which signals that the row
			// can be tapped.
			holder.arrow.setVisibility(item.jumpAction.isEmpty()?View.GONE : View.VISIBLE);
			holder.text.setText(item.text);
			holder.text.setTextColor(item.textColor.getColor());
			// Rows without an icon URL hide the image view instead of loading anything.
			if(TextUtils.isEmpty(item.icon)){
				holder.icon.setVisibility(View.GONE);
			}else{
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.icon).build());
			}
			
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GxqPrdP2pDetail1Param.CouponData item = (GxqPrdP2pDetail1Param.CouponData) getItem(position);
			item.jumpAction.doAppJumpAction(GxqP2pDetail1ViewHelper.this);
		}
	}
	

	
	
	/**
	 * The margin is the progress fraction of the usable track plus the left inset, shifted left by
	 * 40% of the text width. For example, with width 1080, leftLenth 97, progress 50 and textWith
	 * 100: the track is 1080−194=886, and the margin is 443+97−40=500.
	 */
	public void setTextForLeftLenth(int progress) {
        LinearLayout.LayoutParams paramsStrength = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        double length = (double)mScreenWidth - 2 * leftLenth;
        paramsStrength.leftMargin = (int) ((double)progress * length / 100 + leftLenth - textWith * 0.4);
    }
	class viewHolder{
		TextView text;
		JfzImageView icon;
		View arrow;
	}
	private void onDealingDetail(){
		// This replaces the field with the newly parsed bean, so buyPro acts on the latest
		// response. labelName must hold at least five entries, indices 0 to 4.
		detail = mPrdParam.getStringBean();
		mCouponListAdapater.setData(detail.coupon);
		mTitle.setText(detail.productName);
		mText1.setText(detail.incomeHelper.incomeLevelDescStart);
		mText2.setText(detail.incomeHelper.incomeLevelDescEnd);
		mTextStart.setText(detail.incomeHelper.buyAmount.labelName.get(0)+"元");
		mTextEnd.setText(detail.incomeHelper.buyAmount.labelName.get(4)+"元");
		mTextSeekbar2.setText(detail.incomeHelper.buyAmount.labelName.get(1)+"元");
		mTextSeekbar3.setText(detail.incomeHelper.buyAmount.labelName.get(2)+"元");
		mTextSeekbar4.setText(detail.incomeHelper.buyAmount.labelName.get(3)+"元");
		// The three feature slots fill from the list in order, and unused slots are blanked. An
		// empty list leaves the text from the previous response unchanged.
		if(detail.productFeatureList.size() >= 3){
			mDayFieldName.setText(detail.productFeatureList.get(0).fieldName);
			mDayFieldValue.setText(detail.productFeatureList.get(0).fieldValue);
			mMoneyFieldName.setText(detail.productFeatureList.get(1).fieldName);
			mMoneyFieldValue.setText(detail.productFeatureList.get(1).fieldValue);
			mRaskFieldName.setText(detail.productFeatureList.get(2).fieldName);
			mRaskFieldValue.setText(detail.productFeatureList.get(2).fieldValue);
		}else if(detail.productFeatureList.size() == 2){
			mDayFieldName.setText(detail.productFeatureList.get(0).fieldName);
			mDayFieldValue.setText(detail.productFeatureList.get(0).fieldValue);
			mMoneyFieldName.setText(detail.productFeatureList.get(1).fieldName);
			mMoneyFieldValue.setText(detail.productFeatureList.get(1).fieldValue);
			mRaskFieldName.setText("");
			mRaskFieldValue.setText("");
		}else if(detail.productFeatureList.size() == 1){
			mDayFieldName.setText(detail.productFeatureList.get(0).fieldName);
			mDayFieldValue.setText(detail.productFeatureList.get(0).fieldValue);
			mMoneyFieldName.setText("");
			mMoneyFieldValue.setText("");
			mRaskFieldName.setText("");
			mRaskFieldValue.setText("");
		}
		
		// Income at the starting amount is rate/100/365 × amount × days. For example, "7.3"%,
		// 10000 and 30 days give 0.073/365×10000×30 = 60.00. updateData(0) then rewrites the text
		// from the first labelValue and picks the tip and icon for position 0.
		mTextIncome.setText(JavaUtils.getCalculateDecimal(FormatUtil.getString2Double(detail.expectYearProfitRate)/100/365 * detail.incomeHelper.buyAmount.getProfitStart() * detail.financingTimeLimit,2));
		updateData(0);
		showShoare(detail.appJumpBean);
		// Only the first entry of each label list is shown, and a side with no entries is hidden.
		if(detail.lable.leftLabel.size()>0){
			mlableLeft.setText(detail.lable.leftLabel.get(0).toString());
			mlableLeft.setVisibility(View.VISIBLE);
			
		}else{
			mlableLeft.setVisibility(View.GONE);
		}
		if(detail.lable.rightLabel.size()>0){
			mlableRight.setText(detail.lable.rightLabel.get(0).toString());
			mlableRight.setVisibility(View.VISIBLE);
		}else{
			mlableRight.setVisibility(View.GONE);
		}
		
		mSevenVaule.setText(detail.getTotolIncome());
		mSevenTitle.setText(detail.incomeTitle);
		// The whole field section is hidden when the product defines no extra fields.
		mMainView.findViewById(R.id.gxq_gxq_market_detail_listview_layout).setVisibility(detail.prdFieldList.size()>0?View.VISIBLE : View.GONE);
		mListAdapter.setDefineField(detail.prdFieldList);
		// Web pages are built only on the first successful response. Later refreshes reuse them
		// and only dismiss the loading indicator.
		if(!webPagesCreated){
			webPagesCreated = true;
			// With no h5Detail URL the native page stays on top and only the bottom page is web.
			// Loading is hidden at once because there is no top web page to wait for.
			if(TextUtils.isEmpty(detail.h5Detail.url)){
				GxqScrowWebview SW2 = new GxqScrowWebview(mActivity);
				bottomWebPage = SW2;
				SW2.setViewHelper(this);
				SW2.loadUrl(detail.h5MoreDetail.tabUrl);
				mcoySnapPageLayout.setSnapPages(topPage,bottomWebPage);
				hideLoading();
				setWebViewErrorPager(SW2, detail.h5MoreDetail.tabUrl,false);
			}else{
				GxqScrowWebview SW1 = new GxqScrowWebview(mActivity);
				topWebPage = SW1;
				SW1.setViewHelper(this);
		        SW1.loadUrl(detail.h5Detail.url);
		        GxqScrowWebview SW2 = new GxqScrowWebview(mActivity);
		        bottomWebPage = SW2;
		        SW2.setViewHelper(this);
				SW2.loadUrl(detail.h5MoreDetail.tabUrl);
				mcoySnapPageLayout.setSnapPages(topWebPage,bottomWebPage);
				// Only the top web page gets hideLoadding true, so the loading indicator closes
				// when that page finishes and not when the bottom one does.
				setWebViewErrorPager(SW1, detail.h5Detail.url,true);
				setWebViewErrorPager(SW2, detail.h5MoreDetail.tabUrl,false);
			}
		}else{
			hideLoading();
		}
		// The buy bar is updated on every response, so sell status, title and remaining amount
		// track the latest data.
		mPrdBuyView.setBuyBtnState(detail.sellStatus , detail.buyButtonTitle , detail.remainingAmount,detail.getApplayWarn());
		mPrdBuyView.showCaculate(detail.isNeedCalculator);
	}
	
	private void setWebViewErrorPager(final GxqScrowWebview webView,
			final String url,final boolean hideLoadding) {
		// On a load error an error view covers the web view. Its retry clears that overlay and
		// reloads the same URL, showing the loading indicator again only for the top page.
		webView.setOnGxqWebViewListener(new GxqWebView.OnGxqWebViewListener() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				View v = getErrorView(webView,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(hideLoadding){
							showLoading();
						}
						webView.removeAllViews();
						webView.loadUrl(url);
					}

				});
				webView.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(hideLoadding){
					// Progress of 100 means the page finished loading. Pages without hideLoadding
					// never touch the indicator.
					if(newProgress >= 100)
					{
						hideLoading();
					}
				}
			}
		});
	}

	/**
	 * Starts as an empty bean and is replaced by every successful response in onDealingDetail.
	 */
	private GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = new GxqPrdP2pDetail1Param.P2pPrdDetail1();
	private int  textWith = 0;
	/**
	 * Seek-bar left inset in pixels, converted from dp in initSeekbar.
	 */
	private double  leftLenth = 0;
	
	protected void showShoare(final AppJumpBean share) {
		// The share button is enabled only when the jump bean has content. Otherwise the right
		// header view is disabled and given no listener.
		if(share.isPropertyNull()){
			mHeader.enableRightView(false, R.drawable.gxq_share_right_btn, null);
		}else{
			mHeader.enableRightView(true, R.drawable.gxq_share_right_btn, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					share.doAppJumpAction(GxqP2pDetail1ViewHelper.this);
				}
			});
		
		}
	};
	public void initSeekbar(){
		// The 32.333dp inset is converted to pixels for this device before any margin is computed.
		leftLenth = AndroidUtils.dip2px(mActivity, 32.333f);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;		
		mGxqNumberSeekBar = (SeekBar) mMainView.findViewById(R.id.gxq_market_detail_avail_seekbar);
		mGxqNumberSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release, snaps progress up to the next quarter mark: 1..25 goes to 25,
				// 26..50 to 50, 51..75 to 75 and 76..99 to 100. An exact 25, 50 or 75 stays.
				// Each setProgress fires onProgressChanged, so the
				// income is recomputed for the snapped value.
				int progress = mGxqNumberSeekBar.getProgress();
				if(progress == 0){
					reportEventToUmeng("V3_T2_EVENT_09_001");
					mGxqNumberSeekBar.setProgress(0);
				}else if(progress <= 25 &&progress > 0){
					reportEventToUmeng("V3_T2_EVENT_09_002");
					mGxqNumberSeekBar.setProgress(25);
				}else if(progress > 25 && progress <= 50){
					reportEventToUmeng("V3_T2_EVENT_09_003");
					mGxqNumberSeekBar.setProgress(50);
				}else if(progress > 50 && progress <= 75){
					reportEventToUmeng("V3_T2_EVENT_09_004");
					mGxqNumberSeekBar.setProgress(75);
				}else if(progress > 75  && progress < 100){
					reportEventToUmeng("V3_T2_EVENT_09_005");
					mGxqNumberSeekBar.setProgress(100);
				}
				// Reported on every release, in addition to any bucket event above. A release at
				// exactly 100 reports only this event.
				reportEventToUmeng("V3_T2_EVENT_02_03");
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// seekBar.getProgress() equals the progress argument here, so user drags and
				// programmatic snaps both recompute the income.
				updateData(seekBar.getProgress());
			}
		});
	}
	/**
	 * URL of the tip icon shown last, kept so the image is reloaded only when the matching tip
	 * changes.
	 */
	private String crrenteUrl = "";
	private void updateData(int progress){
		
		// This local shadows the field and reads the bean held by mPrdParam. The five labelValue
		// entries must exist, as with labelName.
		GxqPrdP2pDetail1Param.P2pPrdDetail1 detail = mPrdParam.getStringBean();
		double money = 0;
		double label1 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(0));
		double label2 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(1));
		double label3 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(2));
		double label4 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(3));
		double label5 = FormatUtil.getString2Double(detail.incomeHelper.buyAmount.labelValue.get(4));
		// The slider is split into four segments of 25 steps, each interpolating linearly between
		// neighbouring label values. For example, with values 100, 1000, 5000, 10000 and 50000,
		// progress 30 gives 1000 + 4000/25×5 = 1800.
		if(progress == 0){
            money = label1;
        }else if(progress <= 25 && progress> 0){
        	money = label1 + ((label2 - label1)/25 * progress);
        }else if(progress > 25 && progress <= 50){
        	money = label2 + ((label3 - label2)/25 * (progress - 25));
        }else if(progress > 50 && progress <= 75){
        	money = label3 + ((label4 - label3)/25 * (progress - 50));
        }else if(progress > 75 && progress <= 100){
        	money = label4 + ((label5 - label4)/25 * (progress - 75));
        }
		double pro = FormatUtil.getString2Double(detail.expectYearProfitRate)/100;
		// Expected income for that amount. For example, 1800 at 7.3% over 30 days gives
		// 0.073/365×1800×30 = 10.80.
		double totol = pro/365* money * detail.financingTimeLimit;
		mTextIncome.setText(JavaUtils.getCalculateDecimal(totol,2));
		for(int i = 0 ; i < detail.incomeHelper.incomeLevelDescTip.size() ; i++){
			tip = detail.incomeHelper.incomeLevelDescTip.get(i);
			// The first tip whose open range strictly contains the total wins. Totals equal to a
			// bound, or outside every range, leave the previous tip and icon on screen.
			if(totol>tip.min && totol<tip.max){
				if(!tip.descIcon.equals(crrenteUrl)){
					crrenteUrl= tip.descIcon;
					mIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(tip.descIcon).setPlaceHolder(R.drawable.gxq_market_detail_avail_icon).build());
				}
				mTip.setText(tip.desc);
				break;
			}
		}
	}
	
	@Override
	protected void onRecycle() {
		// topWebPage stays null when the native page is on top, so each page is recycled only if
		// it was created.
		if(topWebPage != null){
			topWebPage.recycle();
		}
		if(bottomWebPage != null){
			bottomWebPage.recycle();
		}
	}
	/**
	 * Guards onDealingDetail so the snap pages and their web views are built once per helper.
	 */
	private boolean webPagesCreated = false;
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam msg) {
		// Loading is shown even when msg is null, in which case no request is sent.
		showLoading();
		if(msg != null){
			// Both casts assume the event carries a ProductDetailEventParam and, when present, a
			// P2pExtraInfo.
			prdInfo = (GxqEventPrdModel.ProductDetailEventParam)msg;
			mPrdParam.setProduct(prdInfo.prdId);
			requestHttpParam(mPrdParam);
			if(prdInfo.extraInfo !=null){
				P2pExtraInfo extraInfo = (P2pExtraInfo)prdInfo.extraInfo;
				// With a non-empty jump bean, the header back button is replaced by a timed
				// listener that calls backPress, so the jump runs instead of the normal back.
				if(extraInfo.jump!= null && !extraInfo.jump.isEmpty()){
					mHeader.setOnBackClicked(new OnTimerClickListener() {
						@Override
						protected void onClicked(View v) {
							backPress();
						}
					});
				}
			}
			
		}
	}
	
	@Override
	public boolean backPress() {
		// A non-empty jump bean in the entry extra info consumes the back press by running the
		// jump. Otherwise the base class decides.
		if(prdInfo != null && prdInfo.extraInfo !=null){
			P2pExtraInfo extraInfo = (P2pExtraInfo)prdInfo.extraInfo;
			if(extraInfo.jump!= null && !extraInfo.jump.isEmpty()){
				extraInfo.jump.doAppJumpAction();
				return true;
			}
		}
		return super.backPress();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// The base handler runs first, then the parsed bean is pushed into the views.
		super.onReceivedSucceed(params);
		onDealingDetail();
	}
	
	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params ,int error , String msg) {
		// The indicator is hidden before delegating, so a failed load does not leave it spinning.
		// The base result is returned unchanged.
		hideLoading();
		return super.onReceivedFailed(params,error, msg);
	}
	@Override
	protected View getBodyView() {
		// This returns the outer body built in onInit, which holds the snap layout and buy bar,
		// rather than mMainView.
		return this.mBodyView;
	}

	public static class P2pExtraInfo extends GxqEventPrdModel.BaseExtraInfo{
		/**
		 * Keeps a non-null bean when the constructor receives null; backPress and
		 * onRequestRefreshView still check for null and for an empty bean.
		 */
		private AppJumpBean jump = new AppJumpBean();
		public P2pExtraInfo(AppJumpBean jump){
			if(jump!=null){
				this.jump = jump;
			}
		}
	}
}
