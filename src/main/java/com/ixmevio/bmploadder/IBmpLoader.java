/*
 * Defines a bitmap loader that is handed a dealer to load for and later to recycle. The dealer
 * gets progress, the loaded or failed bitmap, and a notice when its bitmap is cleared.
 */
package com.ixmevio.bmploadder;

import android.graphics.Bitmap;

import com.ixmevio.objects.IObject;

public interface IBmpLoader<Dealer extends IBmpLoader.IBmpDealer> extends IObject {
    public void loadBmpDealer(Dealer dealer);

    public void recycleBmpDealer(Dealer dealer);

    public static interface IBmpDealer {

        public void loading(int precent);

        /**
         * <strong>请特别注意使用bmp完成后，如果不是来自缓存应进行bmp的recyled。如果需要recycled,可以使用IBitmapRecycled接口进行实现
         * </strong> 。 但是如果你使用的一些UI控件，如wrapContent 等，如果你使用了，它也会根据实际的bmp宽度设置
         * recyled 后会出现显示BUG
         */
        public void loadedBmp(android.graphics.Bitmap bmp);

        public void loadingFailed(Bitmap bmp);

        public void clearedBmp();
    }
}
