/*
 * A ListView with a header that the user can pull into view. The header is measured once and
 * hidden by a top padding equal to minus its height. onTouchEvent reveals it by half the drag
 * distance while the first visible item is position 0, which onScroll keeps up to date. Lifting
 * the finger hides it again.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garvazo.activity.R;

public class GxqRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private View headerView;
    private View ivArrow;
    private int headerViewHeight;
    private int firstVisibleItemPosition;
    private int downY;

    public GxqRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
        setOnScrollListener(this);
    }

    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.gxq_listview_header, null);
        ivArrow = headerView.findViewById(R.id.gxq_listview_header_icon);

        //强制一下heaeder，以得到原始尺寸
        headerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        headerViewHeight = headerView.getMeasuredHeight();

        // A negative top padding equal to the header's height pushes it fully out of view.
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        addHeaderView(headerView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                // downY is reset to 0 on release, so a move without a recorded press uses its own
                // position as the start point.
                if (downY == 0)
                    downY = moveY;
                // With a 100px header, a 120px drag gives diff 60 and paddingTop -40, which is in
                // range and applied. Past 200px, or when dragging upward, the padding is not
                // applied and the list handles the event.
                int diff = (moveY - downY) / 2;
                int paddingTop = -headerViewHeight + diff; //-headerViewHeight不变；diff变
                if (firstVisibleItemPosition == 0 && -headerViewHeight < paddingTop && paddingTop <= 0) {
                    // header不断的变化 0 到 -headerViewHeight 之间
                    headerView.setPadding(0, paddingTop, 0, 0);
                    // Consuming the event keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                headerView.setPadding(0, -headerViewHeight, 0, 0);
                downY = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header counts as position 0, so this is 0 only when the list is at its top.
        firstVisibleItemPosition = firstVisibleItem;
    }

}
