/*
 * RecyclerView that slows flings and, when its layout manager is a CustomLayoutManager, can step
 * to the item after the current one.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garvazo.utils.layoutmanager.CustomLayoutManager;

public class NoFastScrollerRecyclerView extends RecyclerView {

    private static final String TAG = NoFastScrollerRecyclerView.class.getSimpleName();

    public NoFastScrollerRecyclerView(Context context) {
        super(context);
    }

    public NoFastScrollerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFastScrollerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Both velocities are cut to a fifth with integer division, so 4000 becomes 800 and
        // anything under 5 becomes 0.
        return super.fling(velocityX / 5, velocityY / 5);
    }

    public void nextPosition(){
        if(getLayoutManager() == null || getLayoutManager().getItemCount() == 0
                || !(getLayoutManager() instanceof CustomLayoutManager)){
            return;
        }
        // Past the last item it jumps to the middle, not to 0: with 10 items and current 9, the
        // target 10 becomes 10 >> 1 = 5.
        int position = ((CustomLayoutManager)getLayoutManager()).getCurrentPosition() + 1;
        if(position >= getLayoutManager().getItemCount()){
            position = getLayoutManager().getItemCount() >> 1;
        }
        smoothScrollToPosition(position);
    }
}
