/*
 * Builds a page that lists an asset product's trade records in a ListView, with a footer notice
 * and a tappable protocol link. init inflates the layout, adds the footer, attaches the adapter
 * and wires the protocol click. setBean then stores the product info and calls setData. setData
 * writes the tip text into the footer and flattens the record list into alternating date-header
 * rows and amount rows. init must run before setBean or setData, because both write into views
 * that init creates.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.IPageView;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqAssetP2pPrdDetailParam;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.view.utils.CommonAdapter;
import com.melronix.view.utils.DataCoverUiController;

import java.util.ArrayList;
import java.util.List;

public class GxqTradeRecordDetailPage implements IPageView {

	private TextView tabView;
	private View protocolView;
	/**
	 * Replaced by setBean. The protocol click listener reads agreementUrl from whichever instance
	 * this field holds at click time.
	 */
	private GxqAssetP2pPrdDetailParam.PrdInfoInfo mPrdInfoInfo =
			new GxqAssetP2pPrdDetailParam.PrdInfoInfo();
	private Activity mActivity;
	private View bodyView;
	private ListView tradeListView;
	private TradeRecordAdapter2 tradeRecordAdapter = new TradeRecordAdapter2();
	private View footer;
	private TextView notification;


	/**
	 * Only keeps the activity; no view exists until init runs, so getView returns null before
	 * that.
	 */
	public GxqTradeRecordDetailPage(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void init() {
		bodyView = View.inflate(mActivity, R.layout.gxq_asset_p2p_prd_traderecord_page, null);
		tradeListView = (ListView) bodyView.findViewById(
				R.id.gxq_asset_p2p_prd_traderecord_listview);
		protocolView = bodyView.findViewById(R.id.gxq_asset_p2p_prd_trade_record_protocol);
		footer = View.inflate(mActivity, R.layout.gxq_asset_p2p_prd_traderecord_page_footer, null);
		// The footer is added before setAdapter, because on Android releases before API 19 adding
		// a footer after an adapter is set throws.
		tradeListView.addFooterView(footer);
		notification = (TextView) footer.findViewById(
				R.id.gxq_asset_p2p_prd_trade_record_notification);
		tradeListView.setAdapter(tradeRecordAdapter);
		// The listener reads the outer field each time, so a later setBean changes the URL it
		// opens without rewiring the click.
		protocolView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GxqApplication.getPackageApplication().doEvent(
						GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(
								mPrdInfoInfo.agreementUrl, R.string.gxq_prd_protocal, mActivity));
			}
		});
	}

	/**
	 * Refreshes the views straight away, so init must already have run.
	 */
	public void setBean(GxqAssetP2pPrdDetailParam.PrdInfoInfo prdInfo) {
		mPrdInfoInfo = prdInfo;
		setData();
	}

	@Override
	public void setData() {
		notification.setText(mPrdInfoInfo.tradeRecord.tipCopy);
		tradeRecordAdapter.setDataToAdapter(mPrdInfoInfo.tradeRecord.recordList);
	}

	@Override
	public View getView() {
		return bodyView;
	}

	@Override
	public void recycle() {

	}

	/**
	 * Shows two row layouts, chosen by each row's iType: 0 for a record's date header and 1 for
	 * one of its amount lines.
	 */
	private class TradeRecordAdapter2 extends CommonAdapter<ItemData> {

		@Override
		public int getItemViewType(int position) {
			// Must stay 0 or 1 to fit within getViewTypeCount.
			return getItem(position).iType;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		protected CommonAdapter.CommonHolder<ItemData> createNewHolder(int viewType, int position) {
			// Any type other than 0 falls through to the amount holder.
			return viewType == 0 ? new ItemHolder1() : new ItemHolder2();
		}

		/**
		 * Each record adds its header row and then one row per trade entry. For example, records
		 * with 3 and 1 entries give types [0,1,1,1,0,1], six rows. The capacity of 100 only
		 * presizes the list.
		 */
		public void setDataToAdapter(List<GxqAssetP2pPrdDetailParam.RecordListItem> tradeRecords) {
			List<ItemData> items = new ArrayList<ItemData>(100);
			for (GxqAssetP2pPrdDetailParam.RecordListItem item : tradeRecords) {
				items.add(new ItemData(0, item));
				for (GxqAssetP2pPrdDetailParam.TradeDataListItem tItem : item.tradeDataList) {
					items.add(new ItemData(1, tItem));
				}
			}
			setItemDatas(items);
		}


	}

	/**
	 * Pairs a row type with an untyped payload; each holder casts the payload according to the
	 * type it is built for.
	 */
	private class ItemData {

		ItemData(int type, Object data) {
			iType = type;
			iData = data;
		}

		private int iType;

		private Object iData;

	}

	private class ItemHolder1 extends CommonAdapter.CommonHolder<ItemData> {

		public ItemHolder1() {
			super(R.layout.gxq_asset_p2p_prd_detail_traderecord_item_1);
		}

		@Override
		protected void convertHolder(DataCoverUiController<ItemData> ctr, ItemData data) {
			GxqAssetP2pPrdDetailParam.RecordListItem item = (GxqAssetP2pPrdDetailParam.RecordListItem) data.iData;
			TextView dateTextView = (TextView) findView(R.id.gxq_asset_p2p_prd_detail_traderecord_item_date);
			dateTextView.setText(item.tradeDate);
			// Hides the item_top view for the row at position 0 and shows it for every other
			// header. Setting it in both branches means no earlier state is left over.
			findView(R.id.gxq_asset_p2p_prd_detail_traderecord_item_top).
					setVisibility(getViewPosition() == 0 ? View.GONE : View.VISIBLE);

		}
	}

	private class ItemHolder2 extends CommonAdapter.CommonHolder<ItemData> {

		public ItemHolder2() {
			super(R.layout.gxq_asset_p2p_prd_detail_traderecord_item_2);
		}

		@Override
		protected void convertHolder(DataCoverUiController<ItemData> ctr, ItemData data) {
			// Only type-1 rows reach this holder, and setDataToAdapter builds those from
			// TradeDataListItem, so the cast matches.
			GxqAssetP2pPrdDetailParam.TradeDataListItem item = (GxqAssetP2pPrdDetailParam.TradeDataListItem) data.iData;
			TextView descView = (TextView) findView(R.id.gxq_asset_p2p_prd_detail_traderecord_item_cash_descript);
			descView.setText(item.desc);
			TextView valueView = (TextView) findView(R.id.gxq_asset_p2p_prd_detail_traderecord_item_cash_value);
			valueView.setText(item.value);
		}
	}
}
