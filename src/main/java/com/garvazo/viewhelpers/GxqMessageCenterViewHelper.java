/*
 * Drives a screen with two list tabs, user messages and activities, that share one swipe-refresh
 * list and route every network response to whichever tab is current. MsgTab pages messages by
 * type, marks them read on tap, and keeps an edit mode in which rows can be selected and deleted
 * on the server. ActivityTab pages activity entries through a PageCounter and opens the tapped
 * entry's url. onRequestRefreshView picks the tab from the incoming flag and login state, and
 * setCurrentTab attaches the tab's adapter and reloads from offset 0. onReceivedSucceed and
 * onReceivedFailed first handle the delete, mark-all-read and unread-count requests, then hand the
 * rest to the tabs.
 */
package com.garvazo.viewhelpers;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqNormalActivityParam;
import com.garvazo.utils.requestparam.GxqNormalActivityParam.ActivityItem;
import com.garvazo.utils.requestparam.GxqNormalActivityParam.ActivityList;
import com.garvazo.utils.requestparam.GxqPostDeleteUserMsg;
import com.garvazo.utils.requestparam.GxqUnReadMsgCountParam;
import com.garvazo.utils.requestparam.GxqUserMsgListParam;
import com.garvazo.utils.requestparam.GxqUserMsgListParam.MsgItem;
import com.garvazo.utils.requestparam.GxqUserMsgListParam.MsgList;
import com.garvazo.utils.requestparam.GxqUserMsgListParam.MsgTypeList;
import com.garvazo.utils.requestparam.GxqUserUploadAllMsgParam;
import com.garvazo.utils.requestparam.GxqUserUploadMsgParam;
import com.garvazo.utils.views.PageCounter;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JfzViewHelperKeyTag(eventId = 20022)
public class GxqMessageCenterViewHelper extends AbsGxqViewHelper {
	private SwipyRefreshLayout mSwipyRefreshLayout;
	private TextView mSelectMsgType;
	private ListView mMsgTypeListView;
	private View mMsgSelectedView;
	private View mMsgHeaderView;
	private View mMsgArrowView;
	private Toolbar mToolbar;
	private View mMsgFootView;
	private View mLayoutView;
	private TextView mMsgDelect;
	/**
	 * True while the message list is in edit mode. MsgTab.onReceived reads it so that pages loaded
	 * during editing arrive with checkboxes shown.
	 */
	private boolean isEditState;
	/**
	 * Holds the visibility the next showMsgTypeListView call will apply, not the current one,
	 * because that method applies the value and then flips it.
	 */
	private boolean isShowMsgType;
	/**
	 * Type filter sent with each message-list request. When it is 0, showDefaultBg also updates
	 * the empty-state view and header.
	 */
	private int msgTypeId;

	public static final int GXQ_ACT = 2;
	public static final int GXQ_MSG = 1;
	/**
	 * Page size for message requests. With 40 messages loaded, a bottom swipe asks for offset 40
	 * and limit 20.
	 */
	public static final int GXQ_MSG_LIMIT = 20;
	private ListView listView;
	private View mBg;

	private GxqUserUploadAllMsgParam mUploadAllMsgParam = new GxqUserUploadAllMsgParam();
	/**
	 * Stays null until the unread-count request succeeds, so every update to it is guarded by a
	 * null check.
	 */
	private GxqUnReadMsgCountParam.UnreadMsgCount mUnReadMsgCount;

	private TextView mMsgHeaderEdit;
	private GxqUnReadMsgCountParam mUnReadMsgCountParam;
	private MsgTab mMsgTab;
	private ITab mActivityTag;
	private ITab mCurrentTag;
	private GxqMessageAdapter mMessageAdapter;
	private GxqPostDeleteUserMsg mGxqPostDeleteUserMsg;
	private boolean mIsHaveMessage = false;
	private int flag = 1; // 进入到哪个标签 默认为 1 消息
	private GxqUserMsgListParam mUserMsgListParam;
	private View mMainView;

	/**
	 * Message tab. mMsgs holds the loaded messages, each in a normal, edit or selected state.
	 * delNumber counts selected rows and decides whether the delete button is enabled.
	 */
	private class MsgTab implements ITab, OnItemClickListener {
		private GxqUserUploadMsgParam mUploadMsgParam;
		private List<MsgItem> mMsgs;

		@Override
		public void init() {
		}

		@Override
		public void recycle() {
		}

		/**
		 * Attaches the adapter and click listener only on the first call for this ListView. Later
		 * calls just redraw, so switching tabs does not reset the listener each time.
		 */
		private void setAdapter(ListView pulltoRefreshListView) {
			if (pulltoRefreshListView.getAdapter() != mAdapter) {
				pulltoRefreshListView.setAdapter(mAdapter);
				pulltoRefreshListView.setOnItemClickListener(this);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Each row has three looks. Selected rows get a grey background and a ticked visible
		 * checkbox, edit-mode rows get an unticked visible checkbox, and normal rows hide the
		 * checkbox.
		 */
		private BaseAdapter mAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Rows are inflated once and reused. The holder set as the tag keeps the child
					// views and is also the click and touch listener for the content text and the
					// whole row.
					convertView = View.inflate(mActivity, R.layout.gxq_msg_list_item2, null);
					VHoler holder = new VHoler();
					holder.mIco = (TextView) convertView.findViewById(R.id.gxq_msg_center_item_ico);
					holder.mTime = (TextView) convertView.findViewById(R.id.gxq_msg_item_time);
					holder.mContent = (TextView) convertView.findViewById(R.id.gxq_msg_item_content);
					// Web URLs in the content become ClickableSpans, which VHoler.onTouch looks up
					// to decide whether a touch hit a link.
					holder.mContent.setAutoLinkMask(Linkify.WEB_URLS);
					holder.mContent.setMovementMethod(new LinkMovementMethod());
					holder.mContent.setOnTouchListener(holder);
					holder.mContent.setOnClickListener(holder);
					convertView.setOnClickListener(holder);
					holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.gxq_msg_center_item_checkbox);
					convertView.setTag(holder);
				}

				MsgItem indexItem = (MsgItem) getItem(position);
				VHoler holder = (VHoler) convertView.getTag();
				// Rebinding the holder with the new position and item is needed because a reused
				// row may have shown another message before.
				holder.setMsgItem(position, indexItem);
				holder.setMsgIco(indexItem);

				if (indexItem.isSelect()) {
					convertView.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_ffe9e9e9);
					holder.setSelect(true);
					holder.setCheckBoxShow(true);
				} else {
					if (indexItem.isEdit()) {
						convertView.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_ffffffff);
						holder.setSelect(false);
						holder.setCheckBoxShow(true);
					} else {
						convertView.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_ffffffff);
						holder.setSelect(false);
						holder.setCheckBoxShow(false);
					}
				}

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mMsgs.get(position);
			}

			@Override
			public int getCount() {
				return mMsgs.size();
			}
		};
		/**
		 * Built by getDelMsg and sent by deleteMsg. It is rebuilt from scratch on each call, so
		 * earlier selections never leak into a later delete.
		 */
		private JSONArray delist;
		private int delNumber;

		public MsgTab() {
			this.mUploadMsgParam = new GxqUserUploadMsgParam();
			this.mMsgs = new ArrayList<MsgItem>();
			this.delNumber = 0;
			this.delist = new JSONArray();
		}

		/**
		 * Marks every loaded message read locally after the mark-all-read request, so the tag
		 * icons switch to the read drawable without a reload.
		 */
		public void resetMessages() {
			int lenth = this.mMsgs.size();
			for (int i = 0; i < lenth; i++) {
				this.mMsgs.get(i).isRead = true;
			}
			mAdapter.notifyDataSetChanged();
		}

		/**
		 * Packs each selected item into JSON through packString. An item whose string fails to
		 * parse is skipped and the rest are still sent. Always returns true, so deleteMsg always
		 * sends the request.
		 */
		public boolean getDelMsg() {
			this.delist = new JSONArray();
			for (MsgItem item : this.mMsgs) {
				if (item.isSelect()) {
					try {
						JSONObject jsonObj = new JSONObject(item.packString());
						this.delist.put(jsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}

		public void setDelNumber(int i) {
			this.delNumber = i;
		}

		/**
		 * Walks from the end so that removing an entry does not shift entries not yet visited.
		 * With selected items at 1 and 2, removing 2 first leaves index 1 valid.
		 */
		public boolean delMsg() {
			for (int i = this.mMsgs.size() - 1; i >= 0; i--) {
				if (this.mMsgs.get(i).isSelect()) {
					this.mMsgs.remove(i);
				}
			}
			// Zeroing the count and disabling the button keeps them in line with a list that has
			// no selected rows left.
			this.delNumber = 0;
			mMsgDelect.setEnabled(false);
			mAdapter.notifyDataSetChanged();
			return true;
		}

		public JSONArray getDelList() {
			return this.delist;
		}

		public void OpenEdit() {
			for (MsgItem item : this.mMsgs) {
				item.setEdit();
			}
			mAdapter.notifyDataSetChanged();
		}

		public void CloseEdit() {
			for (MsgItem item : this.mMsgs) {
				item.setNomal();
			}
			mAdapter.notifyDataSetChanged();
		}

		/**
		 * Selects every loaded row and sets delNumber to the list size, which is exactly the
		 * condition isAllSelected tests.
		 */
		public void AllEdit() {
			for (MsgItem item : this.mMsgs) {
				item.setSelect();
			}
			this.delNumber = this.mMsgs.size();
			mAdapter.notifyDataSetChanged();
		}

		/**
		 * An empty list also counts as all selected, since 0 equals 0.
		 */
		public boolean isAllSelected() {
			return this.delNumber == this.mMsgs.size();
		}

		@Override
		public void onTab(ListView lv) {
			if (this.mMsgs.size() == 0) {
				mSwipyRefreshLayout.setRefreshing(true);
			}
			setAdapter(lv);
		}

		@Override
		public boolean onReceived(AbsHttpRequestParam param, boolean isSucceed, ListView pulltoRefreshListView) {
			boolean isHandled = true;
			if (mCurrentTag == this) {
				if (param == mUserMsgListParam) {
					if (isSucceed) {
						MsgList list = mUserMsgListParam.getStringBean();
						mMessageAdapter.setItemDatas(list.msgTypeList);
						// Pages arriving during edit mode enter edit state too. On a reload the
						// selection count restarts at 0 and the delete button is disabled.
						if (isEditState) {
							for (MsgItem item : list.msgItems) {
								item.setEdit();
							}
							// Offset 0 means a fresh load, not an appended page, so the old
							// selection count no longer matches any rows.
							if (mUserMsgListParam.offset == 0) {
								mMsgDelect.setEnabled(false);
								this.delNumber = 0;
							}
						}
						// A positive offset appends the page. Offset 0 replaces the whole list
						// with the new page.
						if (mUserMsgListParam.offset > 0) {
							this.mMsgs.addAll(list.msgItems);
						} else {
							this.mMsgs = list.msgItems;
						}
						showDefaultBg(this.mMsgs.size() > 0);
					} else {
						showNetErrorPage();
					}
					// Even after a failure the spinner is stopped and the adapter reattached, so
					// the list shows whatever was loaded before.
					if (mCurrentTag == this) {
						mSwipyRefreshLayout.setRefreshing(false);
						setAdapter(pulltoRefreshListView);
					}

				} else if (param == this.mUploadMsgParam) {
					// do nothing
				} else {
					isHandled = false;
				}
			}

			return isHandled;
		}

		/**
		 * Records whether messages exist and, only with no type filter, swaps in the empty-message
		 * icon and text. With messages it hides the empty-state view and shows the header.
		 */
		public void showDefaultBg(boolean hasMessages) {
			mIsHaveMessage = hasMessages;
			if (msgTypeId == 0) {
				mBg.setVisibility(hasMessages && msgTypeId == 0 ? View.GONE : View.VISIBLE);
				mMainView.findViewById(R.id.gxq_message_center_default_ico).setBackgroundResource(R.drawable.gxq_tt_fund_asset_defalt_bg);
				((TextView) mMainView.findViewById(R.id.gxq_message_center_default_text)).setText("你还没有消息哦~");
				mMsgHeaderView.setVisibility(hasMessages ? View.VISIBLE : View.GONE);
			}
		}

		@Override
		public void onLoadMore(int msgTypeId) {
			// Uses the current list size as the offset, so pages line up with what is already
			// loaded.
			mUserMsgListParam.setParams(this.mMsgs.size(), GXQ_MSG_LIMIT, msgTypeId);
			requestHttpParam(mUserMsgListParam);
		}

		/**
		 * Normal rows toggle when asked and, if unread, send one mark-read request and lower the
		 * local unread count. Edit rows become selected and add one to delNumber. Selected rows go
		 * back to edit and subtract one.
		 */
		private void onMessageClicked(MsgItem item, boolean isToggle) {
			boolean isDataSetChanged = false;
			if (item.isNomal()) {
				if (isToggle) {
					item.toggle();
					isDataSetChanged = true;
				}

				if (!item.isRead) {
					isDataSetChanged = true;
					mUploadMsgParam.setParams(item.msgId, item.type);
					requestHttpParam(mUploadMsgParam);
					item.isRead = true;
					if (mUnReadMsgCount != null) {
						// The pre-decrement changes the stored count and passes the new value, so
						// 3 becomes 2 in both places. A count of 0 stays 0.
						mUnReadMsgCount.setUnReadCount(mUnReadMsgCount.count > 0 ? --mUnReadMsgCount.count : 0);
					}
				}
			} else if (item.isEdit()) {
				item.setSelect();
				++this.delNumber;
				isDataSetChanged = true;
			} else {
				isDataSetChanged = true;
				item.setEdit();
				--this.delNumber;
			}
			// The delete button is enabled exactly when at least one row is selected.
			if (this.delNumber > 0) {
				mMsgDelect.setEnabled(true);
			} else {
				mMsgDelect.setEnabled(false);
			}
			if (isDataSetChanged) {
				mAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Row holder that also routes clicks on the row and its text back to onItemClick with the
		 * row's stored position.
		 */
		private class VHoler implements OnClickListener, OnTouchListener {
			private TextView mIco;
			private TextView mTime;
			private TextView mContent;
			private CheckBox mCheckBox;
			private MsgItem iMsgItem;
			private int iIndex;

			void setMsgItem(int index, MsgItem item) {
				this.mTime.setText(item.msgTime);
				this.mContent.setText(item.msgContent);
				// Collapsed rows show two lines. Expanded rows allow up to 100.
				this.mContent.setMaxLines(item.isExpaned() ? 100 : 2);
				this.iIndex = index;
				this.iMsgItem = item;
			}

			void setSelect(boolean s) {
				this.mCheckBox.setChecked(s);
			}

			void setCheckBoxShow(boolean s) {
				if (s) {
					this.mCheckBox.setVisibility(View.VISIBLE);
				} else {
					this.mCheckBox.setVisibility(View.GONE);
				}
			}

			@SuppressLint("NewApi")
			void setMsgIco(MsgItem item) {
				// The tag name picks the unread drawable, and every read item uses the same read
				// drawable. Any other tag name falls to the last branch and shows that branch's
				// fixed label.
				if ("活动".equals(item.tagName)) {
					this.mIco.setBackgroundResource(!item.isRead ? R.drawable.gxq_messagecenter_activity_tag : R.drawable.gxq_messagecenter_isread_tag);
					this.mIco.setText("活动");
				} else if ("交易".equals(item.tagName)) {
					this.mIco.setBackgroundResource(!item.isRead ? R.drawable.gxq_messagecenter_trade_tag : R.drawable.gxq_messagecenter_isread_tag);
					this.mIco.setText("交易");
				} else if ("金币".equals(item.tagName)) {
					this.mIco.setBackgroundResource(!item.isRead ? R.drawable.gxq_messagecenter_snowcoin_tag : R.drawable.gxq_messagecenter_isread_tag);
					this.mIco.setText("金币");
				} else if ("系统".equals(item.tagName)) {
					this.mIco.setBackgroundResource(!item.isRead ? R.drawable.gxq_messagecenter_system_tag : R.drawable.gxq_messagecenter_isread_tag);
					this.mIco.setText("系统");
				} else {
					this.mIco.setBackgroundResource(!item.isRead ? R.drawable.gxq_messagecenter_shares_tag : R.drawable.gxq_messagecenter_isread_tag);
					this.mIco.setText("股票");
				}
			}

			@Override
			public void onClick(View v) {
				// Only the position matters to onItemClick, so passing null for the parent and
				// view is enough here.
				onItemClick(null, null, this.iIndex, 0);
			}

			/**
			 * Turns the touch point into a character offset and returns true only when it lands on
			 * a link. Returning true keeps the TextView's own touch handling and click listener
			 * from seeing that event. Other touches fall through to the row click.
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				TextView tv = (TextView) v;
				CharSequence text = tv.getText();
				Spannable sText = Spannable.Factory.getInstance().newSpannable(text);

				// ACTION_MASK strips the pointer index bits, so multi-touch variants compare as
				// the plain action.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Padding is removed and scroll added so that the coordinates match the text
					// layout before the line and offset are looked up.
					x -= tv.getTotalPaddingLeft();
					y -= tv.getTotalPaddingTop();
					x += tv.getScrollX();
					y += tv.getScrollY();
					Layout layout = tv.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);
					ClickableSpan[] links = sText.getSpans(off, off, ClickableSpan.class);
					if (links.length > 0) {
						// On a collapsed item, a touch on a link expands the item. On an expanded
						// item the link opens. Both happen only on ACTION_UP.
						if (!iMsgItem.isExpaned()) {
							if (action == MotionEvent.ACTION_UP) {
								onMessageClicked(iMsgItem, true);
							}
							ret = true;
						} else {
							if (action == MotionEvent.ACTION_UP) {
								onMessageClicked(iMsgItem, false);
								// Only the first span at the touch offset is opened.
								links[0].onClick(v);
							}
							ret = true;
						}
					}
				}
				return ret;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onMessageClicked((MsgItem) this.mAdapter.getItem(position), true);
		}

		@Override
		public void onRefresh() {
			mUserMsgListParam.setParams(0, GXQ_MSG_LIMIT, msgTypeId);
			requestHttpParam(mUserMsgListParam);
		}

		@Override
		public void onResume() {

		}
	}

	/**
	 * Activity tab. Entries are kept in a PageCounter with page size 10, and its currentLastIndex
	 * is used both as the row count and as the next request offset.
	 */
	private class ActivityTab implements ITab, OnItemClickListener {
		private GxqNormalActivityParam mActivityParam;
		private PageCounter<ActivityItem> mActivies;

		public ActivityTab() {
			mActivityParam = new GxqNormalActivityParam();
			mActivies = new PageCounter<ActivityItem>(10);
		}

		private class VHolder {
			private TextView mTitle;
			private TextView mTime;
			private JfzImageView img;
			private View overMark;

			public void setActivityItem(ActivityItem item) {
				this.mTitle.setText(item.title);
				this.mTime.setText(item.startTime);
				this.overMark.setVisibility(item.isEnd ? View.VISIBLE : View.INVISIBLE);
				img.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.thumb).build());
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ActivityItem item = (ActivityItem) this.mAdapter.getItem(position);
			// A row opens only when it has a non-empty url. The url is passed to the
			// activity-center view helper through doEvent.
			if (item != null && !item.url.isEmpty()) {
				doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(item.url));
			}
		}

		@Override
		public void init() {

		}

		@Override
		public void recycle() {

		}

		private void setAdapter(ListView pulltoRefreshListView) {
			if (pulltoRefreshListView.getAdapter() != mAdapter) {
				pulltoRefreshListView.setAdapter(mAdapter);
				pulltoRefreshListView.setOnItemClickListener(this);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}

		private BaseAdapter mAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mActivity, R.layout.gxq_msg_activity_item, null);
					VHolder hodler = new VHolder();
					hodler.img = ((JfzImageView) convertView.findViewById(R.id.gxq_activity_item_img));
					hodler.mTime = (TextView) convertView.findViewById(R.id.gxq_activity_item_time);
					hodler.mTitle = (TextView) convertView.findViewById(R.id.gxq_activity_item_title);
					hodler.overMark = convertView.findViewById(R.id.gxq_activity_item_over);
					convertView.setTag(hodler);
				}

				VHolder holder = (VHolder) convertView.getTag();
				holder.setActivityItem((ActivityItem) getItem(position));
				return convertView;
			}

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public Object getItem(int position) {
				return mActivies.getItem(position);
			}

			@Override
			public int getCount() {
				// The row count is the PageCounter's last filled index, not a separate list size.
				return mActivies.currentLastIndex();
			}
		};

		public void onTab(ListView lv) {
			if (mActivies.currentLastIndex() == 0) {
				mSwipyRefreshLayout.setRefreshing(true);
			}
			setAdapter(lv);
		}

		@Override
		public void onLoadMore(int msgTypeId) {
			// The next page starts where the loaded entries end. For example, 20 entries with page
			// size 10 request offset 20 and size 10.
			mActivityParam.setParams(mActivies.currentLastIndex(), mActivies.getPageSize());
			requestHttpParam(mActivityParam);
		}

		@Override
		public boolean onReceived(AbsHttpRequestParam param, boolean isSucceed, ListView pulltoRefreshListView) {
			boolean isHandled = true;
			if (mCurrentTag == this) {
				if (param == mActivityParam) {
					if (isSucceed) {
						// The message-type header does not apply to activities, so it is hidden on
						// every successful page.
						mMsgHeaderView.setVisibility(View.GONE);
						ActivityList list = mActivityParam.getStringBean();
						// The page is handed over with the offset it was requested at, so the
						// counter can place it among the pages already loaded.
						mActivies.onRecivedOffset(mActivityParam.getOffset(), list.activityList);
					} else {
						showNetErrorPage();
					}
					if (mCurrentTag == this) {
						mSwipyRefreshLayout.setRefreshing(false);
						setAdapter(pulltoRefreshListView);
					}
				} else {
					isHandled = false;
				}
			}
			return isHandled;
		}

		@Override
		public void onRefresh() {
			mActivityParam.setParams(0, mActivies.getPageSize());
			requestHttpParam(mActivityParam);

		}

		@Override
		public void onResume() {
		}

	}

	public GxqMessageCenterViewHelper() {
		mMsgTab = new MsgTab();
		mActivityTag = new ActivityTab();
		mUnReadMsgCountParam = new GxqUnReadMsgCountParam();
		mMessageAdapter = new GxqMessageAdapter();
		mGxqPostDeleteUserMsg = new GxqPostDeleteUserMsg();
		mUserMsgListParam = new GxqUserMsgListParam();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onInit() {
		// Builds the whole screen from one layout and installs its toolbar as the action bar. The
		// navigation icon depends on whether the SDK level is at least 21.
		mMainView = View.inflate(mActivity, R.layout.gxq_message_and_activity_center, null);
		mToolbar = (Toolbar) mMainView.findViewById(R.id.toolbar);
		mBg = mMainView.findViewById(R.id.gxq_message_center_bg);
		mSwipyRefreshLayout = (SwipyRefreshLayout) mMainView.findViewById(R.id.gxq_message_details);
		mToolbar.setTitle("消息中心");
		mActivity.setSupportActionBar(mToolbar);
		if (Build.VERSION.SDK_INT >= 21) {
			mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);
		} else {
			mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);
		}
		mToolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving through the toolbar first sends the mark-all-read request, as backPress
				// does.
				markAllMsg();
				mActivity.finish();
			}
		});

		mMsgSelectedView = mMainView.findViewById(R.id.gxq_messagecenter_selected);
		mMsgHeaderView = mMainView.findViewById(R.id.gxq_messagecenter_selected_layout);
		mMsgFootView = mMainView.findViewById(R.id.gxq_messagecenter_edit_layout);
		mLayoutView = mMainView.findViewById(R.id.gxq_msg_activity_hide_layout);
		mMsgDelect = (TextView) mMainView.findViewById(R.id.gxq_gxq_messagecenter_delete);
		mMsgHeaderEdit = (TextView) mMainView.findViewById(R.id.gxq_gxq_messagecenter_edit);
		mSelectMsgType = (TextView) mMainView.findViewById(R.id.gxq_messagecenter_select_msgtype);
		mMsgArrowView = mMainView.findViewById(R.id.gxq_messagecenter_arrow);

		mMsgTypeListView = (ListView) mMainView.findViewById(R.id.gxq_message_center_messagetype_list);
		mMsgTypeListView.setAdapter(mMessageAdapter);
		mMsgTypeListView.setOnItemClickListener(mMessageAdapter);
		listView = (ListView) mMainView.findViewById(R.id.gxq_message_details_listview);
		listView.setDivider(null);
		// A fully transparent selector and no divider remove the list's default press highlight
		// and row separators.
		listView.setSelector(new ColorDrawable(0));

		// Listeners are wired before the tabs' init calls.
		uInit();

		mMsgTab.init();
		mActivityTag.init();
	}

	/**
	 * Shared by both tabs on failure. It turns the empty-state view into the network-error variant
	 * and makes it visible over the list.
	 */
	private void showNetErrorPage() {
		mMainView.findViewById(R.id.gxq_message_center_default_ico).setBackgroundResource(R.drawable.gxq_ico_wifi);
		((TextView) mMainView.findViewById(R.id.gxq_message_center_default_text)).setText(R.string.gxq_txt_network_err);
		mBg.setVisibility(View.VISIBLE);
	}

	private void uInit() {
		mMainView.findViewById(R.id.gxq_gxq_messagecenter_all_read).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 全部已读
				singAllRead();
			}

		});

		mMsgDelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("确定删除消息记录?", "取消", "确定"), new IEventFlower.OnEventCallback() {

					@Override
					public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
						// Only a callback state of 0 starts the delete. Any other state just
						// closes the dialog.
						if (state == 0) {
							deleteMsg();
						}
						return true;
					}
				});
			}
		});

		mMainView.findViewById(R.id.gxq_gxq_messagecenter_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeEdit();
			}
		});

		mMainView.findViewById(R.id.gxq_gxq_messagecenter_all_selected).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allEdit();
			}
		});

		mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// A bottom swipe loads the next page for the current tab and type. A top swipe
				// reloads from the start.
				if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					if (mCurrentTag != null) {
						mCurrentTag.onLoadMore(msgTypeId);
					}
				} else if (direction == SwipyRefreshLayoutDirection.TOP) {
					if (mCurrentTag != null) {
						mCurrentTag.onRefresh();
					}
				}
			}
		});

		mMsgHeaderEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEditState) {
					closeEdit();
				} else {
					startEdit();
				}
			}
		});

		mSelectMsgType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMsgTypeListView();
			}
		});
		// The initial call hides the type list with the down arrow, since isShowMsgType starts
		// false, and leaves it set so the first tap on the type label opens the list.
		showMsgTypeListView();
	}

	@Override
	public boolean backPress() {
		// Sends the mark-all-read request whenever the user goes back, then returns false.
		markAllMsg();
		return false;
	}

	/**
	 * Its response is ignored in both onReceivedSucceed and onReceivedFailed.
	 */
	private void markAllMsg() {
		mUploadAllMsgParam.setParams();
		requestHttpParam(mUploadAllMsgParam);
	}

	/**
	 * Leaves edit mode by resetting all loaded rows to normal. The selection count is not touched
	 * here, and startEdit resets it on the next entry.
	 */
	private void closeEdit() {
		mMsgHeaderEdit.setText("编辑");
		mMsgFootView.setVisibility(View.GONE);
		isEditState = false;
		mMsgTab.CloseEdit();
	}

	/**
	 * Acts as a toggle. When every row is already selected, it re-enters edit mode, which clears
	 * the selection. Otherwise it selects all rows.
	 */
	private void allEdit() {
		if (mMsgTab.isAllSelected()) {
			startEdit();
		} else {
			mMsgTab.AllEdit();
			mMsgDelect.setEnabled(true);
		}
	}

	/**
	 * Entering edit mode puts every row into the unselected edit state, so the count is reset to 0
	 * and the delete button disabled to match.
	 */
	private void startEdit() {
		mMsgHeaderEdit.setText("关闭编辑");
		mMsgFootView.setVisibility(View.VISIBLE);
		isEditState = true;
		mMsgTab.OpenEdit();
		mMsgDelect.setEnabled(false);
		mMsgTab.setDelNumber(0);
	}

	/**
	 * Sends the selected rows to the server. The local rows are removed only when the request
	 * succeeds, in onReceivedSucceed.
	 */
	private void deleteMsg() {
		if (mMsgTab.getDelMsg()) {
			mGxqPostDeleteUserMsg.setParam(mMsgTab.getDelList());
			requestHttpParam(mGxqPostDeleteUserMsg);
		}
	}

	/**
	 * 全部已读
	 */
	private void singAllRead() {
		// Besides the request, it updates the local unread count, shows a success toast and marks
		// every loaded row read, without waiting for the server response.
		mUploadAllMsgParam.setParams();
		requestHttpParam(mUploadAllMsgParam);
		GxqToastViewHelper.GxqToastDialogParam tParam = new GxqToastViewHelper.GxqToastDialogParam("全部标记已读");
		if (mUnReadMsgCount != null) {
			mUnReadMsgCount.setUnReadCount(0);
		}
		tParam.setToastType(GxqToastViewHelper.GxqToastDialogParam.TOAST_TYPE_SUCCEED);
		doEvent(GxqEventNormalModel.EVENT_TOAST, tParam);
		mMsgTab.resetMessages();
		reportEventToUmeng("V3_T1_EVENT_02_001");
	}

	@Override
	protected void onRecycle() {
		mActivityTag.recycle();
		mMsgTab.recycle();
		// Dropping the main view after recycling the tabs leaves getMainView returning null from
		// then on.
		mMainView = null;
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
		// A failed delete shows a toast with the request's own error message. A failed
		// mark-all-read is ignored. Anything else goes to the current tab as a failure, which
		// shows the network-error page.
		if (params == mGxqPostDeleteUserMsg) {
			GxqToastViewHelper.GxqToastDialogParam tParam = new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, mGxqPostDeleteUserMsg.getErrorMsg());
			doEvent(GxqEventNormalModel.EVENT_TOAST, tParam);
		} else if (params != mUploadAllMsgParam) {
			if (mCurrentTag != null) {
				mCurrentTag.onReceived(params, false, listView);
			}
		}
		return true;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		if (params == mGxqPostDeleteUserMsg) {
			// This check must run before delMsg, because delMsg sets the selection count back to
			// 0. When all rows were selected, the list is reloaded from offset 0.
			if (mMsgTab.isAllSelected()) {
				mMsgTab.onRefresh();
			}
			GxqToastViewHelper.GxqToastDialogParam tParam = new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "消息删除成功");
			doEvent(GxqEventNormalModel.EVENT_TOAST, tParam);
			mMsgTab.delMsg();
		} else if (params != mUploadAllMsgParam) {
			// The unread-count response is kept for the local decrements in onMessageClicked and
			// singAllRead.
			if (params == mUnReadMsgCountParam) {
				if (mUnReadMsgCountParam != null) {
					mUnReadMsgCount = mUnReadMsgCountParam.getStringBean();
				}
			} else {
				// Other responses go to the current tab first, then to the activity tab and then
				// to the message tab, stopping at the first that reports the response as handled.
				boolean isDealing = false;
				if (mCurrentTag != null) {
					isDealing = mCurrentTag.onReceived(params, true, listView);
				}
				if (!isDealing) {
					isDealing = mActivityTag.onReceived(params, true, listView);
				}
				if (!isDealing) {
					mMsgTab.onReceived(params, true, listView);
				}
			}
		}
	}

	/**
	 * Fills the message-type dropdown from the msgTypeList of each message-list response, one text
	 * row per type.
	 */
	private class GxqMessageAdapter extends ResLayoutAdapter<MsgTypeList> {

		public GxqMessageAdapter() {
			super(R.layout.gxq_message_center_model);
		}

		@Override
		protected void convertItemData(DataCoverUiController<MsgTypeList> ctr, MsgTypeList data, int position, int viewType) {
			ctr.setTextToTextView(R.id.gxq_message_messagetype, data.msgTypeDesc);
		}

		@Override
		protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
			MsgTypeList data = mMessageAdapter.getItem(position);
			reportEventToUmeng("V3_T1_EVENT_02_006");
			// The filter is stored before the refresh so that the new request already carries the
			// chosen type.
			setMsgType(data.msgType);
			mCurrentTag.onRefresh();
			// Sets the label, and its showMsgTypeListView call flips the open list closed again.
			selectMsgType(data.msgTypeDesc);
			return true;
		}
	}

	public void selectMsgType(String msgType) {
		mSelectMsgType.setText(msgType);
		showMsgTypeListView();
	}

	/**
	 * Applies the pending visibility and arrow, then flips the flag. Each call therefore
	 * alternates between showing and hiding, and each call reports the same analytics event.
	 */
	public void showMsgTypeListView() {
		reportEventToUmeng("V3_T1_EVENT_02_005");
		mMsgTypeListView.setVisibility(isShowMsgType ? View.VISIBLE : View.GONE);
		mMsgArrowView.setBackgroundResource(isShowMsgType ? R.drawable.gxq_messagecenter_up_arrow : R.drawable.gxq_messagecenter_down_arrow);
		isShowMsgType = isShowMsgType ? false : true;
	}

	private void setMsgType(int msgType) {
		this.msgTypeId = msgType;
	}

	/*
	 * (non-Javadoc)
	 * @see com.garvazo.viewhelpers.AbsGxqViewHelper#getMainView()
	 */
	@Override
	public View getMainView() {
		return mMainView;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.garvazo.viewhelpers.AbsGxqViewHelper#onRequestRefreshView(com
	 * .ixmevio.eventflower.IEventFlower.IEventParam)
	 */
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// Without a parameter the previous flag is kept, which is 1, the message tab, on first
		// use.
		if (param != null) {
			GxqMessageCenterParam centerParam = (GxqMessageCenterParam) param;
			this.flag = centerParam.flag; // 获取传过来的flag进行标签的对应显示
		}
		if (mApplication.getUserInfo().isLogin()) {
			// The activity tab hides the type list, the header, the edit footer and the layout
			// that belongs only to messages. It switches tabs after a 300 ms delay.
			if (flag == GXQ_ACT) {
				isShowMsgType = false;
				showMsgTypeListView();
				mMsgSelectedView.setVisibility(View.GONE);
				mMsgHeaderView.setVisibility(View.GONE);
				mMsgFootView.setVisibility(View.GONE);
				listView.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_fff0f4f4);
				mLayoutView.setVisibility(View.GONE);
				// During the delay mCurrentTag may still be unset, and onReceivedSucceed then
				// skips straight to the tab fallbacks.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						setCurrentTab(mActivityTag);
					}
				}, 300);
				reportEventToUmeng("V3_T1_EVENT_02_002");
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						setCurrentTab(mMsgTab);
					}
				}, 300);
				// The unread count is fetched only when the message tab is the one being shown.
				mUnReadMsgCountParam.setParams();
				requestHttpParam(mUnReadMsgCountParam);
			}
		} else {
			// A logged-out user only gets the activity tab, set at once, with all message controls
			// hidden.
			mMsgSelectedView.setVisibility(View.GONE);
			mMsgHeaderView.setVisibility(View.GONE);
			mMsgFootView.setVisibility(View.GONE);
			setCurrentTab(mActivityTag);
			mLayoutView.setVisibility(View.GONE);
		}
	}

	/**
	 * Every switch reloads the new tab from offset 0, after attaching its adapter.
	 */
	private void setCurrentTab(ITab tab) {
		mCurrentTag = tab;
		mCurrentTag.onTab(listView);
		mCurrentTag.onRefresh();
	}

	@Override
	public void onResume() {
		this.mMsgTab.onResume();
		this.mActivityTag.onResume();
	}

	/**
	 * Contract the view helper uses to drive either tab. onTab attaches it to the shared ListView,
	 * onRefresh and onLoadMore send page requests, and onReceived reports whether a response was
	 * consumed.
	 */
	private interface ITab extends IObject {
		public void onTab(ListView listView);

		public void onLoadMore(int msgTypeId);

		public void onRefresh();

		public boolean onReceived(AbsHttpRequestParam param, boolean isSucceed, ListView pulltoRefreshListView);

		public void onResume();

	}

	/**
	 * Event parameter that chooses the opening tab. GXQ_ACT opens activities, and any other value
	 * opens messages.
	 */
	public static class GxqMessageCenterParam implements IEventFlower.IEventParam {
		public int flag;

		public GxqMessageCenterParam(int flag) {
			this.flag = flag;
		}
	}
}
