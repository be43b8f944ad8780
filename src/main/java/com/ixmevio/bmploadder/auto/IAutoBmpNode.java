/*
 * Declares a package-private target that holds one request key and a set of bitmap dealers,
 * reports the size to decode at, and receives either a loaded bitmap or a failure.
 */
package com.ixmevio.bmploadder.auto;

import android.graphics.Bitmap;

/* package */ interface IAutoBmpNode {
    /* 添加自动加载组件 */
    boolean addAutoBmpDealer(IAutoBmpDealer dealer);

    /* 删除自动加载组件 */
    boolean removeAutoBmpDealer(IAutoBmpDealer dealer);

    boolean isSameAutoBmpDealerKey(IAutoBmpDealer.AutoBmpDealerKey key);

    void setAutoBmpDealerKey(IAutoBmpDealer.AutoBmpDealerKey key);

    IAutoBmpDealer.AutoBmpDealerKey getAutoBmpDealerKey();

    void init(AutoBmpLoader loader);

    void recycle();

    void freeCache();

    int getBmpWidth();

    int getBmpHeight();

    int cacheSize();

    void loadFailed();

    void loadAutoBmp(Bitmap bmp);
}
