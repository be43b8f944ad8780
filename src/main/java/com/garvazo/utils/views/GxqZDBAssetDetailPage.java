/*
 * Builds a page that shows a notice text and a list of income entries for one product summary, for
 * use by an IPageView host. init inflates the layout, binds the views and attaches the adapter.
 * setBean swaps in new SummaryData and refreshes. The inner adapter reads mSummaryData on every
 * call: row 0 shows a two-field summary header, and each later row shows one entry of
 * zdbList.list.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.IPageView;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqAssetP2pPrdDetailParam;

public class GxqZDBAssetDetailPage implements IPageView {

	private Activity mActivity;
	private View bodyView;
	private TextView notification;
	private ListView incomeListView;
	/**
	 * Starts as an empty SummaryData, so setData in init has an object to read before setBean
	 * supplies real data.
	 */
	private GxqAssetP2pPrdDetailParam.SummaryData mSummaryData = new GxqAssetP2pPrdDetailParam.SummaryData();
	private IncomeListdAdapter incomeListAdapter = new IncomeListdAdapter();

	public GxqZDBAssetDetailPage(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void init() {
		bodyView = View.inflate(mActivity, R.layout.gxq_asset_zdb_detail_income_page, null);
		notification = (TextView) bodyView.findViewById(R.id.gxq_asset_zdb_detail_notification);
		incomeListView = (ListView) bodyView.findViewById(R.id.gxq_asset_p2p_prd_detail_income_listview);
		incomeListView.setAdapter(incomeListAdapter);
		setData();
	}

	/**
	 * Call this only after init. setData writes to notification, which init assigns.
	 */
	public void setBean(GxqAssetP2pPrdDetailParam.SummaryData summaryData) {
		this.mSummaryData = summaryData;
		setData();
	}

	@Override
	public void setData() {
		notification.setText(mSummaryData.tipCopy);
		// Refreshing is enough because the adapter reads mSummaryData directly and keeps no copy
		// of it.
		incomeListAdapter.notifyDataSetChanged();
	}

	@Override
	public View getView() {
		return bodyView;
	}

	@Override
	public void recycle() {

	}

	/**
	 * 收益详情
	 */
	private class IncomeListdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row for the header at position 0. An empty list still shows the header.
			return mSummaryData.zdbList.list.size() + 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Two view types keep ListView from recycling a header view into a detail row, or the
			// reverse, so the tag casts below stay valid.
			return position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int modelType = getItemViewType(position);
			IncomeTop incomeTop;
			IncomeDetail incomeDetail;
			switch (modelType) {
			case 0:
				incomeTop = new IncomeTop();
				if (convertView == null) {
					convertView = View.inflate(mActivity, R.layout.gxq_asset_zdb_income_item_top, null);
					incomeTop.incomeDay = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_prd_detail_income_day);
					incomeTop.remainDay = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_prd_detail_income_descript);
					incomeTop.incomeDayVault = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_day_vault);
					incomeTop.remainDayVault = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_prd_detail_income_vault);
					convertView.setTag(incomeTop);
				} else {
					incomeTop = (IncomeTop) convertView.getTag();
				}
				// The header is filled only when productSummary has at least two entries;
				// otherwise the row keeps whatever its views already show.
				if (mSummaryData.productSummary.size() > 1) {
					incomeTop.incomeDay.setText(mSummaryData.productSummary.get(0).desc);
					incomeTop.remainDay.setText(mSummaryData.productSummary.get(1).desc);
					incomeTop.incomeDayVault.setText(mSummaryData.productSummary.get(0).value);
					incomeTop.remainDayVault.setText(mSummaryData.productSummary.get(1).value);
				}
				break;
			case 1:
				incomeDetail = new IncomeDetail();
				if (convertView == null) {
					convertView = View.inflate(mActivity, R.layout.gxq_asset_zdb_income_item, null);
					incomeDetail.time = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_time);
					incomeDetail.item1 = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_value1);
					incomeDetail.item2 = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_value2);
					incomeDetail.item3 = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_value3);
					incomeDetail.item4 = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_value4);
					incomeDetail.bet = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_bet);
					incomeDetail.betTxt = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_bet_text);
					incomeDetail.win = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_win);
					incomeDetail.winTxt = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_win_text);
					incomeDetail.fee = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_fee);
					incomeDetail.feeTxt = (TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_fee_text);
					// Column titles are set only when a row is first inflated, and only when head
					// has at least four entries. Recycled rows keep the titles they were given
					// then.
					if (mSummaryData.zdbList.head.size() > 3) {
						((TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_title1)).setText(mSummaryData.zdbList.head.get(0));
						((TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_title2)).setText(mSummaryData.zdbList.head.get(1));
						((TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_title3)).setText(mSummaryData.zdbList.head.get(2));
						((TextView) convertView.findViewById(R.id.gxq_asset_zdb_income_item_title4)).setText(mSummaryData.zdbList.head.get(3));
					}

					convertView.setTag(incomeDetail);
				} else {
					incomeDetail = (IncomeDetail) convertView.getTag();
				}
				// Adapter positions are shifted by one because of the header; adapter position 1
				// reads list index 0.
				incomeDetail.setItem(position - 1);
				break;
			default:
				break;
			}

			return convertView;
		}

		private class IncomeTop {
			private TextView incomeDay, remainDay, incomeDayVault, remainDayVault;
		}

		private class IncomeDetail {
			private TextView time, item1, item2, item3, item4, bet, betTxt, win, winTxt, fee, feeTxt;

			public void setItem(int position) {
				time.setText(getItem(position).date);
				item1.setText(getItem(position).betRate + getItem(position).betRateDesc);
				item2.setText(getItem(position).bet);
				item3.setText(getItem(position).betRes);
				item4.setText(getItem(position).finalProfit.getAmount);
				// A non-empty winAmount shows the guaranteed/bet/fee breakdown. Otherwise the
				// fields are cleared, so a recycled row doesn't keep values from an earlier entry.
				if (!TextUtils.isEmpty(getItem(position).finalProfit.winAmount)) {
					bet.setText("=" + getItem(position).finalProfit.betAmount);
					betTxt.setText("（保底）");
					win.setText("+" + getItem(position).finalProfit.winAmount);
					winTxt.setText("（猜涨跌）");
					fee.setText("-" + getItem(position).finalProfit.fee);
					feeTxt.setText("（手续费）");
				} else {
					bet.setText("");
					betTxt.setText("");
					win.setText("");
					winTxt.setText("");
					fee.setText("");
					feeTxt.setText("");
				}

			}

		}

		@Override
		public GxqAssetP2pPrdDetailParam.ZdbListItem getItem(int position) {
			return mSummaryData.zdbList.list.get(position);
		}

	}

}
