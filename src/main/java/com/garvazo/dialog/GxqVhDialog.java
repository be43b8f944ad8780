/*
 * A base `Dialog` bound to an `AbsGxqViewHelper`. It uses the helper's activity as the dialog
 * context and that activity's window manager for display metrics. The percent setters multiply the
 * display width or height by a fraction, truncate to int, and write the result into the dialog
 * window's layout attributes. Subclasses call them from `onCreate` after `setContentView`.
 */
package com.garvazo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;

public class GxqVhDialog extends Dialog {

	protected AbsGxqViewHelper mParentVh;

	/**
	 * The default constructor applies the app's normal_dialog style. The cancelable variant below
	 * uses the platform default theme instead.
	 */
	public GxqVhDialog(AbsGxqViewHelper vh) {
		super(vh.getActivity(),R.style.normal_dialog);
		mParentVh = vh;
	}

	protected GxqVhDialog(AbsGxqViewHelper vh, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(vh.getActivity(), cancelable, cancelListener);
		mParentVh = vh;
	}

	public GxqVhDialog(AbsGxqViewHelper vh, int theme) {
		super(vh.getActivity(), theme);
		mParentVh = vh;
	}
	/**
	 * 设定当前对话框的宽度
	 * @param pw 输入满分为1的长度比例
	 */
	public void setDialogPercentWidth(float pw){
		WindowManager windowManager =  mParentVh.getActivity().getWindowManager(); 
		Display display = windowManager.getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// The cast truncates: 1080px × 0.8 gives 864, and 1079px × 0.8 = 863.2 gives 863.
		setDialogWidth((int)(dm.widthPixels * pw));
	}
	public void setDialogWidth(int width){
		WindowManager windowManager =  mParentVh.getActivity().getWindowManager(); 
		Display display = windowManager.getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width; // 宽度
		// The modified attributes only take effect once written back with `setAttributes`.
		getWindow().setAttributes(lp);
	}
	/**
	 * 设定当前对话框的高度
	 * @param ph 输入满分为1的高度比例
	 */
	public void setDialogPercentHeight(float ph){
		WindowManager windowManager =  mParentVh.getActivity().getWindowManager(); 
		Display display = windowManager.getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Same as the width case but using `heightPixels`. For example, 1920 × 0.5 gives 960.
		setDialogHeight((int) (dm.heightPixels * ph));
	}
	public void setDialogHeight(int height){
		WindowManager windowManager =  mParentVh.getActivity().getWindowManager(); 
		Display display = windowManager.getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = height;
		getWindow().setAttributes(lp);
	}
}
