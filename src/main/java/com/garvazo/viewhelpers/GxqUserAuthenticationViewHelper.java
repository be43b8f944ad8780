/*
 * Lists two account-opening entries and shows whether each account is already open. Each onResume
 * sends the user-identity request. Its success handler stores the returned identity and refreshes
 * the adapter. The adapter shows no rows until identity is set, then shows two rows. An opened
 * account is a disabled row with a tag; an unopened one is a clickable row that starts the
 * matching event.
 */
package com.garvazo.viewhelpers;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqUserUserIdentityParam;
import com.selvavio.http.AbsHttpRequestParam;

public class GxqUserAuthenticationViewHelper extends AbsGxqActivityViewHelper {

	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	private View mBodyView;
	private ListView mListView;

	@Override
	protected void onInit() {
		mHeader.setTitle("开户");
		mBodyView = View.inflate(mActivity,
				R.layout.gxq_asset_open_account, null);
		mListView = (ListView) mBodyView
				.findViewById(R.id.gxq_asset_open_account_lv);
		// A ColorDrawable of color 0 is fully transparent, so pressed rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		mListView.setDivider(null);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		// The identity is fetched again every time the screen resumes, so the rows show the latest
		// status.
		mGxqUserUserIdentityParam.setParams();
		requestHttpParam(mGxqUserUserIdentityParam);
	}

	@Override
	protected void onRecycle() {

	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		// Reads the result from the member request param rather than from the params argument.
		identity = mGxqUserUserIdentityParam.getStringBean();
		mAdapter.notifyDataSetChanged();
	}

	private GxqUserUserIdentityParam mGxqUserUserIdentityParam = new GxqUserUserIdentityParam();
	private GxqUserUserIdentityParam.UserIdentity identity;
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// Returning 0 while identity is null keeps getView from reading identity.shumi or
			// identity.p2p before data has arrived.
			return identity != null ? 2 : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so each branch below sets enabled state, tag visibility and the
			// click listener explicitly, which keeps one row's state from showing on another.
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.gxq_list_bank_item_style_2, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.gxq_item_name);
			TextView tag = (TextView) convertView
					.findViewById(R.id.gxq_item_tag);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.gxq_item_icon);
			View tagIcon = convertView.findViewById(R.id.gxq_item_tag_ico);
			switch (position) {
			case 0:
				tv.setText("基金开户");
				iv.setImageResource(R.drawable.gxq_ico_1);
				// Row 0 reflects identity.shumi. When it is open the row is disabled and its
				// listener is removed.
				if (identity.shumi.isOpenAccount) {
					convertView.setEnabled(false);
					tagIcon.setVisibility(View.GONE);
					tag.setVisibility(View.VISIBLE);
					tag.setText("已开户");
					convertView.setOnClickListener(null);
				} else {
					tagIcon.setVisibility(View.VISIBLE);
					tag.setVisibility(View.GONE);
					convertView.setEnabled(true);
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Starts the bind-card event with a UserBankParam of platform type 6.
							doEvent(
									GxqEventTradeTianTianModel.TT_BIND_CARD,
									new GxqEventUserModel.UserBankParam(
											6,
											false));
							reportEventToUmeng("V3_T3_EVENT_09_01");
						}
					});
				}
				break;
			case 1:
				tv.setText("滚雪球开户");
				iv.setImageResource(R.drawable.gxq_ico_2);
				// Row 1 reflects identity.p2p in the same way as row 0.
				if (identity.p2p.isOpenAccount) {
					convertView.setEnabled(false);
					tagIcon.setVisibility(View.GONE);
					tag.setVisibility(View.VISIBLE);
					tag.setText("已开户");
					convertView.setOnClickListener(null);
				} else {
					tagIcon.setVisibility(View.VISIBLE);
					tag.setVisibility(View.GONE);
					convertView.setEnabled(true);
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Starts event 20023 without a parameter.
							doEvent(20023);
							reportEventToUmeng("V3_T3_EVENT_09_02");
						}
					});
				}
				break;
			}
			return convertView;
		}
	};

	@Override
	public boolean isProtectedViewHelper() {
		return true;
	}
}
