/*
 * Lets the user pick a date with three NumberPicker wheels for year, month and day, all backed by
 * one Calendar, mCalendar. setMinDate and setMaxDate set the wheel ranges. The year and month
 * listeners then narrow the month and day ranges to those limits, clamp the date with checkDate,
 * and report it. The overridden invalidate copies mCalendar into the wheels, so a change to the
 * calendar appears only after it runs. Months are 0-based in mCalendar, in init and in the
 * callback, but the month wheel shows 1 to 12.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.garvazo.activity.R;

import java.util.Calendar;

public class GxqDatePicker extends LinearLayout {

	private int mRes = R.layout.gxq_date_picker;

	private NumberPicker mYearView;
	private NumberPicker mMonthView;
	private NumberPicker mDayView;

	private OnDateChangedListener mListener;

	private Calendar mCalendar = Calendar.getInstance();

	/**
	 * Both bounds start at the construction time until setMinDate or setMaxDate replaces them.
	 */
	private Calendar mMaxCalender = Calendar.getInstance();

	private Calendar mMinCalender = Calendar.getInstance();
	private Context mContext;

	/**
	 * 86,400,000 ms. checkDate compares dates as whole counts of these since the epoch.
	 */
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

	public GxqDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public GxqDatePicker(Context context) {
		this(context, null);
	}

	public GxqDatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(mRes, this, true);
		mYearView = (NumberPicker) findViewById(R.id.gxq_date_picker_year);
		mMonthView = (NumberPicker) findViewById(R.id.gxq_date_picker_month);
		mDayView = (NumberPicker) findViewById(R.id.gxq_date_picker_day);
		// Blocking descendant focus keeps each wheel's inner text field from taking focus.
		mYearView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mDayView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mMonthView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mYearView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// The day range first resets to the full length of the month in the new year. The
				// bound checks below narrow it when the year and month match a limit.
				mCalendar.set(Calendar.YEAR, newVal);
				mDayView.setMinValue(mCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
				mDayView.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				if (mCalendar.get(Calendar.YEAR) == mMinCalender
						.get(Calendar.YEAR)) {
					// In the minimum year, months before the minimum month are cut off, and in the
					// minimum month, earlier days are cut off as well.
					mMonthView.setMinValue(mMinCalender.get(Calendar.MONTH) + 1);
					if (mCalendar
							.get(Calendar.MONTH) == mMinCalender.get(Calendar.MONTH)) {
						mDayView.setMinValue(mMinCalender
								.get(Calendar.DAY_OF_MONTH));
						mDayView.setMaxValue(mCalendar
								.getActualMaximum(Calendar.DAY_OF_MONTH));
					}
				} else {
					mMonthView.setMinValue(mCalendar
							.getActualMinimum(Calendar.MONTH) + 1);
				}
				if (mCalendar.get(Calendar.YEAR) == mMaxCalender
						.get(Calendar.YEAR)) {
					mMonthView.setMaxValue(mMaxCalender.get(Calendar.MONTH) + 1);
					if (mCalendar
							.get(Calendar.MONTH) == mMaxCalender.get(Calendar.MONTH)) {
						mDayView.setMinValue(mMaxCalender
								.getActualMinimum(Calendar.DAY_OF_MONTH));
						mDayView.setMaxValue(mMaxCalender
								.get(Calendar.DAY_OF_MONTH));
					}
				} else {
					// Outside the maximum year the month wheel goes up to 12.
					mMonthView.setMaxValue(mCalendar
							.getActualMaximum(Calendar.MONTH) + 1);
				}

				// checkDate clamps a date that is still outside the bounds and redraws the wheels
				// before the listener hears of it.
				checkDate();
				notifyDateChanged();
			}
		});
		mMonthView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				int day = mCalendar.get(Calendar.DAY_OF_MONTH);
				// The day is parked at 1 before the month changes, so a lenient Calendar does not
				// roll over; 31 January moved to February would otherwise land in March. The day
				// is then restored, capped at the new month's length, for example 28 in a non-leap
				// February.
				mCalendar.set(Calendar.DAY_OF_MONTH, 1);
				mCalendar.set(Calendar.MONTH, newVal - 1);
				mCalendar.set(Calendar.DAY_OF_MONTH,
						Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

				// The bound's day is used only when both year and month match that bound;
				// otherwise the month's full length applies.
				if (mCalendar.get(Calendar.YEAR) == mMinCalender
						.get(Calendar.YEAR)
						&& mCalendar.get(Calendar.MONTH) == mMinCalender
								.get(Calendar.MONTH)) {
					mDayView.setMinValue(mMinCalender
							.get(Calendar.DAY_OF_MONTH));
				} else {
					mDayView.setMinValue(mCalendar
							.getActualMinimum(Calendar.DAY_OF_MONTH));
				}

				if (mCalendar.get(Calendar.YEAR) == mMaxCalender
						.get(Calendar.YEAR)
						&& mCalendar.get(Calendar.MONTH) == mMaxCalender
								.get(Calendar.MONTH)) {
					mDayView.setMaxValue(mMaxCalender
							.get(Calendar.DAY_OF_MONTH));
				} else {
					mDayView.setMaxValue(mCalendar
							.getActualMaximum(Calendar.DAY_OF_MONTH));
				}

				checkDate();
				notifyDateChanged();
			}
		});
		mDayView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				// A day change only updates the calendar and notifies the listener. Its range was
				// already limited by the year and month handlers.
				mCalendar.set(Calendar.DAY_OF_MONTH, newVal);
				notifyDateChanged();
			}
		});
	}

	private void notifyDateChanged() {
		if (mListener != null) {
			// getMonth is 0-based, so listeners receive 0 for January.
			mListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
		}
	}

	private void checkDate() {
		// Dates compare as whole days since the epoch, so times within the same day count as
		// equal. A date past the maximum is set to the maximum date.
		if ((mCalendar.getTimeInMillis() / DAY_MILLIS) > (mMaxCalender
				.getTimeInMillis() / DAY_MILLIS)) {
			mCalendar.set(Calendar.MONTH, mMaxCalender.get(Calendar.MONTH));
			mCalendar.set(Calendar.YEAR, mMaxCalender.get(Calendar.YEAR));
			mCalendar.set(Calendar.DAY_OF_MONTH,
					mMaxCalender.get(Calendar.DAY_OF_MONTH));
			mDayView.setMaxValue(mMaxCalender.get(Calendar.DAY_OF_MONTH));
			/**
			 * 这里可能出现bug
			 */
			mDayView.setMinValue(mMinCalender
					.getActualMinimum(Calendar.DAY_OF_MONTH));
		}

		if ((mCalendar.getTimeInMillis() / DAY_MILLIS) < (mMinCalender
				.getTimeInMillis() / DAY_MILLIS)) {
			mCalendar.set(Calendar.MONTH, mMinCalender.get(Calendar.MONTH));
			mCalendar.set(Calendar.YEAR, mMinCalender.get(Calendar.YEAR));
			mCalendar.set(Calendar.DAY_OF_MONTH,
					mMinCalender.get(Calendar.DAY_OF_MONTH));
			mDayView.setMinValue(mMinCalender.get(Calendar.DAY_OF_MONTH));
			/**
			 * 这里可能出现bug
			 */
			mDayView.setMaxValue(mMinCalender
					.getActualMaximum(Calendar.DAY_OF_MONTH));
		}

		// Through the override, this pushes the clamped date into the wheels.
		invalidate();
	}

	/**
	 * month is 0-based like Calendar.MONTH. The date is not checked against the bounds here;
	 * invalidate only copies it into the wheels.
	 */
	public void init(int year, int month, int dayOfMonth,
			OnDateChangedListener listener) {
		mListener = listener;
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month);
		mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		invalidate();
	}

	public interface OnDateChangedListener {
		void onDateChanged(GxqDatePicker view, int year, int monthOfYear,
				int dayOfMonth);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		mYearView.setValue(mCalendar.get(Calendar.YEAR));
		// Adding 1 turns the 0-based calendar month into the 1 to 12 wheel value.
		mMonthView.setValue(mCalendar.get(Calendar.MONTH) + 1);
		mDayView.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
	}

	public int getYear() {
		return mCalendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return mCalendar.get(Calendar.MONTH);
	}

	public int getDayOfMonth() {
		return mCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Each of setMinDate and setMaxDate recomputes all ranges, so after the first call the other
	 * bound is still the construction-time default.
	 */
	public void setMinDate(long date) {
		mMinCalender.setTimeInMillis(date);
		setMinAndMax();
	}

	/**
	 * Sets the starting ranges. Years run from the minimum to the maximum year. Months run from
	 * the minimum month to the maximum month when both bounds share a year, otherwise to 12. Days
	 * run from the minimum day to the current month's length. For a minimum of 15 March 2020 and a
	 * maximum of 10 June 2024 that gives 2020 to 2024, 3 to 12, and 15 to the end of the month.
	 */
	private void setMinAndMax() {
		mYearView.setMinValue(mMinCalender.get(Calendar.YEAR));
		mYearView.setMaxValue(mMaxCalender.get(Calendar.YEAR));
		mMonthView.setMinValue(mMinCalender.get(Calendar.MONTH) + 1);
		if (mMinCalender.get(Calendar.YEAR) == mMaxCalender
				.get(Calendar.YEAR)) {
			mMonthView.setMaxValue(mMaxCalender.get(Calendar.MONTH) + 1);
		} else {
			mMonthView.setMaxValue(mCalendar.getActualMaximum(Calendar.MONTH) + 1);
		}

		mDayView.setMinValue(mMinCalender.get(Calendar.DAY_OF_MONTH));
		mDayView.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void setMaxDate(long date) {
		mMaxCalender.setTimeInMillis(date);
		setMinAndMax();
	}

}
