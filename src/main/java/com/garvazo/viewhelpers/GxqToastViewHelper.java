/*
 * Shows a short message, with an optional icon, in its own activity, then closes that activity
 * after a delay. A GxqToastDialogParam carries the icon resource, the text and the delay. onInit
 * inflates the layout and finds the icon and text views. onRequestRefreshView fills those views
 * and posts the close runnable on mHandler. onRecycle removes any close that is still pending.
 */
package com.garvazo.viewhelpers;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqToastActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqErrorUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_TOAST)
@JfzViewHelperActivityTag(activityCls = GxqToastActivity.class)
public class GxqToastViewHelper extends AbsGxqViewHelper{
	/**
	 * Holds the icon, text and display time for one toast. An icon of 0 means no icon, and a time
	 * of 0 means the helper chooses the delay.
	 */
	public  static class GxqToastDialogParam implements IEventFlower.IEventParam{
		public static final int TOAST_TYPE_SUCCEED = 1;
		public static final int TOAST_TYPE_FIALED = 2;
		public GxqToastDialogParam(int iconId,CharSequence message,int timeMills) {
			super();
			this.iconId = iconId;
			this.message = message;
			this.timeMills = timeMills;
		}
		public GxqToastDialogParam(int iconId,CharSequence message) {
			this(iconId, message, 0);
		}
		public GxqToastDialogParam(CharSequence message, int timeMills) {
			this(0,message, timeMills);
		}
		public GxqToastDialogParam(CharSequence message) {
			this(0,message,0);
		}
		/**
		 * Error form: it pairs the error icon with the text that GxqErrorUtils gives for the code.
		 */
		public GxqToastDialogParam(int errorcode) {
			//for Error
			this(R.drawable.gxq_toast_ico_error,GxqErrorUtils.getErrorMessage(errorcode),0);
		}
		public GxqToastDialogParam(int iconId, int errorcode) {
			//for Error
			this(iconId,GxqErrorUtils.getErrorMessage(errorcode),0);
		}
		/**
		 * Only the two TOAST_TYPE constants change the icon; any other value leaves iconId as it
		 * was.
		 */
		public void setToastType(int toastType) {
			switch (toastType) {
			case TOAST_TYPE_SUCCEED:
				this.iconId = R.drawable.gxq_toast_ico;
				break;
			case TOAST_TYPE_FIALED:
				this.iconId = R.drawable.gxq_toast_ico_error;
				break;
			}
		}
		private int iconId;
		private CharSequence message;
		private int timeMills;
	}
	private static final int DEFAULT_TIME_MILLS = 2000;
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		GxqToastDialogParam p = (GxqToastDialogParam) param;
		// When iconId is 0 the icon view is left untouched, so it keeps whatever visibility the
		// layout gave it.
		if(p.iconId != 0){
			iv.setBackgroundResource(p.iconId);
			iv.setVisibility(View.VISIBLE);
		}
		message.setText(p.message);
		// An explicit time wins. Otherwise a message longer than 20 characters, for example 25,
		// gets 5000 ms. A shorter one keeps the field's current value, which starts at 2000 and is
		// not reset between refreshes.
		if(p.timeMills != 0){
			timeMills = p.timeMills;
		}else if(p.message != null && p.message.length() > 20){
			//信息上文过多,默认时间为5秒钟
			timeMills = 5000;
		}
		mHandler.postDelayed(close,timeMills);
	}
	private TextView message;
	private View mMainView;
	private View iv;
	@Override
	protected void onInit() {
		mMainView = View.inflate(mActivity, R.layout.gxq_toast, null);
		iv = findViewById(R.id.gxq_toast_icon);
		message = (TextView) findViewById(R.id.gxq_toast_message);
	}

	/**
	 * Created with no Looper argument, so it runs close on the thread that built this helper.
	 */
	private Handler mHandler = new Handler();
	private Runnable close = new Runnable() {
		
		@Override
		public void run() {
			mActivity.finish();
		}
	};
	private int timeMills = DEFAULT_TIME_MILLS;

	@Override
	public View getMainView() {
		return mMainView;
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
	protected void onRecycle() {
		// Drops a close that has not run yet, so a recycled helper does not finish the activity
		// later.
		mHandler.removeCallbacks(close);
	}

}
