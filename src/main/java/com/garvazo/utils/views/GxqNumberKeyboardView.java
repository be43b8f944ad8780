/*
 * Provides an on-screen numeric keypad. It inflates its key layout into itself and forwards each
 * key press to a single OnKeyBoardListener as a digit, a delete or a clear. Every constructor
 * calls init, so the keys are wired whichever way the view is created.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvazo.activity.R;

public class GxqNumberKeyboardView
    extends FrameLayout
    implements
    android.view.View.OnClickListener
{
    
    private View mBodyView;
    private OnKeyBoardListener mOnKeyBoardListener;
    
    public GxqNumberKeyboardView(Context context)
    {
        super(context);
        init();
    }
    
    public GxqNumberKeyboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public GxqNumberKeyboardView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    public void init()
    {
        // The layout is inflated with this view as its parent, so mBodyView is this view itself
        // and findViewById searches the inflated keys.
        mBodyView = View.inflate(getContext(), R.layout.gxq_number_keyboard, this);
        mBodyView.findViewById(R.id.gxq_key_board_one).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_two).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_three).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_four).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_five).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_six).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_seven).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_eight).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_nine).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_zero).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_clear).setOnClickListener(this);
        mBodyView.findViewById(R.id.gxq_key_board_del).setOnClickListener(this);
    }
    
    /**
     * Replaces any earlier listener; with no listener set, key presses are ignored.
     */
    public void setOnKeyBoardListener(OnKeyBoardListener l)
    {
        mOnKeyBoardListener = l;
    }
    
    /**
     * Receives the keypad's actions. addNumber gets the pressed key's text, so the digits typed
     * come from the labels in the layout.
     */
    public interface OnKeyBoardListener
    {
        void addNumber(String number);
        
        void delete();
        
        void clear();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.gxq_key_board_one:
            case R.id.gxq_key_board_two:
            case R.id.gxq_key_board_three:
            case R.id.gxq_key_board_four:
            case R.id.gxq_key_board_five:
            case R.id.gxq_key_board_six:
            case R.id.gxq_key_board_seven:
            case R.id.gxq_key_board_eight:
            case R.id.gxq_key_board_nine:
            case R.id.gxq_key_board_zero:
                // The digit keys must be TextViews, because their text is read through a cast and
                // forwarded as the number.
                if (mOnKeyBoardListener != null)
                {
                    mOnKeyBoardListener.addNumber(((TextView)v).getText().toString());
                }
                break;
            case R.id.gxq_key_board_clear:
                if (mOnKeyBoardListener != null)
                {
                    mOnKeyBoardListener.clear();
                }
                break;
            case R.id.gxq_key_board_del:
                if (mOnKeyBoardListener != null)
                {
                    mOnKeyBoardListener.delete();
                }
                break;
            // Clicks from any other view do nothing.
            default:
                break;
        }
    }
    
}
