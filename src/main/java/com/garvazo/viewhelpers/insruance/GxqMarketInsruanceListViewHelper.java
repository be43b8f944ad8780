/*
 * Lists insurance market products. A refresh rebuilds the request parameters and sends the
 * request, a successful response fills the adapter, and tapping a row runs that product's jump
 * action.
 */
package com.garvazo.viewhelpers.insruance;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.utils.requestparam.insruance.GxqInsruanceProductListParam3_3;
import com.garvazo.utils.views.GxqMarketLayoutAdapter;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * Binds this helper to the market product list event id, so raising that event shows it.
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.MARKET_PRD_LIST)
public class GxqMarketInsruanceListViewHelper extends AbsGxqActivityViewHelper
		implements AdapterView.OnItemClickListener {

	private View mView;
	private ListView mListView;
	private GxqMarketLayoutAdapter mListAdapter;// 适配器
	private GxqInsruanceProductListParam3_3 mGxqProductListParam = new GxqInsruanceProductListParam3_3();

	@Override
	protected View getBodyView() {
		return mView;
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params,
			int errorCode, String errorMsg) {
		return super.onReceivedFailed(params, errorCode, errorMsg);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		// Compares by identity, so responses to any other request this helper receives leave the
		// list untouched.
		if (params == mGxqProductListParam){
			mListAdapter
					.setItemDatas(((GxqProductListParam3_3.MarketBean)mGxqProductListParam
							.getStringBean()).getAllProductItemBean());
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		super.onRequestRefreshView(param);
		// Parameters are reset before each send, so every refresh issues a fresh request.
		mGxqProductListParam.setParam();
		requestHttpParam(mGxqProductListParam);
	}

	@Override
	protected void onInit() {
		mHeader.setTitle("保险理财");
		mView = View.inflate(mActivity, R.layout.gxq_market_secondary, null);
		mListView = (ListView) mView.findViewById(R.id.gxq_market_listview);
		mListAdapter = new GxqMarketLayoutAdapter(this);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onRecycle() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions map straight to adapter items because the list has no header views.
		GxqProductListParam3_3.ProductItemBean itemBean = mListAdapter
				.getItem(position);
		// Rows whose template data is not the base template type do nothing when tapped.
		if (itemBean.tplDataBean != null
				&& itemBean.tplDataBean instanceof GxqProductListParam3_3.TplDataBaseBean) {
			((GxqProductListParam3_3.TplDataBaseBean) itemBean.tplDataBean).jumpBean
					.doAppJumpAction(this);
		}
	}
}
