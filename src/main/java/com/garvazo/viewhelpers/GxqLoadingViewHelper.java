/*
 * Drives a loading-dialog activity: onInit inflates the layout, finds the message text and
 * registers on the default EventBus, and onResume pulls the pending param for mEventId and applies
 * it through onRequestRefreshView. A param whose state is STATE_CLOSE finishes the activity; any
 * other state shows its message and sets what backPress returns. Posting a CloseLoadingDialogEvent
 * also finishes the activity, then recycle unregisters from EventBus.
 */
package com.garvazo.viewhelpers;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqLoadDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_LOAD)
@JfzViewHelperActivityTag(activityCls = GxqLoadDialogActivity.class)
public class GxqLoadingViewHelper extends AbsGxqViewHelper {

	private View mMainView;
	/**
	 * Returned unchanged by backPress; stays false until a param with canBack set arrives.
	 */
	private boolean canBack;
	
	@Override
	public View getMainView() {
		return mMainView;
	}
	private TextView message;

	@Override
	public boolean backPress() {
		return canBack;
	}

	@Override
	public void requestRefreshView(int eventId) {
		// Only stores the id; the matching param is fetched and applied in onResume.
		mEventId = eventId;
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {

	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params,
			int errorCode, String errorMsg) {
		return false;
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		if (param != null) {
			// Any non-null param is cast without a type check, so a different param type throws
			// ClassCastException here.
			GxqLoadingDialogParam p = (GxqLoadingDialogParam)param;
			if (GxqLoadingDialogParam.STATE_CLOSE == p.state) {
				mActivity.finish();
			} else {
				message.setText(p.message);
				canBack = p.canBack;
			}
		}
	}

	@Override
	protected void onInit() {
		mMainView = View.inflate(mActivity, R.layout.gxq_dialog_load, null);
		this.message = (TextView)findViewById(R.id.gxq_toast_message);
		// Needed for closeDialog to receive posts; recycle unregisters it.
		EventBus.getDefault().register(this);
	}
	
	public static class GxqLoadingDialogParam implements IEventFlower.IEventParam {
		public static final int STATE_OPEN = 1;
		public static final int STATE_CLOSE = 2;
		public int state;
		public String message;
		public boolean canBack = false;
		
		public GxqLoadingDialogParam(int state) {
			this.state = state;
		}
		
		/**
		 * Both message constructors delegate to the state constructor with STATE_OPEN (1), so they
		 * always open or update the dialog.
		 */
		public GxqLoadingDialogParam(String message) {
			this(GxqLoadingDialogParam.STATE_OPEN);
			{
				this.message = message;
			}
		}
		
		public GxqLoadingDialogParam(String message, boolean canBack) {
			this(GxqLoadingDialogParam.STATE_OPEN);
			{
				this.message = message;
				this.canBack = canBack;
			}
		}
	}
	
	public static class CloseLoadingDialogEvent {}
	
	@Override
	public void onResume() {
		super.onResume();
		IEventFlower.IEventParam param = mApplication.getFlowEventParams(mEventId, true);
		onRequestRefreshView(param);
	}

	@Override
	protected void onRecycle() {
		
	}
	
	/**
	 * post这个事件关闭Dialog
	 * @param event
	 */
	@Subscribe
	public void closeDialog(CloseLoadingDialogEvent event) {
		if (mActivity != null) {
			mActivity.finish();
			// Recycling here unregisters from EventBus, so later close events no longer reach this
			// helper.
			recycle();
		}
	}
	
	@Override
	public void recycle() {
		super.recycle();
		EventBus.getDefault().unregister(this);
	}
}
