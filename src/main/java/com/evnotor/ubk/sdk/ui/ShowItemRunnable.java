/*
 * Task that shows the item at the holder's index on its owner, then refreshes the owner's page.
 */
package com.evnotor.ubk.sdk.ui;

class ShowItemRunnable implements Runnable {
    final ItemHolder mHolder;

    ShowItemRunnable(ItemHolder holder) {
        mHolder = holder;
    }

    @Override
    public void run() {
        mHolder.owner.showItem(mHolder.index);
        mHolder.owner.refreshPage();
    }
}
