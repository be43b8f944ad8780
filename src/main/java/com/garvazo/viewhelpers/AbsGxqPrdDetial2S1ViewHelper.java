/*
 * Builds a product-detail body from one layout that holds a bank list and a list of defined
 * fields. onInit inflates the layout, looks up the lists and title views, and binds adapters from
 * two overridable factory methods. setListInfos then fills titles and adapters after onInit.
 * Lookups go through the inherited findViewById, which searches getBodyView, so the layout must be
 * inflated before any lookup.
 */
package com.garvazo.viewhelpers;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.GxqMeasureListview;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqDefineField;
import com.garvazo.utils.requestparam.PrdSupportBankList;
import com.garvazo.utils.views.BankListAdapter;
import com.garvazo.utils.views.DefineFiledListAdapter;

import java.util.List;

public abstract class AbsGxqPrdDetial2S1ViewHelper extends AbsGxqActivityViewHelper {

	private View mView; 
	private BankListAdapter mBankAdapter;
	private DefineFiledListAdapter mDefineFiledListAdapter;
	private TextView mBankTitle;
	private TextView mBankTitleTag;
	private TextView mDetailTitle;
	
	/**
	 * Both factory methods disable the list and remove its dividers, so subclasses that override
	 * them must apply these settings themselves if they want them.
	 */
	protected BankListAdapter getBankListAdapter(final ListView lv) {
		lv.setEnabled(false);
        lv.setDivider(null);
        return new BankListAdapter(mActivity, this);
	}
	
	protected DefineFiledListAdapter getDefineFiledListAdapter(final GxqMeasureListview lv) {
		lv.setEnabled(false);
        lv.setDivider(null);
        return new DefineFiledListAdapter(mActivity);
	}
	
	@Override
	protected View getBodyView() {
		return mView;
	}

	@Override
	protected void onInit() {
		// This must come first, because findViewById searches getBodyView, which returns mView.
		mView = View.inflate(mActivity, R.layout.gxq_prd_detail2_style1, null);
		final ListView bankLv = (ListView) findViewById(R.id.gxq_prd_detail2_banks_lv);
		final GxqMeasureListview defineFeild = (GxqMeasureListview) findViewById(R.id.gxq_prd_detail2_detail_lv);
		mBankTitle = (TextView) findViewById(R.id.gxq_prd_detail2_banks_title);
		mBankTitleTag = (TextView) findViewById(R.id.gxq_prd_detail2_banks_title_tag);
		mDetailTitle = (TextView) findViewById(R.id.gxq_prd_detail2_detail_title);
		
		mBankAdapter = getBankListAdapter(bankLv);
		mDefineFiledListAdapter = getDefineFiledListAdapter(defineFeild);
        bankLv.setAdapter(mBankAdapter);
        defineFeild.setAdapter(mDefineFiledListAdapter);
	}

	@Override
	protected void onRecycle() {
	}
	
	/**
	 * Only shows the line; nothing here hides it again.
	 */
	public void visibleLine() {
		mView.findViewById(R.id.gxq_prd_detail2_banks_line).setVisibility(View.VISIBLE);
	}
	
	public void setListInfos(String detailsTitle, String banksTitle, String banksExt,
			List<PrdSupportBankList.GxqBankInfo> banks, List<GxqDefineField> defindFields) {
		
		// A null or empty detail title hides its view, and a non-empty one shows it again.
		if (TextUtils.isEmpty(detailsTitle)) {
			mDetailTitle.setVisibility(View.GONE);
		} else {
			mDetailTitle.setVisibility(View.VISIBLE);
			mDetailTitle.setText(detailsTitle);
		}
		
		// The bank title and tag are set even when empty, unlike the detail title.
		mBankTitle.setText(banksTitle);
		mBankTitleTag.setText(banksExt);
		mBankAdapter.setBankInfo(banks);
		mDefineFiledListAdapter.setDefineField(defindFields);
		// Notifying after both adapters get new data makes the lists redraw with it.
		mBankAdapter.notifyDataSetChanged();
		mDefineFiledListAdapter.notifyDataSetChanged();
	}

}
