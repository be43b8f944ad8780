/*
 * A vertical picker that lists text rows in a ScrollView, colours the current row and snaps to
 * whole rows after scrolling. setItems pads the list with blank rows and initData builds one row
 * per item. The first row measured sets itemHeight and fixes the view to four rows tall. During
 * scrolling, onScrollChanged recolours the rows. After ACTION_UP, scrollerTask checks the scroll
 * position every 50 ms until it stops, then rounds it to the nearest row, smooth-scrolls there and
 * passes selectedIndex minus offset, with its text, to the listener.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvazo.activity.R;

import java.util.ArrayList;
import java.util.List;

public class WheelView2 extends ScrollView {
    public static final String TAG = WheelView2.class.getSimpleName();
    public static final int OFF_SET_DEFAULT = 1;
    /**
     * Count of blank rows added at each end so the first and last real items can reach the
     * selection row.
     */
    int offset = OFF_SET_DEFAULT; // 偏移量（需要在最前面和最后面补全）
    int displayItemCount; // 每页显示的数量
    int selectedIndex = 1;
    int initialY;
    Runnable scrollerTask;
    /**
     * Polling interval in milliseconds for detecting that scrolling has stopped.
     */
    int newCheck = 50;
    int itemHeight = 0;
    private static final int SCROLL_DIRECTION_UP = 0; // ScrollView 向上滚动事件
    private static final int SCROLL_DIRECTION_DOWN = 1; // ScrollView 向下滚动事件
    private int scrollDirection = -1;
    int[] selectedAreaBorder;
    private Context context;
    private LinearLayout views;
    List<Object> items;
    private WheelView.OnWheelViewListener onWheelViewListener;
    int viewWidth;
    Paint paint;


    public WheelView2(Context context) {
        super(context);
        init(context);
    }


    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private List<Object> getItems() {
        return items;
    }

    public void setItems(List<Object> list) {
        if (null == items) {
            items = new ArrayList<Object>();
        }
        // Replaces the old items; the given list is copied into items.
        items.clear();
        items.addAll(list);
        // E.g. offset 1 and [A, B] give ["", A, B, ""], and the line after the loop makes it ["",
        // A, B, "", ""].
        for (int i = 0; i < offset; i++) { // 前面和后面补全
            items.add(0, "");
            items.add("");
        }
        items.add("");
        initData();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        // Only affects later setItems calls, so it must be called before them.
        this.offset = offset;
    }

    private void init(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        this.addView(views);
        scrollerTask = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                // Two readings 50 ms apart that are equal mean the scroll has stopped.
                if (initialY - newY == 0) { // stopped
                    // Before any row is measured, itemHeight is 0 and the position counts as
                    // already aligned.
                    final int remainder = (itemHeight == 0) ? 0 : initialY % itemHeight;
                    final int divided = (itemHeight == 0) ? 0 : initialY / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = divided + offset;
                        onSelectedCallBack();
                    } else {
                        // Rounds to the nearest row; e.g. with itemHeight 80, 250 snaps down to
                        // 240 (index 3 + offset) and 290 snaps up to 320 (index 4 + offset).
                        if (remainder > itemHeight / 2) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, initialY - remainder + itemHeight);
                                    selectedIndex = divided + offset + 1;
                                    onSelectedCallBack();
                                }
                            });
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, initialY - remainder);
                                    selectedIndex = divided + offset;
                                    onSelectedCallBack();
                                }
                            });
                        }

                    }

                } else {
                    // Still moving, so the current position is recorded and checked again later.
                    initialY = getScrollY();
                    postDelayed(scrollerTask, newCheck);
                }
            }
        };

    }

    public void startScrollerTask() {

        initialY = getScrollY();
        this.postDelayed(scrollerTask, newCheck);
    }

    private void initData() {
        displayItemCount = 4;

        views.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // A divider goes under non-blank rows, row 0 and the second-to-last row; for ["", A,
            // B, "", ""] that is rows 0 to 3 but not row 4.
            views.addView(createView(item.toString(), (!TextUtils.isEmpty(item.toString().trim())) || i == 0 || i == items.size() - 2));
        }

        // Colours the rows for scroll 0, so row offset starts highlighted.
        refreshItemView(0);
    }

    private View createView(String item, boolean isHaveBelowLine) {


        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.7F);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = dip2px(11.7F);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTag("TV");

        // Only the first row is measured, and every row is assumed to be that tall. The cast
        // requires this view to sit inside a LinearLayout, and its height is fixed to four rows.
        if (0 == itemHeight) {
            itemHeight = getViewMeasuredHeight(tv);
            views.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * displayItemCount));
        }

        itemView.addView(tv);

        if (isHaveBelowLine) {
            View view = inflate(context, R.layout.gxq_line_view, null);
            itemView.addView(view);
        }
        return itemView;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // 记录滑动的方向
        if (t > oldt) {
            scrollDirection = SCROLL_DIRECTION_DOWN;
        } else {
            scrollDirection = SCROLL_DIRECTION_UP;
        }

        refreshItemView(t);


    }

    private void refreshItemView(int y) {
        // Same rounding as scrollerTask, applied to the live offset y; divided equals y /
        // itemHeight.
        int position = (itemHeight == 0) ? offset : y / itemHeight + offset;
        final int remainder = (itemHeight == 0) ? 0 : y % itemHeight;
        final int divided = (itemHeight == 0) ? 0 : position - offset;
        if (remainder == 0) {
            position = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                position = divided + offset + 1;
            }
        }

        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i).findViewWithTag("TV");
            if (null == itemView) {
                return;
            }
            if (position == i) {
                itemView.setTextColor(Color.parseColor("#333333"));
                // Reports the stored selectedIndex rather than position, so during a scroll the
                // listener receives the last settled row.
                onSelectedCallBack();
            } else {
                itemView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
    }

    private void onSelectedCallBack() {
        if (null != onWheelViewListener) {
            // The index passed is selectedIndex - offset. It equals getSeletedIndex().
            onWheelViewListener.onSelected(selectedIndex - offset, items.get(selectedIndex).toString());
        }
    }

    public void setSelected(int position) {
        // The selection is stored at once; the scroll is posted so it runs after pending work,
        // e.g. position 2 with itemHeight 80 scrolls to 160.
        selectedIndex = offset + position;
        final int p = position;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, p * itemHeight);
            }
        });
    }

    public String getSeletedItem() {
        // selectedIndex indexes the padded list, so it includes the offset.
        return items.get(selectedIndex).toString();
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    @Override
    public void fling(int velocityY) {
        // Velocity is cut to a third, so flings travel less far.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Polling starts on each release; during a fling the readings differ, so the poll
            // keeps waiting until the fling ends.
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    public WheelView.OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }

    public void setOnWheelViewListener(WheelView.OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; e.g. 11.7 dp at density 2 gives (int) 23.9 = 23.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 在 View 初始化完成之前调用测量函数
     */
    private int getViewMeasuredHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // AT_MOST with a large bound gives the natural height; the shift keeps the size within
        // MeasureSpec's size bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
        return view.getMeasuredHeight();
    }
}
