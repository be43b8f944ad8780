package com.android.utils.views;

/**
 * One slice of a {@link GxqPieGraph}: its colour, its value and the value it animates to.
 */
public class GxqPieSlice {
    private int mColor = 0xff33b5e5;
    private float mValue;
    private float mOldValue;
    private float mGoalValue;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }

    public float getOldValue() {
        return mOldValue;
    }

    public void setOldValue(float oldValue) {
        mOldValue = oldValue;
    }

    public float getGoalValue() {
        return mGoalValue;
    }

    public void setGoalValue(float goalValue) {
        mGoalValue = goalValue;
    }
}
