/*
 * Shows the user's matured assets: a summary header followed by one row per arrived product, or an
 * empty-state layout when there are none. A refresh stores parameters in the single shared request
 * object and sends it. The success callback matches the response to that object by identity,
 * passes the summary to AssetTopView and the item list to MyAdapter. MyAdapter always uses row 0
 * for the header view that AssetTopView inflated, so AssetTopView.init() has to run in onInit
 * before the list asks for rows. Product rows read their data from the adapter's list at position
 * minus one.
 */
package com.garvazo.viewhelpers.asset;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqAlreadyAssetParam;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;
import java.util.List;

/**
 * 已到期资产viewhelper
 * */
@JfzViewHelperKeyTag(eventId=20118)
public class GxqAssetAlreadyAccountViewHelper extends AbsGxqActivityViewHelper {
	/**
	 * UI控件的声明
	 * */
	private View mBodyView;
	private ListView mAseetListView;
	private MyAdapter myAdapter = new MyAdapter();
	/**
	 * 顶部公共View.
	 */
	private AssetTopView mAssetTopView;
	/**
	 * 请求参数bean类的声明
	 * */
	private GxqAlreadyAssetParam mGxqAlreadyAssetParam = new GxqAlreadyAssetParam();
	/**
	 * 声明已到账信息的bean塑类
	 * */
	private GxqAlreadyAssetParam.AlreadyAssetInfo mAlreadyAssetInfo;
	private LinearLayout mColseLayout;

	
	/**
	 * 初始化顶部view
	 * */
	public GxqAssetAlreadyAccountViewHelper() {
		// Only the holder object is created here. Its views are inflated later in onInit, so
		// getTopBodyView() returns null until then.
		mAssetTopView = new AssetTopView();
	}
	
	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onInit() {
		// mAssetTopView.init() runs before setAdapter. The adapter's getCount() is at least 1 even
		// with no data, so the list asks for the header row right away.
		mBodyView = View.inflate(mActivity, R.layout.gxq_asset_already_account, null);
		mHeader.setTitle("已到期资产");
		mHeader.enableRightView(true, R.drawable.gxq_queary_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam(null, "1000"));
			}
		});
		mAssetTopView.init();
		mAseetListView = (ListView)mBodyView.findViewById(R.id.gxq_asset_already_account_listview);
		mColseLayout = (LinearLayout) mBodyView.findViewById(R.id.gxq_asset_already_account_ly);
		mAseetListView.setAdapter(myAdapter);
	}

	@Override
	protected void onRecycle() {

	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int ret,
			String msg) {
		return super.onReceivedFailed(params, ret, msg);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		// Responses to any other request object are ignored here. The check is by reference, so it
		// only matches the one mGxqAlreadyAssetParam instance that onRequestRefreshView sends.
		if (params == mGxqAlreadyAssetParam) {
			mAlreadyAssetInfo = mGxqAlreadyAssetParam.getStringBean();
			// The header and adapter are filled only when there is at least one item. On an empty
			// or missing result, only the visibility changes, and the header and adapter keep
			// whatever data they showed before.
			if (null != mAlreadyAssetInfo && mAlreadyAssetInfo.arrivalList.size() > 0) {
				mColseLayout.setVisibility(View.GONE);
				mAseetListView.setVisibility(View.VISIBLE);
				mAssetTopView.setData(mAlreadyAssetInfo);
				myAdapter.setData(mAlreadyAssetInfo.arrivalList);
			}else {
				mColseLayout.setVisibility(View.VISIBLE);
				mAseetListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// Parameters must be set on the shared object before it is sent. The base refresh handling
		// runs after the request has been queued.
		mGxqAlreadyAssetParam.setParams();
		requestHttpParam(mGxqAlreadyAssetParam);
		super.onRequestRefreshView(param);
	}
	
	private class MyAdapter extends BaseAdapter{
		private List<GxqAlreadyAssetParam.ArrayListItemDetail> arrivalList;
		private int size = 1;
		MyAdapter(){
			arrivalList = new ArrayList<GxqAlreadyAssetParam.ArrayListItemDetail>();
		}

		@Override
		public int getItemViewType(int position) {
			// Maps position 0 to type 0 (header) and every later position to type 1 (product row).
			// This matches the two types from getViewTypeCount(), so the ListView never hands a
			// header view to a product row or the other way round.
			return position == 0 ? position : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			// Adds one row for the header. For example, 3 items give 4 rows (header plus positions
			// 1 to 3). A null or empty list gives 1 row, so only the header appears.
			return (arrivalList != null && arrivalList.size() > 0) ? arrivalList.size() + size : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Returns the position as the id while items exist, and 0 otherwise. In the no-data
			// case only position 0 can be requested, so both give 0.
			return (arrivalList != null && arrivalList.size() > 0) ? position : 0;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int modelType = this.getItemViewType(position);
			switch (modelType) {
			case 0:
			{
				if (convertView == null) {
					// Every header row shows the same topBodyView instance owned by AssetTopView.
					// It is never inflated again, so updates from AssetTopView.setData appear
					// without rebinding.
					convertView = mAssetTopView.getTopBodyView();
				}
			break;
			}
			case 1:
			{
				// Holder pattern: the text and image views are looked up once when a row is
				// inflated and stored in the row's tag. A recycled row reads them back from the
				// tag instead of calling findViewById again.
				AlreadyAcount alreadyCount = null;
				if (convertView == null) {
					convertView = View.inflate (mActivity, R.layout.gxq_asset_total_asset_detail_fasten_item, null);
					alreadyCount = new AlreadyAcount();
					alreadyCount.prdName = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_product);
					alreadyCount.purchaseAmountDesc = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_purchase_descript);
					alreadyCount.purchaseAmountValue = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_principal);
					alreadyCount.currentIncomeDesc = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_income_descript);
					alreadyCount.currentIncomeValue = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_income);
					alreadyCount.investmentDaysDesc = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_dates);
					alreadyCount.investmentDaysValue = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_date);
					alreadyCount.bankName = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_bankname);
					alreadyCount.isRepeatedly = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_isrepeat);
					alreadyCount.purchaseDate = (TextView)convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_purchase_date);
					alreadyCount.label = (TextView)convertView.findViewById(R.id.gxq_xq_asset_total_asset_detail_fasten_item_tag);
					alreadyCount.ivBmp = (JfzImageView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_bankico);
					convertView.setTag(alreadyCount);
				}
				alreadyCount = (AlreadyAcount) convertView.getTag();
				// Binding runs for both new and recycled rows, so every field set in setItem must
				// be reset for each item. This is why both the label and the icon have explicit
				// hide branches.
				alreadyCount.setItem(position);
			}
			break;
			}
			return convertView;
		}
		
		private class AlreadyAcount{
			private TextView prdName;
			private TextView purchaseAmountDesc;
			private TextView purchaseAmountValue;
			private TextView currentIncomeDesc;
			private TextView currentIncomeValue;
			private TextView investmentDaysDesc;
			private TextView investmentDaysValue;
			private TextView bankName;
			private TextView isRepeatedly;
			private TextView purchaseDate;
			private TextView label;
			private JfzImageView ivBmp;
			private GxqCommonSyncAppData.SupportedBank supportedBank;
			
			private void setItem(int position){
				// position 0 is the top view, so items start at index position - 1
				GxqAlreadyAssetParam.ArrayListItemDetail arrayListItemDetail = arrivalList.get(position - 1);
				if (null != arrayListItemDetail) {
					// The bank icon comes from the application's supported-bank lookup by bank
					// code. When no bank matches, supportedBank is null and the icon is hidden
					// further down.
					supportedBank = ((GxqBaseApplication)mApplication).getSupportedBank(arrayListItemDetail.bankInfo.bankCode);
					prdName.setText(arrayListItemDetail.productName);
					purchaseAmountDesc.setText(arrayListItemDetail.purchaseAmount.desc);
					GxqUtils.setTextViewColor(mActivity, purchaseAmountValue, arrayListItemDetail.purchaseAmount.value);
					currentIncomeDesc.setText(arrayListItemDetail.currentIncome.desc);
					GxqUtils.setTextViewColor(mActivity, currentIncomeValue, arrayListItemDetail.currentIncome.value);
					investmentDaysDesc.setText(arrayListItemDetail.investmentDays.desc);
					investmentDaysValue.setText(arrayListItemDetail.investmentDays.value);
					bankName.setText(arrayListItemDetail.bankInfo.bankName);
					isRepeatedly.setText(arrayListItemDetail.isRepeatedly.desc);
					// The repeat marker is visible only when the value is exactly "1". INVISIBLE
					// keeps its space, so rows line up whether or not it shows.
					isRepeatedly.setVisibility("1".equals(arrayListItemDetail.isRepeatedly.value) ? View.VISIBLE : View.INVISIBLE);
					purchaseDate.setText(arrayListItemDetail.purchaseDate);
					// A non-empty label is shown in a fixed grey and disabled. Otherwise it is
					// removed with GONE, which also clears a label left on a recycled row.
					if (!TextUtils.isEmpty(arrayListItemDetail.label)) {
						label.setText(arrayListItemDetail.label);
						label.setTextColor(0xff999999);
						label.setEnabled(false);
						label.setVisibility(View.VISIBLE);
					} else {
						label.setVisibility(View.GONE);
					}
					if (supportedBank != null) {
						ImageLoaderOptions imgOpt = new ImageLoaderOptions.Builder().setLoadObj(supportedBank.iconUrl).build();
						ivBmp.showImage(imgOpt);
						ivBmp.setVisibility(View.VISIBLE);
					} else {
						ivBmp.setVisibility(View.INVISIBLE);
					}
				}
			}
			
		}

		public void setData(List<GxqAlreadyAssetParam.ArrayListItemDetail> alist) {
			// Stores the reference it is given and redraws the list. getCount() then includes the
			// header row on top of the new size.
			arrivalList = alist;
			notifyDataSetChanged();
		}
		
	}
	
	private class AssetTopView{
		private TextView mAccountNumberDesc;
		private TextView mAccountNumber;
		private TextView mHistoryIncomeDesc;
		private TextView mHistoryIncome;
		private TextView mPrdNumberDesc;
		private TextView mPrdNumber;
		private View topBodyView;

		private void init() {
			topBodyView =  View.inflate(mActivity, R.layout.gxq_asset_already_account_top, null);
			mAccountNumberDesc = (TextView)topBodyView.findViewById(R.id.gxq_asset_already_account_descript);
			mAccountNumber = (TextView)topBodyView.findViewById(R.id.gxq_asset_already_account_number);
			mHistoryIncomeDesc = (TextView)topBodyView.findViewById(R.id.gxq_asset_already_account_history_income_descript);
			mHistoryIncome = (TextView)topBodyView.findViewById(R.id.gxq_asset_already_account_history_income);
			mPrdNumberDesc = (TextView)topBodyView.findViewById(R.id.gxq_asset_already_account_product_number_descript);
			mPrdNumber = (TextView)topBodyView.findViewById(R.id.gxq_asset_already_account_product_number);
		}

		/**
		 * A null summary is ignored, so the header keeps its previous values.
		 */
		private void setData(GxqAlreadyAssetParam.AlreadyAssetInfo alreadyInfo) {
			if (null != alreadyInfo) {
				mAccountNumberDesc.setText(alreadyInfo.arrivalSummary.arrivalAmount.desc);
				GxqUtils.setTextViewColor(mActivity, mAccountNumber, alreadyInfo.arrivalSummary.arrivalAmount.value);
				mHistoryIncomeDesc.setText(alreadyInfo.arrivalSummary.totalHistoryIncome.desc);
				mHistoryIncome.setText(alreadyInfo.arrivalSummary.totalHistoryIncome.value);
				mPrdNumberDesc.setText(alreadyInfo.arrivalSummary.arrivalProductCount.desc);
				mPrdNumber.setText(alreadyInfo.arrivalSummary.arrivalProductCount.value);
			}
		}
		
		private View getTopBodyView(){
			return topBodyView;
		}
	}
}
