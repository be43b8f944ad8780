/*
 * Binds a TplDataBean22 card: its left title and subtitle, an avatar image, and one detail
 * element, either a picture, a text or neither, picked by which jump field is present. A timed
 * click on the card layout runs the product's jump with no arguments.
 */
package com.garvazo.utils.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqProductListParam3_3;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.DataCoverUiController;

class ItemView22 extends AbsItemView {

    @Override
    void setItemData(AbsGxqViewHelper vh, DataCoverUiController<GxqProductListParam3_3.ProductItemBean> ctr,
                     GxqProductListParam3_3.ProductItemBean productItemBean, int position) {
        final GxqProductListParam3_3.TplDataBean22 product = (GxqProductListParam3_3.TplDataBean22) productItemBean.tplDataBean;

        JfzImageView avatarImg = (JfzImageView) ctr.findView(R.id.gxq_img_smart_zhi);
        JfzImageView picImg = (JfzImageView) ctr.findView(R.id.gxq_img_smart_pic);

        TextView leftLitle = (TextView) ctr.findView(R.id.gxq_img_smart_left_title);
        TextView leftSubtitle = (TextView) ctr.findView(R.id.gxq_img_smart_left_subtitle);
        TextView detailsTextView = (TextView) ctr.findView(R.id.gxq_img_smart_details);

        leftLitle.setText(product.leftTitle);
        leftSubtitle.setText(product.leftSubTitle);
        avatarImg.showImage(new ImageLoaderOptions.Builder().setLoadObj(product.icoUrl).build());
        // prefer the picture, then the text, otherwise show neither
        if (!TextUtils.isEmpty(product.jumpTextPic)) {
            // TextUtils.isEmpty treats null and "" alike, so a picture field that is either one
            // falls through to the text check.
            detailsTextView.setVisibility(View.GONE);
            picImg.setVisibility(View.VISIBLE);
            picImg.showImage(new ImageLoaderOptions.Builder().setLoadObj(product.jumpTextPic).build());
        } else if (!TextUtils.isEmpty(product.jumpText)) {
            detailsTextView.setVisibility(View.VISIBLE);
            picImg.setVisibility(View.GONE);
            detailsTextView.setText(product.jumpText);
        } else {
            detailsTextView.setVisibility(View.GONE);
            picImg.setVisibility(View.GONE);
        }

        // The listener goes on the inner card layout, not on ctr.getView(), so only that area
        // starts the jump.
        ctr.findView(R.id.gxq_img_smart_layout).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                product.jump.doAppJumpAction();
            }
        });
    }
}
