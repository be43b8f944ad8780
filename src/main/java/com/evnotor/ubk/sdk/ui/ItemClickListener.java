/*
 * Click handler tied to one position in a BannerPage's adInfos: it reports that entry, sets the
 * page state to the index, then calls goBack.
 */
package com.evnotor.ubk.sdk.ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final int index;
    final BannerPage mOwner;

    ItemClickListener(BannerPage page, int index) {
        this.mOwner = page;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        mOwner.onItemClick(mOwner.adInfos.get(index));
        mOwner.setState(index);
        mOwner.goBack();
    }
}
