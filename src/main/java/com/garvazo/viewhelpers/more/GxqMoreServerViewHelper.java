/*
 * Builds the customer-service screen. onInit creates the header, inflates the body, wires the
 * click handlers and builds the share clients. onRequestRefreshView then sends a customer-service
 * data request. On success, onReceivedSucceed swaps in the returned bean, fills the WeChat, Weibo,
 * hours and phone labels, and has the QQ adapter redraw from the new bean. The shadow view's
 * visibility serves as the open/closed flag of the QQ popup, read by backPress and both animation
 * methods, and onInit must run before any handler because they use the views and clients it
 * creates.
 */
package com.garvazo.viewhelpers.more;

import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.views.GxqMeasureListview;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqGetCustomerServiceDataParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.shares.IShare;
import com.selvavio.shares.android.TxQQGroupShare;
import com.selvavio.shares.android.TxQQWPAchart;
import com.selvavio.shares.android.TxWeChatShare;
import com.selvavio.shares.android.XlWbShare;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_SERVER)
public class GxqMoreServerViewHelper extends AbsGxqViewHelper {
	private View mBodyView;
	private GxqActivityHeader mHeader;
	private GxqMeasureListview listView;// qq群
	private TextView wixinShareTextView;
	private TextView weiboShareTextView;
	private TextView phoneTextView;
	private TextView serverQQtitleView;// qq客服时间
	private View popLinearLayout;// qq群微信阴影层
	private View shadowView;// 阴影层
	/**
	 * One request object is reused: onRequestRefreshView refills it with setParam before each
	 * send, and onReceivedSucceed reads the parsed result back from it.
	 */
	private GxqGetCustomerServiceDataParam mGxqGetCustomerServiceDataParam = new GxqGetCustomerServiceDataParam();
	/**
	 * Starts as an empty Bean, so the adapter and click handlers have an object before the first
	 * response. onReceivedSucceed replaces it outright, and every reader goes through this field,
	 * so all of them see the latest data.
	 */
	private GxqGetCustomerServiceDataParam.Bean bean = new GxqGetCustomerServiceDataParam.Bean();
	private ClipboardManager clip;
	private TxWeChatShare mTxWeChatShare;
	private TxQQGroupShare share;// qq群分享
	private TxQQWPAchart WPAshare;// qq分享
	/**
	 * Holds the most recent QQ group share params built by shareQQGoup.
	 */
	private IShare.IShareParams params;
	/**
	 * Reads bean.qqService.list at call time. When qqService is null, getCount returns 0, so
	 * getView is never asked for a row.
	 */
	private BaseAdapter mQQGroupAdapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates only when no recycled row is offered; a reused row is rebound below
				// with the data and listener for the new position.
				convertView = View.inflate(mActivity, R.layout.gxq_more_server_qqqun_list_item, null);
			}
			final GxqGetCustomerServiceDataParam.qqGroup qqitem = bean.qqService.list.get(position);
			TextView title = (TextView) convertView.findViewById(R.id.gxq_qqgroup_text);
			title.setText(qqitem.num);
			convertView.setTag(Integer.valueOf(position));
			// A new listener on each bind captures the current position, so a recycled row never
			// keeps the position it had before.
			convertView.setOnClickListener(new lvButtonListener(position));
			return convertView;
		}

		class lvButtonListener implements View.OnClickListener {
			private int position;

			lvButtonListener(int p) {
				position = p;
			}

			@Override
			public void onClick(View v) {

				// Type 1 opens the group share with the row's key, and type 2 copies the row's
				// number; for example, tapping row 0 with type 2 copies list.get(0).num. Any other
				// type makes the tap do nothing.
				if (bean.qqService.type.intValue() == 1) {

					shareQQGoup(bean.qqService.list.get(position).key);
				} else if (bean.qqService.type.intValue() == 2) {
					shareQQWPA(bean.qqService.list.get(position).num);
				}

			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return bean.qqService != null ? bean.qqService.list.get(position) : null;
		}

		@Override
		public int getCount() {
			return bean.qqService != null ? bean.qqService.list.size() : 0;
		}
	};

	@Override
	public View getMainView() {
		// The header wraps the body (see replaceBodyView in onInit), so its view is the whole
		// screen. It is only valid between onInit and onRecycle.
		return mHeader.getMainView();
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		mGxqGetCustomerServiceDataParam.setParam();
		// Sends the refilled request; the result arrives in onReceivedSucceed or onReceivedFailed.
		requestHttpParam(mGxqGetCustomerServiceDataParam);
	}

	@Override
	protected void onInit() {

		// 微信分享 初始化
		mTxWeChatShare = new TxWeChatShare(mActivity);
		mTxWeChatShare.init();

		mHeader = new GxqActivityHeader(mActivity);
		mHeader.init();
		mHeader.setTitle(R.string.gxq_more_server_title);
		mHeader.setOnBackClicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backPress();
			}
		});

		// Inflated without a parent, which is why layout params are set on it explicitly further
		// down.
		mBodyView = View.inflate(mActivity, R.layout.gxq_more_server, null);

		wixinShareTextView = (TextView) mBodyView.findViewById(R.id.gxq_main_more_server_wixin_text);
		weiboShareTextView = (TextView) mBodyView.findViewById(R.id.gxq_main_more_server_weibo_text);
		serverQQtitleView = (TextView) mBodyView.findViewById(R.id.gxq_main_more_server_qqqun_title);
		phoneTextView = (TextView) mBodyView.findViewById(R.id.gxq_main_more_server_tel_text);

		shadowView = mBodyView.findViewById(R.id.gxq_main_more_server_qqqun_shadow);
		popLinearLayout = mBodyView.findViewById(R.id.gxq_main_more_server_qqqun_layout);
		listView = (GxqMeasureListview) mBodyView.findViewById(R.id.gxq_main_more_server_qqqun_list);

		MOnClickListener mClickListener = new MOnClickListener();

		mBodyView.findViewById(R.id.gxq_main_more_server_wixin).setOnClickListener(mClickListener);

		mBodyView.findViewById(R.id.gxq_main_more_server_weibo).setOnClickListener(mClickListener);
		mBodyView.findViewById(R.id.gxq_main_more_server_tel).setOnClickListener(mClickListener);
		mBodyView.findViewById(R.id.gxq_main_more_server_qqqun_cancle_btn).setOnClickListener(mClickListener);
		mBodyView.findViewById(R.id.gxq_main_more_server_qqqun_shadow).setOnClickListener(mClickListener);

		// Without a parent at inflate time the root has no layout params, so they are set here to
		// fill the container.
		mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		clip = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);

		// The adapter is set before any data arrives; it shows zero rows until a response brings a
		// qqService block.
		listView.setAdapter(mQQGroupAdapter);

		// Both QQ clients must exist before a row can be tapped, because the row listener calls
		// share.share or uses clip.
		onInitOfQQ();
		onInitOfQQWPA();
		mHeader.replaceBodyView(mBodyView);
	}

	private void onInitOfQQ() {
		share = new TxQQGroupShare(mActivity);
		share.init();
		share.setOnShareListener(new IShare.OnShareListener() {
			@Override
			public void onShareSucceed(IShare share, IShare.IShareParams params) {
			}

			@Override
			public void onShareFail(IShare share, IShare.IShareParams params, String errorMsg) {
				// Only a non-null error message shows the "QQ not installed or unsupported" toast;
				// with a null message the failure is silent.
				if (null != errorMsg)
					doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(0, "未安装手机QQ或安装的版本不支持"));


			}
		});
	}

	private void onInitOfQQWPA() {
		WPAshare = new TxQQWPAchart(mActivity);
		WPAshare.init();
		WPAshare.setOnShareListener(new IShare.OnShareListener() {
			@Override
			public void onShareSucceed(IShare share, IShare.IShareParams params) {
			}

			@Override
			public void onShareFail(IShare share, IShare.IShareParams params, String errorMsg) {
				if (null != errorMsg)
					doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(0, "未安装手机QQ或安装的版本不支持"));


			}
		});
	}

	@Override
	protected void onRecycle() {
		mHeader.recycle();
		// The header and body are dropped here, so getMainView must not be called after recycling.
		mHeader = null;
		mBodyView = null;
	}




	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		// Replaces the bean the adapter reads; the notifyDataSetChanged call below makes the list
		// re-query getCount and getView against it.
		bean = mGxqGetCustomerServiceDataParam.getStringBean();
		wixinShareTextView.setText("微信公众账号：" + bean.weixinService);
		weiboShareTextView.setText("新浪微博：" + bean.xinlangService);
		serverQQtitleView.setText("(咨询时间: " + bean.serviceHours + ")");
		phoneTextView.setText("客服热线：" + bean.telephone);
		// The list title is set only when a qqService block came back; otherwise the layout's own
		// text stays.
		if (bean.qqService != null) {
			((TextView) mBodyView.findViewById(R.id.gxq_main_more_server_qq_list_title)).setText(bean.qqService.description);
		}
		mQQGroupAdapter.notifyDataSetChanged();

	}

	@Override
	public boolean backPress() {
		// A visible shadow means the QQ popup is open, so back closes it and the screen stays.
		// Otherwise back finishes the activity, and both paths return true as handled.
		if (shadowView.getVisibility() == View.VISIBLE) {
			setPopLinearLayoutGone();
		} else {
			mActivity.finish();
		}
		return true;
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params, int error, String errorMsg) {
		// A failed request changes nothing on screen; the labels and list keep whatever they last
		// showed.
		return false;
	}

	private class MOnClickListener implements View.OnClickListener {

		/**
		 * Used only by the Weibo share: success shows a toast with the check icon, failure one
		 * with the error icon.
		 */
		private IShare.OnShareListener shareListener = new IShare.OnShareListener() {
			@Override
			public void onShareSucceed(IShare share, IShare.IShareParams params) {
				doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "关注成功"));
			}

			@Override
			public void onShareFail(IShare share, IShare.IShareParams params, String errorMsg) {
				doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "关注失败"));
			}
		};

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.gxq_main_more_server_wixin:
					reportEventToUmeng("V3_T4_EVENT_04_01");
					// The account name is copied before the dialog so the user can paste it into
					// WeChat's search once WeChat is opened.
					clip.setText(bean.weixinService); // 复制
					doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("还差一步您就可以调侃球仔啦！您在微信-通讯录-搜索框粘贴“示例理财”公众号，点击关注即可", "朕考虑下", "朕去看看"), new IEventFlower.OnEventCallback() {
						@Override
						public boolean onEventOver(int eventType, boolean isFinish, int state, IEventFlower.IEventParam param) {
							// state 0: the confirm button was pressed
							if (state == 0) {
								// openWeChat returning false triggers a short toast; any state
								// other than 0 just lets the dialog close.
								if (!mTxWeChatShare.openWeChat()) {
									Toast.makeText(mActivity, "未安装微信或安装的版本不支持", Toast.LENGTH_SHORT).show();
								}
							}
							return true;
						}
					});
					break;
				case R.id.gxq_main_more_server_weibo:
					reportEventToUmeng("V3_T4_EVENT_04_03");
					setXinlang();
					break;
				case R.id.gxq_main_more_server_tel:
					reportEventToUmeng("V3_T4_EVENT_04_04");
					// Dialling is delegated to GxqUtils, with this helper as the first argument
					// and null as the second.
					GxqUtils.doCustomerServiceCall(GxqMoreServerViewHelper.this, null);
					break;
				// Tapping either the shadow or the cancel button closes the QQ popup the same way.
				case R.id.gxq_main_more_server_qqqun_shadow:
				case R.id.gxq_main_more_server_qqqun_cancle_btn:
					setPopLinearLayoutGone();
					break;
				default:
					break;
			}

		}

		private void setXinlang() {

			XlWbShare.ShareParams p = new XlWbShare.ShareParams();
			// The params are reset and then configured by fanXlWebo before they reach the share
			// call.
			p.reset();

			p.fanXlWebo();

			// A new Weibo client is built on every tap, and the listener is attached before init
			// and share run.
			XlWbShare share = new XlWbShare(mActivity, GxqConstantUtils.getXlwbAppKey(), "http://www.sample-site.example/");
			share.setOnShareListener(shareListener);
			share.init();
			share.share(p);


		}
	}

	public void shareQQGoup(String key) {
		TxQQGroupShare.ShareParams cparams = new TxQQGroupShare.ShareParams();
		cparams.reset();
		// The key comes from the tapped row; the params are also kept in the params field.
		cparams.setKey(key);
		params = cparams;
		share.share(params);
	}

	public void shareQQWPA(String qq) {
		// Nothing is opened here; the number is only copied and a toast shows the result.
		clip.setText(qq); // 复制
		doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(" 复制成功，请打开QQ搜索公众号并关注即可咨询"));

	}


	/***
	 * 隐藏动画加载
	 */
	public void setPopLinearLayoutGone() {
		// Any running popup animation is cleared first, so a quick second tap starts from a known
		// state.
		popLinearLayout.clearAnimation();
		// Only acts while the popup is open.
		if (shadowView.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.gxq_more_invite_gone);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The shadow stays visible until the hide animation ends, so during the
					// animation backPress still treats the popup as open.
					shadowView.setVisibility(View.GONE);

				}
			});
			popLinearLayout.setAnimation(anim);
		}
	}

	/***
	 * 显示动画加载
	 */
	public void setPopLinearLayoutShow() {
		popLinearLayout.clearAnimation();
		// Only acts while the popup is closed; the shadow becomes visible at once, before the
		// slide-in animation plays.
		if (shadowView.getVisibility() == View.GONE) {
			shadowView.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.gxq_more_invite);
			popLinearLayout.setAnimation(anim);
		}
	}


}
