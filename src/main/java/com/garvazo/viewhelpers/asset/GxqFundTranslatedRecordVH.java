/*
 * Lists a user's fund conversion records page by page, with pull-down to reload and pull-up to
 * load more. onRequestRefreshView takes the fund code and bank card number from a
 * TranslatedRecordParam and requests the first page. Every successful response is appended to
 * mListData, shown by the inner adapter and reported to a PageCounter, which supplies the offset
 * for the next pull-up. The size of each response decides whether pull-up stays enabled. A Holder
 * binds each row, and for failed conversions it shows the failure text and a link that runs the
 * record's jump action.
 */
package com.garvazo.viewhelpers.asset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.requestparam.fundpurchase.strategy.GxqFundTranslatedRecordParam;
import com.garvazo.utils.views.PageCounter;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_FUND_TRANSLATE_RECORD)
public class GxqFundTranslatedRecordVH extends AbsGxqActivityViewHelper {
	private View mBodyView;
	private SwipyRefreshLayout mSwipyRefreshLayout; 

	private GxqFundTranslatedRecordParam mTranslatedRecord;
	private GxqFundTranslatedRecordParam.TranslatedRecordList mTranslatedRecordListBean;
	/**
	 * Page counter with page size LIMIT_DATA; getPageSize() gives the request size, and
	 * currentLastIndex() gives the offset that pull-ups send and that onRequestRefreshView checks.
	 */
	private PageCounter<GxqFundTranslatedRecordParam.TranslatedRecordItem> mActivies = new PageCounter<GxqFundTranslatedRecordParam.TranslatedRecordItem>(LIMIT_DATA);
	/**
	 * Sent in the offset position of setParams for first-page requests, so those requests start at
	 * offset 0, unlike pull-ups, which pass currentLastIndex().
	 */
	private static final int FUND_STATUS = 0;
	public static final int LIMIT_DATA = 20;//每次请求数据量

	private mAdapter adapter;
	private ListView fundLv;	
	private String mFundCode;
	private String mBankCardNo;
	/**
	 * Holds every record loaded so far; the adapter is given this same list, so clearing or
	 * appending here changes what the adapter reports once it is notified.
	 */
	private List<GxqFundTranslatedRecordParam.TranslatedRecordItem> mListData;
	private LinearLayout mNodataLayout;//没数据显示默认界面

	/**
	 * The adapter, the request param and the list are created here so they exist before onInit
	 * wires them into listeners and the ListView.
	 */
	public GxqFundTranslatedRecordVH(){
		adapter = new mAdapter();
		mTranslatedRecord = new GxqFundTranslatedRecordParam();
		mListData = new ArrayList<GxqFundTranslatedRecordParam.TranslatedRecordItem>();
	}
	
	@Override
	protected void onInit() {
		mHeader.setTitle("转换记录");	
		mBodyView = View.inflate(mActivity, R.layout.gxq_fund_translated_record, null);
		mSwipyRefreshLayout = (SwipyRefreshLayout) mBodyView.findViewById(R.id.gxq_fund_body_prsv);
		mNodataLayout = (LinearLayout) mBodyView.findViewById(R.id.fund_translated_record_no_data_layout);
		/*下拉刷新和下滑加载*/
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pull-down clears and notifies first so old rows disappear at once, then requests
                // the first page again at offset 0.
                if(direction == SwipyRefreshLayoutDirection.TOP) {
                	mListData.clear();
                	adapter.notifyDataSetChanged();
                	mTranslatedRecord.setParams(mFundCode,mBankCardNo,FUND_STATUS,mActivies.getPageSize());	
                	requestHttpParam(mTranslatedRecord);
                } else if(direction == SwipyRefreshLayoutDirection.BOTTOM) {
                	// Pull-up asks for the next page, starting at the counter's current last
                	// index.
                	mTranslatedRecord.setParams(mFundCode,mBankCardNo,
        				 mActivies.currentLastIndex(),mActivies.getPageSize());
            	    requestHttpParam(mTranslatedRecord);
                }
            }
        });
		fundLv = (ListView)mBodyView.findViewById(R.id.gxq_lv_fund_record);
		fundLv.setAdapter(adapter);
		fundLv.setOnItemClickListener(adapter);
	}
	
	@Override
	protected void onRecycle() {			
		// Sends the first-page request again with the stored fund code and card number.
		mTranslatedRecord.setParams(mFundCode,mBankCardNo,
				 FUND_STATUS,mActivies.getPageSize());	
	    requestHttpParam(mTranslatedRecord);	    		
	}

	@Override
	protected View getBodyView() {
		return mBodyView;
	}
	
	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params,
			int resultCode, String msg) {
		// Stops the refresh spinner so a failed request does not leave it running.
		mSwipyRefreshLayout.setRefreshing(false);
		return super.onReceivedFailed(params, resultCode, msg);
	}
	
	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		// Only this helper's own record request is handled, and the spinner is stopped before the
		// response is read.
		if(params == mTranslatedRecord){
			mSwipyRefreshLayout.setRefreshing(false);
			mTranslatedRecordListBean = mTranslatedRecord.getStringBean();
			// A response with a positive count is shown, and that count is compared with
			// LIMIT_DATA to decide on further loading; e.g. count 20 is not below 20, so BOTH
			// directions stay enabled for another pull-up, while count 7 leaves only TOP, treating
			// it as the last page.
			if(mTranslatedRecordListBean != null && mTranslatedRecordListBean.count.intValue()>0){
				mNodataLayout.setVisibility(View.GONE);
			    if(LIMIT_DATA > mTranslatedRecordListBean.count.intValue()){
			        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
			    }else{
			        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
			    }
			    // Appends rather than replaces, so pull-up pages accumulate; setProductList hands
			    // over the same list and calls notifyDataSetChanged.
			    mListData.addAll(mTranslatedRecordListBean.translatedRecordList);
			    adapter.setProductList(mListData);
			    // Reports the request's offset and the received items to the counter, whose
			    // currentLastIndex() supplies the offset for the next pull-up.
			    mActivies.onRecivedOffset( mTranslatedRecord.getOffset(), mTranslatedRecordListBean.translatedRecordList);
			}else if(mListData.isEmpty()) {
				mNodataLayout.setVisibility(View.VISIBLE);
			}else {
				mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
			}
		}
	}
	
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		super.onRequestRefreshView(param);
		// The param must be a non-null TranslatedRecordParam; the fund code and card number it
		// carries are kept for every later request.
		TranslatedRecordParam defaults = (TranslatedRecordParam) param;
		mFundCode = defaults.fundCode;
		mBankCardNo = defaults.bankCardNo;
		// The spinner is shown here only when the counter's last index is 0, that is, before any
		// page has been counted.
		if(mActivies.currentLastIndex() == 0){
			mSwipyRefreshLayout.setRefreshing(true);
		}
        mTranslatedRecord.setParams(mFundCode,mBankCardNo,
				 FUND_STATUS,mActivies.getPageSize());	
        requestHttpParam(mTranslatedRecord);		
	}
	
	private class mAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener{

		private List<GxqFundTranslatedRecordParam.TranslatedRecordItem> mProductList; 

		public void setProductList(List<GxqFundTranslatedRecordParam.TranslatedRecordItem> mProList){
			this.mProductList = mProList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// The list is null until setProductList is first called, and until then the adapter
			// reports no rows.
			return mProductList != null ? mProductList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mProductList != null ? mProductList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated and its Holder built only once; recycled convertViews reuse
			// the Holder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(mActivity,R.layout.gxq_fund_translated_record_item, null);
				Holder holder = new Holder();
				holder.date = (TextView) convertView.findViewById(R.id.fund_record_time);
				holder.oldFundName = (TextView) convertView.findViewById(R.id.fund_record_prdname);
				holder.newFundName = (TextView) convertView.findViewById(R.id.fund_record_prdname2);
				holder.fundTitle = (TextView) convertView.findViewById(R.id.fund_record_title);
				holder.recordFail = (TextView) convertView.findViewById(R.id.fund_record_fail_reason);
				holder.recordFailReason = (TextView) convertView.findViewById(R.id.fund_record_fail_reason_explain);
				holder.applyShare = (TextView) convertView.findViewById(R.id.fund_apply_share_prdname);
				holder.confirmShare = (TextView) convertView.findViewById(R.id.fund_confirm_share_prdname);
				holder.recordFailIco = (ImageView) convertView.findViewById(R.id.fund_record_ico);
				holder.recordFailLayout = (LinearLayout) convertView.findViewById(R.id.fund_record_fail_reason_ly);
				convertView.setTag(holder);
			}
			Holder viewHolder = (Holder) convertView.getTag();
			viewHolder.setProduct(mProductList.get(position));
			return convertView;
		}
		
		private class Holder{
			TextView date;
			TextView oldFundName;
			TextView newFundName;
			TextView fundTitle;
			TextView recordFail;
			TextView recordFailReason;
			/**
			 * Replaced on every bind; the click listener reads this field at click time, so a
			 * recycled row always jumps with its current record's target.
			 */
			AppJumpBean beanJump;
			TextView applyShare;
			TextView confirmShare;
			ImageView recordFailIco;
			LinearLayout recordFailLayout;
			void setProduct(GxqFundTranslatedRecordParam.TranslatedRecordItem prdtList) {
				date.setText(prdtList.date);				
				oldFundName.setText(prdtList.oldFundName);
				newFundName.setText(prdtList.newFundName);
				applyShare.setText(prdtList.applyShare);
				confirmShare.setText(prdtList.confirmShare);
				// Every record, successful ones included, must carry conversionStruct and its
				// document, since both are read before the status check.
				beanJump = prdtList.conversionStruct.document.jump;
				// Status 0 selects the failure layout with its text, link and icon; any other
				// status selects the plain layout.
				if(prdtList.conversionStruct.status.intValue() == 0){
					fundTitle.setText("转入失败");
					// setTextColor takes ARGB ints; the two branches use different colours and
					// paddings for the title.
					fundTitle.setTextColor(0xffeb4a4a);
					fundTitle.setPadding(0, 0, 0, 0);
					recordFailLayout.setVisibility(View.VISIBLE);
					recordFail.setText(prdtList.conversionStruct.failTips);
					recordFailReason.setText(prdtList.conversionStruct.document.docName);
					recordFailIco.setBackgroundResource(R.drawable.gxq_fund_zhuanhuan_fail_ico);
					// A new listener is set on each bind, replacing the one left from the row's
					// previous record.
					recordFailReason.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							beanJump.doAppJumpAction(GxqFundTranslatedRecordVH.this);
						}
					});
				}else {
					// This branch blanks the failure texts and hides their layout because rows are
					// reused; without that, a previous failed record's text could show again.
					fundTitle.setText("转入");
					fundTitle.setTextColor(0xff42cfc8);
					fundTitle.setPadding(15, 0, 0, 0);
					recordFail.setText("");
					recordFailReason.setText("");
					recordFailLayout.setVisibility(View.GONE);
					recordFailIco.setBackgroundResource(R.drawable.gxq_fund_zhuanhuan_ico);
				}
			}
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
		
	}
	
	/**
	 * The constructor takes bankCardNo first and fundCode second, the reverse of the order in
	 * which setParams receives them.
	 */
	public static class TranslatedRecordParam implements IEventFlower.IEventParam {
		 private String bankCardNo;		    
		 private String fundCode;	
		 
		    public TranslatedRecordParam(String bankCardNo,String fundCode) {
		        this.bankCardNo = bankCardNo;			       
		        this.fundCode = fundCode;
		        
		    }		    
	}	
}
