/*
 * Shows the user's snow-coin balance and a list of activity items, fetches them again on every
 * resume, and lets the user open an item's page or exchange coins for it. A successful list
 * response replaces the shared bean field, and both the balance text and the list adapter read
 * that field. The adapter's row listeners raise dialogs and, after the user confirms, send the
 * exchange request; the success and failure handlers for that request close the loading dialog. A
 * nested scroll observer hides the bottom button while the scroll view moves and shows it again
 * once movement stops. The response handler writes to the views and adapter that onInit creates.
 */
package com.garvazo.viewhelpers.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.views.IEntryExitViewEffection;
import com.android.utils.views.ViewBottomEntryExitHolder;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.requestparam.GxqAppXuebiGetXuebiActivityListParam;
import com.garvazo.utils.requestparam.GxqAppXuebiUserXueBiPayParam;
import com.garvazo.utils.views.GxqObserveScrollView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

/**
 * 雪币计划
 * */
@JfzViewHelperKeyTag(eventId = 20020)
public class GxqMoreSnowcoinViewHelper extends
		AbsGxqActivityViewHelper {

	private View mBodyView;

	/**
	 * Reused for every list request. Both response handlers compare against this object by
	 * identity to tell list responses from exchange responses.
	 */
	private GxqAppXuebiGetXuebiActivityListParam mGxqAppXuebiGetXuebiActivityListParam = new GxqAppXuebiGetXuebiActivityListParam();

	// 兑换雪币接口
	private GxqAppXuebiUserXueBiPayParam mGxqAppXuebiUserXueBiPayParam = new GxqAppXuebiUserXueBiPayParam();

	private ListView listview;
	/**
	 * Shared with the adapter and checkLogin. Each successful list response replaces it, and
	 * recycle sets it to null, after which the adapter reports zero rows.
	 */
	private GxqAppXuebiGetXuebiActivityListParam.Bean bean = new GxqAppXuebiGetXuebiActivityListParam.Bean();
	private GxqMoreMySnowcoinsItemAdapter adapter;
	private TextView mycoinTextView;

	private RelativeLayout relativeLayout;
	private GxqMoreSnowcoinViewHelper.ScrollerBtn mScrollerBtn;

	@Override
	protected View getBodyView() {
		return mBodyView;
	}

	@Override
	protected void onInit() {
		mBodyView = View.inflate(mActivity, R.layout.gxq_more_my_snowcoins,
				null);
		mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mHeader.setTitle(R.string.gxq_more_my_snowcoins_title);
		mycoinTextView = (TextView) mBodyView
				.findViewById(R.id.gxq_more_my_snowcoins_num);
		relativeLayout = (RelativeLayout) mBodyView
				.findViewById(R.id.gxq_more_my_snowcoins_text_layout);
		listview = (ListView) mBodyView
				.findViewById(R.id.gxq_more_get_snowcoins_list);
		adapter = new GxqMoreMySnowcoinsItemAdapter();
		listview.setAdapter(adapter);
		// init looks up views inside mBodyView, so it must run after the inflate above.
		mScrollerBtn = new ScrollerBtn();
		mScrollerBtn.init();
		
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reportEventToUmeng("V3_T3_EVENT_05_01");
				doEvent(20021);
			}
		});

		mBodyView.findViewById(R.id.gxq_more_btn_get_snowcoins)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						reportEventToUmeng("V3_T3_EVENT_05_03");
						doEvent(GxqEventNormalModel.EVENT_NROMAL_SNOW_COIN_TASK);
					}
				});
	}

	/**
	 * 显示雪币数量并刷新列表
	 * */
	private void checkLogin() {
		mycoinTextView.setText(bean.count);
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 获取雪币数量
		mGxqAppXuebiGetXuebiActivityListParam.setParam();
		// Runs on every resume, so the balance and the list reload each time this page comes back
		// to the front.
		requestHttpParam(mGxqAppXuebiGetXuebiActivityListParam);
	}

	@Override
	protected void onRecycle() {
		mBodyView = null;
		mGxqAppXuebiGetXuebiActivityListParam = null;
		bean = null;
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params,
			int errorCode, String errorMsg) {
		boolean state;
		// Only exchange failures are handled here: the loading dialog opened before the exchange
		// is closed, an error toast is shown and false is returned. Any other request falls
		// through to the base handling.
		if (params == mGxqAppXuebiUserXueBiPayParam) {
			doEvent(GxqEventNormalModel.EVENT_LOAD,
					new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
			showErrorToast(params);
			state = false;
		} else {
			state = super.onReceivedFailed(params, errorCode, errorMsg);
		}
		return state;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// The comparison is by identity, since each request type uses one long-lived param object.
		if (params == mGxqAppXuebiGetXuebiActivityListParam) {
			super.onReceivedSucceed(params);
			bean = mGxqAppXuebiGetXuebiActivityListParam.getStringBean();
			checkLogin();
		} else if (params == mGxqAppXuebiUserXueBiPayParam) {
			// Closes the loading dialog that the row confirm callback opened, then shows a
			// one-button success dialog.
			doEvent(GxqEventNormalModel.EVENT_LOAD,
					new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
			doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON,
					new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("兑换成功"));
		}
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		super.onRequestRefreshView(param);
	}

	/**
	 * Hides the bottom button while the scroll view moves vertically. It shows the button again
	 * once no vertical change has arrived for 500 ms; it uses the outer class's mHandler.
	 */
	private class ScrollerBtn implements IObject,
			GxqObserveScrollView.OnScrollChangedListener {

		private View mScrollBtn;
		/**
		 * True from the first vertical change until showRunnable runs. This keeps the exit effect
		 * from replaying on every scroll event.
		 */
		private boolean isScrolling;
		private IEntryExitViewEffection mScrollerBtnEft;

		private Runnable showRunnable = new Runnable() {
			@Override
			public void run() {
				isScrolling = false;
				mScrollerBtnEft.showEntryEffection(null);
			}
		};

		@Override
		public void init() {
			GxqObserveScrollView sc = (GxqObserveScrollView) mBodyView
					.findViewById(R.id.gxq_more_snowcoin_sv);

			mScrollBtn = mBodyView
					.findViewById(R.id.gxq_more_btn_get_snowcoins);
			mScrollerBtnEft = new ViewBottomEntryExitHolder(mScrollBtn);

			sc.setOnScrollChangedListener(this);
		}

		@Override
		public void recycle() {

		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			GxqConstantUtils.Debug("bondfund", "scrolling");
			// Only vertical movement counts; a change that keeps the same top offset is ignored.
			if (oldt != t) {
				if (!isScrolling) {
					isScrolling = true;
					mScrollerBtnEft.showExitEffection(null);
				}

				// Each change cancels the pending show and schedules it again. Changes at 0, 100
				// and 300 ms therefore give one exit at 0 ms and one show at 800 ms.
				mHandler.removeCallbacks(showRunnable);
				mHandler.postDelayed(showRunnable, 500);
			}
		}
	}

	/**
	 * Binds rows from the outer bean field, so a new bean appears only after the adapter is
	 * notified, as checkLogin does.
	 */
	public class GxqMoreMySnowcoinsItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With no bean there are zero rows.
			return bean != null ? bean.list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when there is no bean or the index is past the end of the list. getView
			// then leaves the row's texts and image unbound.
			return bean == null || position >= bean.list.size() ? null : bean.list
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The tag holds the image view. It is set only when a row is inflated, and reused rows
			// keep it.
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.gxq_more_my_snowcoins_item, null);
				JfzImageView imagview = (JfzImageView) convertView.findViewById(R.id.gxq_more_my_snowcoins_item_picture);
				convertView.setTag(imagview); 
		    }
			// Both dividers are set on every call because a reused row keeps the visibility it had
			// at its previous position. Only the last row shows the second divider.
			if(position==getCount()-1){
				convertView.findViewById(R.id.gxq_more_my_snowcoins_item_line).setVisibility(View.GONE);
				convertView.findViewById(R.id.gxq_more_my_snowcoins_item_line2).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.gxq_more_my_snowcoins_item_line).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.gxq_more_my_snowcoins_item_line2).setVisibility(View.GONE);
			}
			TextView name = (TextView) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_item_name);
			TextView snowcoins = (TextView) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_item_point);
			Button exchangesnowcion = (Button) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_item_button);
			View arrow =  (View) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_item_arrow);
			View layout =  (View) convertView
					.findViewById(R.id.gxq_more_my_snowcoins_item_layout);
			
			
			GxqAppXuebiGetXuebiActivityListParam.ActivityItem cionlist = (GxqAppXuebiGetXuebiActivityListParam.ActivityItem) getItem(position);
			if (cionlist != null) {
				name.setText(cionlist.name);
				snowcoins.setText(cionlist.amount);
				JfzImageView imagview = (JfzImageView) convertView.getTag(); 
				ImageLoaderOptions options = new ImageLoaderOptions.Builder()
				.setLoadObj(cionlist.img).build();
				imagview.showImage(options);
				// showType 1 shows the exchange button and clears the row click. showType 2 shows
				// the arrow and makes the whole row clickable. Any other value leaves these views
				// as the reused row had them.
				if(cionlist.showType==1){
					arrow.setVisibility(View.GONE);
					exchangesnowcion.setVisibility(View.VISIBLE);
					exchangesnowcion.setTag(position);
					exchangesnowcion.setOnClickListener(new lvButtonListener(position));
					layout.setOnClickListener(null);
				}else if(cionlist.showType==2){
					arrow.setVisibility(View.VISIBLE);
					exchangesnowcion.setVisibility(View.GONE);
					layout.setTag(position);
					layout.setOnClickListener(new viewListener(position));
				} 
			}
			return convertView;

		}

		/**
		 * Takes the item from bean.list when the row is bound, so a click acts on that item even
		 * if bean is replaced before the click.
		 */
		class lvButtonListener implements View.OnClickListener {
			private int position;
			private GxqAppXuebiGetXuebiActivityListParam.ActivityItem cionlist;

			lvButtonListener(int pos) {
				position = pos;
				cionlist = bean.list.get(position);
			}

			@Override
			public void onClick(View arg0) {
				// When next is above zero, the user must confirm in a two-button dialog before the
				// exchange request goes out; otherwise only alertMsg is shown.
				if(cionlist.next>0){
					doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON,
							new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(cionlist.alertMsg, "取消", "确定"),
							new IEventFlower.OnEventCallback() {
								@Override
								public boolean onEventOver(int eventCode,
										boolean clickEvent, int state,
										IEventFlower.IEventParam param) {
									// State 0 is treated as confirm. A loading dialog opens, which
									// the exchange response handlers later close, and the pay
									// param is filled with this item's type id and id before
									// sending.
									if (state == 0) {
										GxqMoreSnowcoinViewHelper.this
												.doEvent(
														GxqEventNormalModel.EVENT_LOAD,
														new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
										mGxqAppXuebiUserXueBiPayParam.setParam(
												cionlist.virAssertTypeId,
												cionlist.id);
										requestHttpParam(mGxqAppXuebiUserXueBiPayParam);
									}
									return true;
								}
							});
				}else{
					doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON,
							new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(cionlist.alertMsg));
				}
				
			}
		}
		
		/**
		 * Captures the item the same way lvButtonListener does. When next is above zero it opens
		 * the activity center on the item's url; otherwise it shows alertMsg.
		 */
		class viewListener implements View.OnClickListener {
			private int position;
			private GxqAppXuebiGetXuebiActivityListParam.ActivityItem cionlist;

			viewListener(int pos) {
				position = pos;
				cionlist = bean.list.get(position);
			}

			@Override
			public void onClick(View arg0) {
				if(cionlist.next>0){
					doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, 
							new GxqActivityCenterViewHelper.GxqActivityCenterParam(cionlist.url, true 
									));

				}else{
					doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON,
							new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(cionlist.alertMsg));
				}
				
			}
		} 
	}
}
