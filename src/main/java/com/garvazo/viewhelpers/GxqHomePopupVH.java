/*
 * Shows a home popup image decoded from a file path, downsampled to fit a 301.3 by 384 dp box and
 * drawn with 10 dp rounded corners. Tapping the image runs the bean's jump action, and the close
 * button cancels. Each path reports a result code through eventOver, logs an analytics event and
 * finishes. backPress always returns true.
 */
package com.garvazo.viewhelpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.utils.views.RoundRectBmpDrawable;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

/**首页弹窗*/
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_GXQ_HOME_POPUP_WINDOWS)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqHomePopupVH extends AbsGxqViewHelper {
	private static final String TAG = "GxqHomePopupVH";
	private Bitmap mBmp;
	
	private View mMainView;
	private ImageView mImgView;
	
	/**
	 * Result codes given to eventOver, telling the event's receiver whether the popup was closed
	 * or followed.
	 */
	private static final int CANCLE = 0;
	private static final int JUMP = 1;

	@Override
	protected void onInit() {
		mMainView = inflate(R.layout.gxq_home_popup_windows_layout, null);
		mMainView.findViewById(R.id.gxq_home_pop_up_close).setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				eventOver(new IEventFlower.DefaultEventParam(CANCLE), 0);//点击取消
				reportEventToUmeng("V4_T1_MONEY_08_002");
				finish();
			}
		});
		mImgView = (ImageView) mMainView.findViewById(R.id.gxq_home_pop_up_img);
	}

	/**
	 * Computes a BitmapFactory inSampleSize from the bounds already in options. It returns 1 when
	 * the image fits, otherwise the smaller of the rounded width and height ratios, so neither
	 * side is shrunk further than needed. E.g. 1200x1500 into 600x500 gives ratios 2 and 3 and
	 * returns 2.
	 */
	public static int getFitInSampleSize(float wid, float hi, BitmapFactory.Options options) {
		int ratio = 1;
		if (options.outWidth > wid || options.outHeight > hi) {
			int widRatio = Math.round((float) options.outWidth / (float) wid);
			int hiRatio = Math.round((float) options.outHeight / (float) hi);
			ratio = Math.min(widRatio, hiRatio);
		}
		return ratio;
	}
	
	@Override
	protected void onRecycle() {
	}

	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {		
		final PopUpWindowsParams params = (PopUpWindowsParams)param;
		// Set here rather than in onInit because the click needs the jump bean from this event's
		// params.
		mImgView.setOnClickListener(new OnTimerClickListener() {
			@Override
			protected void onClicked(View v) {
				params.jumpBean.doAppJumpAction(GxqHomePopupVH.this);
				eventOver(new IEventFlower.DefaultEventParam(JUMP), 0);//点击跳转页面
				reportEventToUmeng("V4_T1_MONEY_08_001");
				finish();
			}
		});

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without loading pixels; the second
		// decode then uses the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(params.filePath, options);
		options.inSampleSize = getFitInSampleSize(AndroidUtils.dip2px(mActivity, 301.3f), AndroidUtils.dip2px(mActivity, 384f), options);
		options.inJustDecodeBounds = false;
		mBmp = BitmapFactory.decodeFile(params.filePath, options);
		mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RoundRectBmpDrawable drawable = new RoundRectBmpDrawable(mBmp);
		drawable.setRadius(AndroidUtils.dip2px(mActivity, 10f));
		mImgView.setImageDrawable(drawable);
	}

	@Override
	public boolean backPress() {
		return true;
	}

	@Override
	public View getMainView() {
		return mMainView;
	}
	
	public static class PopUpWindowsParams implements IEventFlower.IEventParam{
		public String filePath;
		public AppJumpBean jumpBean;
		
		public PopUpWindowsParams(String filePath, AppJumpBean bean) {
			this.filePath = filePath;
			this.jumpBean = bean;
		}
	}
}
