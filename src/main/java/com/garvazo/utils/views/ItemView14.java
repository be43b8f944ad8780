/*
 * Binds a template-14 product item into a header and a horizontal strip of image tiles. The header
 * shows a text title or, only when the text is empty, an icon, and it becomes clickable only when
 * a non-empty jump bean exists. Tiles are kept per index in childs and reused across bindings.
 * Each tile is detached from any old parent, sized by setLayout and then loaded and made clickable
 * by loadUrlImage.
 */
package com.garvazo.utils.views;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.DataCoverUiController;
import com.ixmevio.utils.AndroidUtils;

class ItemView14 extends AbsItemView {
    @Override
    void setItemData(final AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
            GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        // The cast requires tplDataBean to be a TplDataBean14; any other runtime type throws
        // ClassCastException here.
        final GxqProductListParam3_3.TplDataBean14 beans =
                (GxqProductListParam3_3.TplDataBean14) productItemBean.tplDataBean;
        JfzImageView titleView = ctr.findView(R.id.gxq_main_fund_hot_title_icon);
        TextView tv = ctr.findView(R.id.gxq_main_fund_hot_title);
        if (!TextUtils.isEmpty(beans.themeImgTitle)) {
            tv.setText(beans.themeImgTitle);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        // The text title takes priority: if both themeImgTitle and titleIconUrl are set, the text
        // shows and the icon is hidden.
        if (!TextUtils.isEmpty(beans.titleIconUrl) && TextUtils.isEmpty(beans.themeImgTitle)) {
            titleView.showImage(new ImageLoaderOptions.Builder().setLoadObj(beans.titleIconUrl).build());
            titleView.setVisibility(View.VISIBLE);

        } else {
            titleView.setVisibility(View.GONE);
        }
        // The "more" marker and the header click are switched together; setting a null listener
        // clears any listener left from an earlier binding of the same header view.
        if (beans.jumpBean != null && !beans.jumpBean.isEmpty()) {
            ctr.findView(R.id.gxq_main_more).setVisibility(View.VISIBLE);
            ctr.findView(R.id.gxq_hot_header).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    beans.jumpBean.doAppJumpAction(vh);
                }
            });
        } else {
            ctr.findView(R.id.gxq_main_more).setVisibility(View.GONE);
            ctr.findView(R.id.gxq_hot_header).setOnClickListener(null);
        }
        LinearLayout container = ctr.findView(R.id.gxq_main_fund_hot_layout);
        if (beans != null && beans.themeImgList != null && beans.themeImgList.size() >= 1) {
            // The container is emptied first so tiles from a previous binding do not stay
            // alongside the new ones.
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            final int size = beans.themeImgList.size();
            for (int i = 0; i < size; ++i) {
                // Tiles are created lazily by index and kept afterwards, so binding 5 images after
                // 3 creates only the tiles for indices 3 and 4.
                JfzImageView child = childs.get(i);
                if (child == null) {
                    child = getChildView(vh);
                    childs.put(i, child);
                }
                // Android's addView throws IllegalStateException for a child that already has a
                // parent, so a cached tile is detached first.
                if (child.getParent() != null) {
                    ViewGroup vg = (ViewGroup) child.getParent();
                    vg.removeView(child);
                }
                // With a single image, both flags are true and the tile gets the 16.7 dp margin on
                // each side.
                setLayout(child, vh, i == 0, i == size - 1);
                container.addView(child);
                loadUrlImage(vh, child, beans.themeImgList.get(i));
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the tile's layout params with a 153.6 x 96 dp box and a 9.6 dp right margin; the
     * last tile gets 16.7 dp on the right and the first gets 16.7 dp on the left.
     */
    private void setLayout(View itemView, AbsGxqViewHelper vh, boolean isFirst, boolean isLast) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AndroidUtils.dip2px(vh.getActivity(), 153.6f), AndroidUtils.dip2px(vh.getActivity(), 96f));
        params.rightMargin = AndroidUtils.dip2px(vh.getActivity(), 9.6f);
        if (isLast) {
            params.rightMargin = AndroidUtils.dip2px(vh.getActivity(), 16.7f);
        }
        if (isFirst) {
            params.leftMargin = AndroidUtils.dip2px(vh.getActivity(), 16.7f);
        }
        itemView.setLayoutParams(params);
    }

    /**
     * Maps a strip index to its reusable image tile; it lives as long as this item view object.
     */
    private SparseArray<JfzImageView> childs = new SparseArray<>();

    /**
     * Loads the tile's URL with a placeholder at a requested size of 153 x 96, and replaces the
     * tile's click listener so a reused tile jumps with the current item's jump bean.
     */
    private void loadUrlImage(AbsGxqViewHelper vh, JfzImageView itemView,
            final GxqProductListParam3_3.TplDataBean14Item item) {
        itemView.showImage(
                new ImageLoaderOptions.Builder().setPlaceHolder(R.drawable.gxq_fund_hot_part_bg).setLoadObj(item.url)
                        .setImageSize(153, 96).build());
        itemView.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                item.jumpBean.doAppJumpAction(vh);
            }
        });
    }

    /**
     * Builds a new tile with an initial size taken from dimension resources; setLayout overwrites
     * these params before the tile is added.
     */
    private JfzImageView getChildView(AbsGxqViewHelper vh) {
        JfzImageView imageView = new JfzImageView(vh.getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                vh.getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_460),
                vh.getActivity().getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_288)));
        return imageView;
    }
}
