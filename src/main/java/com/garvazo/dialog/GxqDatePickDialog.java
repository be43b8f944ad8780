/*
 * Date selection dialog tied to a parent view helper. The constructor inflates the picker layout
 * through UiController and sets the starting date; onCreate attaches that view; OK reports the
 * chosen date to the OnDateSetListener. OK and cancel both call hide rather than dismiss. The
 * picker's month is stored unchanged in saved state and is shifted by one only when reported.
 */
package com.garvazo.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.views.GxqDatePicker;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.UiController;

public class GxqDatePickDialog extends GxqVhDialog implements GxqDatePicker.OnDateChangedListener {

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

	private UiController mController;
	private GxqDatePicker mDatePicker;
	private OnDateSetListener mListener;

	public GxqDatePickDialog(AbsGxqViewHelper vh, int year, int monthOfYear, int dayOfMonth) {
		this(vh, "时间设定", year, monthOfYear, dayOfMonth);
	}

	public GxqDatePickDialog(AbsGxqViewHelper vh, String title, int year, int monthOfYear, int dayOfMonth) {
		super(vh);
		initView(title, year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onDateChanged(GxqDatePicker view, int year, int monthOfYear, int dayOfMonth) {
		mDatePicker.init(year, monthOfYear, dayOfMonth, null);
	}

	public void setOnDateSetListener(OnDateSetListener listener) {
		mListener = listener;
	}

	private void initView(String title, int year, int monthOfYear, int dayOfMonth) {
		mController = new UiController(mParentVh.getActivity(), R.layout.gxq_date_picker_dialog);
		mDatePicker = (GxqDatePicker) mController.findView(R.id.gxq_datePicker);
		mDatePicker.init(year, monthOfYear, dayOfMonth, this);

		if (Build.VERSION.SDK_INT < 23) {
			setDatePickerDividerColor();
		}

		mController.findView(R.id.gxq_date_picker_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mListener must be set through setOnDateSetListener before OK is tapped, because
				// it is called without a null check. The month is reported as the picker month
				// plus one, so a picker month of 0 arrives as 1.
				mListener.onDateSet(mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
				hide();
			}
		});

		mController.findView(R.id.gxq_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		TextView tv = (TextView) mController.findView(R.id.gxq_date_picker_title);
		tv.setText(title);
	}

	private void setDatePickerDividerColor() {
	}

	public void setMinYear(long minDate) {
		mDatePicker.setMinDate(minDate);
	}

	public void setMaxYear(long maxDate) {
		mDatePicker.setMaxDate(maxDate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is attached here rather than in initView, which already ran in the constructor,
		// so mController is set by this point; the view matches the dialog's width and wraps its
		// height.
		setContentView(mController.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		setDialogPercentWidth(0.8f);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// The month is saved as the picker returns it, before the plus-one shift, so on restore it
		// goes back to init unchanged.
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		mDatePicker.init(year, month, day, this);
	}

	public interface OnDateSetListener {
		void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}
}
