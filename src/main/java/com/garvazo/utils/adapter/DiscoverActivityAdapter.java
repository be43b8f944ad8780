/*
 * Feeds a horizontal RecyclerView with one full-height image per position, mapping every position
 * back onto the activity list by its remainder, so the same pictures come round again and again.
 * setData swaps the list and notifies, getItemCount multiplies the list size by REPEAT, and
 * onBindViewHolder picks the picture for a position and sets its tap.
 */
package com.garvazo.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.discover.GxqDiscoverParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity pictures of the discover carousel. The list repeats the pictures 10000 times, so the
 * carousel can start in the middle and scroll either way; a tap opens the picture's jump.
 */
public class DiscoverActivityAdapter extends RecyclerView.Adapter<DiscoverActivityAdapter.Holder> {

    /**
     * Number of copies of the list laid end to end; with 3 pictures the adapter reports 30000
     * positions.
     */
    private static final int REPEAT = 10000;

    private AbsGxqViewHelper mViewHelper;
    /**
     * Never null, because setData turns a null list into an empty one, which keeps getItemCount
     * and the modulo in onBindViewHolder working.
     */
    private List<GxqDiscoverParams.DiscoverActivity> mData = new ArrayList<GxqDiscoverParams.DiscoverActivity>();

    public DiscoverActivityAdapter(AbsGxqViewHelper vh) {
        mViewHelper = vh;
    }

    public void setData(List<GxqDiscoverParams.DiscoverActivity> data) {
        // The list is kept by reference, so later changes to it show at the next bind.
        mData = data == null ? new ArrayList<GxqDiscoverParams.DiscoverActivity>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, so onBindViewHolder is never asked for a position and never
        // takes a remainder by zero.
        return mData.size() * REPEAT;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        JfzImageView imageView = new JfzImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Four fifths of the list's width, so the neighbours show at both sides.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() * 4 / 5,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Position 10004 with 3 pictures gives 10004 % 3 = 2, the third picture.
        final GxqDiscoverParams.DiscoverActivity item = mData.get(position % mData.size());
        holder.image.showImage(new ImageLoaderOptions.Builder().setLoadObj(item.thumb)
                .setPlaceHolder(R.drawable.gxq_fund_view_paer_default_bg).build());
        holder.image.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // A picture without a jump is shown but its tap does nothing.
                if (item.jump != null) {
                    item.jump.doAppJumpAction(mViewHelper);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final JfzImageView image;

        Holder(JfzImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
