/*
 * A bottom sheet with a single bank wheel that slides in on show() and slides out on hide(). The
 * layout is inflated in every constructor. The caller supplies the wheel's adapter and reads the
 * chosen position with getIndex(). Ok and cancel call the caller's listeners and then hide the
 * sheet. A tap on the area outside the body also hides it. The sheet becomes INVISIBLE only when
 * the exit animation ends.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.utils.views.BaseViewEffection;
import com.android.utils.views.IViewEffection;
import com.ixmevio.utils.AndroidUtils;
import com.widget.adapters.WheelViewAdapter;

import garvazo.glibrary.R;

public class GxqBankCardPicker2 extends FrameLayout {

	private TextView tvBtnCancel;
	private TextView tvBtnOk;
	private IWheelView wvBank;
	private OnClickListener okListener;
	private OnClickListener cancelListener;
	private View mSelector;
	private IViewEffection mEntryEft;
	private IViewEffection mExitEft;
	
	public GxqBankCardPicker2(Context context) {
		super(context);
		initViews();
	}

	public GxqBankCardPicker2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GxqBankCardPicker2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	private void initViews() {
		inflate(getContext(), R.layout.abs__bank_card_picker_layout2, this);
		this.tvBtnCancel = (TextView) findViewById(R.id.abs_address_picker_cancel);
		this.tvBtnOk = (TextView) findViewById(R.id.abs_address_picker_ok);
		this.wvBank = (IWheelView) findViewById(R.id.abs_bank_name);
		mSelector = findViewById(R.id.bank_picker_body);
		mEntryEft = new BaseViewEffection(mSelector, R.anim.anim_view_vertical_bottom_up_entry);
		mExitEft = new BaseViewEffection(mSelector, R.anim.anim_view_vertical_bottom_up_exit);
		// A click on the picker itself counts as a tap outside the body and closes the sheet.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		// consume clicks on the body so they don't reach the outer hide handler
		mSelector.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		tvBtnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				hide();
			}
		});
		
		tvBtnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				}
				hide();
			}
		});

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setOnButtonClickListener(OnClickListener ok, OnClickListener cancel) {
		this.okListener = ok;
		this.cancelListener = cancel;
	}

	public void setAdapter(WheelViewAdapter adapter) {
		wvBank.setViewAdapter(adapter);
		// Every new adapter starts at its first item.
		wvBank.setCurrentItem(0);
	}

	public int getIndex() {
		return wvBank.getCurrentItem();
	}
	
	public void show(){
		// The entry animation runs only when the sheet is not already visible. The soft keyboard
		// is hidden on every call.
		if (!isShown()) {
			setVisibility(View.VISIBLE);
			mEntryEft.showEffection(null);
		}
		AndroidUtils.hideInputSoftKeyboard(this);
	}
	
	public void hide(){
		// Visibility changes only when the exit animation ends. Until then isShown() stays true,
		// and calling hide() again starts the exit effect again.
		if (isShown())
			mExitEft.showEffection(mExitListner);
	};
	
	public void setSelectPosition(int position){
		wvBank.setCurrentItem(position);
	}
	
	public void setSelectPosition(int position, boolean animated){
		wvBank.setCurrentItem(position, animated);
	}
	
	@Override
	public boolean isShown() {
		return getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Returns true when the back press was used to close the sheet, so the caller can skip its
	 * default back handling.
	 */
	public boolean backPress(){
		if (isShown()){
			hide();
			return true;
		}else
			return false;
	}
	
	
	private Animation.AnimationListener mExitListner = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// INVISIBLE keeps the sheet's layout space, unlike GONE.
			if (isShown())
				setVisibility(View.INVISIBLE);
		}
	};
	
}
