/*
 * Shows the user's coin balance, a tip and an expandable list of coin transactions grouped by
 * month. onRequestRefreshView sends the list request. onReceivedSucceed then stores the returned
 * bean, copies its totals into the header views, invalidates the adapter and expands every group.
 * The adapter reads the shared bean field for groups, children and the pinned header, so all of
 * them reflect the latest response. ScrollerBtn hides a floating button while the list scrolls
 * down and shows it again on scrolling up, and its click opens the coin task event.
 */
package com.garvazo.viewhelpers.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.utils.views.IEntryExitViewEffection;
import com.android.utils.views.ViewBottomEntryExitHolder;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqAppXuebiGetXueBiListParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.pullrefresh.BaseExpandableListClickGroupAdapter;
import com.melronix.view.pullrefresh.PinnedHeaderExpandableListView;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

/**
 * 
 * 雪币明细
 * 
 */
@JfzViewHelperKeyTag(eventId = 20021)
public class GxqMoreSnowcoinDetailViewHelper extends AbsGxqActivityViewHelper {
	private View mBodyView;

	private PinnedHeaderExpandableListView expandablelistview;
	private GxqMoreMySnowcoinsDetailItemAdapter adapter;
	private GxqAppXuebiGetXueBiListParam mGxqAppXuebiGetXueBiListParam = new GxqAppXuebiGetXueBiListParam();
	/**
	 * Starts as a fresh Bean so onResume can bind before any response arrives. Each successful
	 * response replaces it, and onRecycle sets it to null.
	 */
	private GxqAppXuebiGetXueBiListParam.Bean bean = new GxqAppXuebiGetXueBiListParam.Bean();
	private TextView snowcoinTextView;
	private TextView mTip;

	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onInit() {
		mBodyView = View.inflate(mActivity, R.layout.gxq_my_snowcoins_details,
				null);
		mHeader.setTitle(R.string.gxq_more_my_snowcoins_details_title);
		mTip = (TextView) mBodyView.findViewById(R.id.gxq_more_get_snowcoins_detail_tip);
		snowcoinTextView = (TextView) mBodyView
				.findViewById(R.id.gxq_more_my_snowcoins_details_sum);
		expandablelistview = (PinnedHeaderExpandableListView) mBodyView
				.findViewById(R.id.gxq_more_get_snowcoins_details_list);

		adapter = new GxqMoreMySnowcoinsDetailItemAdapter();
		// Passing null removes the default group expand indicator.
		expandablelistview.setGroupIndicator(null);
		expandablelistview
				.setSelector(garvazo.glibrary.R.drawable.gxq_list_item_white_selector);
		expandablelistview.setVerticalScrollBarEnabled(false);
		// The one adapter instance serves pinned-header updates, child clicks and the list data.
		expandablelistview.setOnHeaderUpdateListener(adapter);
		expandablelistview.setOnChildClickListener(adapter);
		expandablelistview.setAdapter(adapter);
		// ScrollerBtn.init looks up its button in mBodyView and registers on expandablelistview,
		// so it must run after both are assigned.
		ScrollerBtn btn = new ScrollerBtn();
		btn.init();
	}

	/**
	 * Copies the balance and tip from the current bean into the views and refreshes the list. It
	 * is called on resume and after each successful response.
	 */
	private void checkLogin() {
		snowcoinTextView.setText(bean.xuebi);
		mTip.setText(bean.tip);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		checkLogin();
		super.onResume();
	}

	@Override
	protected void onRecycle() {
		// After recycling, bean is null, so the adapter's count methods return 0.
		adapter = null;
		mBodyView = null;
		expandablelistview = null;
		mGxqAppXuebiGetXueBiListParam = null;
		bean = null;
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params,
			int errorCode, String errorMsg) {
		return super.onReceivedFailed(params, errorCode, errorMsg);
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);

		if (params == mGxqAppXuebiGetXueBiListParam) {
			bean = mGxqAppXuebiGetXueBiListParam.getStringBean();
			checkLogin();
			// The adapter is invalidated rather than merely notified, so the list rebuilds every
			// group from the new bean. The groups are then expanded so all transactions show
			// without tapping.
			adapter.notifyDataSetInvalidated();
			expandablelistview.expandAllGroups();
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		super.onRequestRefreshView(param);
		// Each refresh sends a new list request; its result is handled in onReceivedSucceed.
		mGxqAppXuebiGetXueBiListParam.setParam();
		requestHttpParam(mGxqAppXuebiGetXueBiListParam);
	}

	/**
	 * Drives the floating button's slide in and out from the list's scroll direction.
	 */
	private class ScrollerBtn implements IObject, AbsListView.OnScrollListener {

		private View mScrollBtn;
		private IEntryExitViewEffection mScrollerBtnEft;

		// data
		private boolean isHidding;
		/**
		 * First visible position from the previous scroll callback, starting at 0 together with
		 * isHidding false.
		 */
		private int lastIndex;

		@Override
		public void init() {
			mScrollBtn = mBodyView
					.findViewById(R.id.gxq_more_btn_get_snowcoins);
			mScrollBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					reportEventToUmeng("V3_T3_EVENT_05_01_01");
					doEvent(GxqEventNormalModel.EVENT_NROMAL_SNOW_COIN_TASK);
				}
			});
			mScrollerBtnEft = new ViewBottomEntryExitHolder(mScrollBtn);
			expandablelistview.setOnScrollListener(this);
		}

		@Override
		public void recycle() {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Acts only when the first visible position changes. For example, going from 3 to 5
			// means scrolling down and hides the button if it is shown, while going from 5 to 2
			// shows it again if hidden.
			if (lastIndex != firstVisibleItem) {
				if (lastIndex > firstVisibleItem) {
					if (isHidding) {
						mScrollerBtnEft.showEntryEffection(null);
						isHidding = false;
					}
				} else {
					if (!isHidding) {
						isHidding = true;

						mScrollerBtnEft.showExitEffection(null);
					}
				}
				lastIndex = firstVisibleItem;
			}

		}

	}

	private class GxqMoreMySnowcoinsDetailItemAdapter extends
			BaseExpandableListClickGroupAdapter implements
			ExpandableListView.OnChildClickListener,
			PinnedHeaderExpandableListView.OnHeaderUpdateListener {
		private View mHeaderView;
		private int currentHeadPosition;

		public GxqMoreMySnowcoinsDetailItemAdapter() {
			super(2);
		}

		@Override
		public int getGroupCount() {
			// Returns 0 when bean is null, which is the case after onRecycle.
			return (bean != null) ? bean.list.size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns null for a position outside 0 to getGroupCount() - 1 instead of throwing.
			return (getGroupCount() > groupPosition && groupPosition >= 0) ? bean.list
					.get(groupPosition) : null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The child index is checked against the group's detail count, so an out-of-range
			// child gives null.
			return (getMaxChildrenCount(groupPosition) > childPosition && childPosition >= 0) ? bean.list
					.get(groupPosition).details.get(childPosition) : null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// The ids are plain positions, declared stable for the list's view bookkeeping.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View
						.inflate(
								mActivity,
								R.layout.gxq_more_my_snowcoins_details_p,
								null);
			}

			// Group rows show the month name and that month's in and out totals.
			GxqAppXuebiGetXueBiListParam.XueBiItem pcionlist = bean.list.get(groupPosition);

			TextView date = (TextView) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_details_Date);
			date.setText(pcionlist.monthName);
			TextView income = (TextView) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_details_income);
			income.setText(pcionlist.in);
			TextView output = (TextView) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_details_output);
			output.setText(pcionlist.out);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View
						.inflate(
								mActivity,
								R.layout.gxq_more_my_snowcoins_details_s,
								null);
			}
			GxqAppXuebiGetXueBiListParam.XueBiItemDetail scionlist = bean.list.get(groupPosition).details
					.get(childPosition);
			TextView stime = (TextView) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_details_s_time);
			stime.setText(scionlist.date);
			TextView sbehave = (TextView) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_details_s_behave);
			sbehave.setText(scionlist.behaviorName);
			TextView svaule = (TextView) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_details_s_vaule);
			// Type "2" shows the value with a minus sign and one text colour; every other type
			// gets a plus sign and a different colour.
			if (scionlist.type.equals("2")) {
				svaule.setText("-" + scionlist.tradingValue);
				svaule.setTextColor(0xFF606060);
			} else {
				svaule.setText("+" + scionlist.tradingValue);
				svaule.setTextColor(0xFFFF8400);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Returning false leaves the child click unconsumed, so the list's default handling
			// still runs.
			return false;
		}

		@Override
		protected int getMaxChildrenCount(int groupPosition) {
			// Gives 0 when bean is null, its list is empty or the group entry is null; otherwise
			// it gives the size of that group's details.
			return (bean != null && bean.list.size() > 0 && bean.list
					.get(groupPosition) != null) ? bean.list.get(groupPosition).details
					.size() : 0;
		}

		@Override
		public View getPinnedHeader() {
			// The pinned header is inflated once from the group row layout and reused for every
			// update.
			if (mHeaderView == null) {
				mHeaderView = View
						.inflate(
								mActivity,
								R.layout.gxq_more_my_snowcoins_details_p,
								null);
				mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mHeaderView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleGroup(currentHeadPosition);
					}

				});
				// setOnClickListener marks a view clickable, so this clears that flag again after
				// the listener is attached.
				mHeaderView.setClickable(false);
			}
			return mHeaderView;
		}

		@Override
		public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
			// The position is stored so the header's click listener toggles the group it currently
			// shows.
			currentHeadPosition = firstVisibleGroupPos;

			// The header is hidden when bean is null or the position is negative, for example -1.
			if (bean != null && currentHeadPosition >= 0) {
				headerView.setVisibility(View.VISIBLE);

				GxqAppXuebiGetXueBiListParam.XueBiItem pcionlist = bean.list.get(currentHeadPosition);
				headerView.setVisibility(View.VISIBLE);
				TextView date = (TextView) headerView
						.findViewById(R.id.gxq_more_my_snowcoins_details_Date);
				date.setText(pcionlist.monthName);
				TextView income = (TextView) headerView
						.findViewById(R.id.gxq_more_my_snowcoins_details_income);
				income.setText(pcionlist.in);
				TextView output = (TextView) headerView
						.findViewById(R.id.gxq_more_my_snowcoins_details_output);
				output.setText(pcionlist.out);
			} else {
				headerView.setVisibility(View.INVISIBLE);
			}

		}

		@Override
		public void updatePinnedHeaderNoData(View headerView) {
			headerView.setVisibility(View.INVISIBLE);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Uses the same rule as getMaxChildrenCount, giving 0 for a null bean, an empty list
			// or a null group.
			return (bean != null && bean.list.size() > 0 && bean.list
					.get(groupPosition) != null) ? bean.list.get(groupPosition).details
					.size() : 0;
		}

	}
}
