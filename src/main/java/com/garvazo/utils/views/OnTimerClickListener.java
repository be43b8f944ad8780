/*
 * Click listener that drops repeat clicks on the same view until a delay has passed and hands
 * accepted clicks to the subclass's onClicked. Each view gets its own ViewNode from the map, so
 * views are throttled separately.
 */
package com.garvazo.utils.views;

import android.view.View;

import java.util.HashMap;

public abstract  class OnTimerClickListener implements View.OnClickListener {

    private HashMap<View, ViewNode> mViewNodes = new HashMap<>();
    private int mIntervalTime;
    public OnTimerClickListener(){
        this(1000);
    }
    public OnTimerClickListener(int timeMills){
        mIntervalTime = timeMills;
    }

    private class ViewNode implements Runnable {
        private boolean canClick = true;

        void doClicked(View v){
            if(canClick){
               canClick = false;
                onClicked(v);
                // The node posts itself on the view, and its run re-enables clicks after
                // mIntervalTime ms, 1000 by default.
                v.postDelayed(this, mIntervalTime);
            }
        }
        @Override
        public void run() {
            canClick = true;
        }
    }

    private ViewNode getViewNode(View v){
        ViewNode node = mViewNodes.get(v);
        if(node == null){
            node = new ViewNode();
            mViewNodes.put(v, node);
        }
        return node;
    }

    @Override
    public final void onClick(View v) {
        getViewNode(v).doClicked(v);
    }

    protected abstract void onClicked(View v);
}
