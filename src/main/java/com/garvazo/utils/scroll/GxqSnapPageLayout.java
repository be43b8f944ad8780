package com.garvazo.utils.scroll;

import android.content.Context;
import android.util.AttributeSet;

import com.garvazo.utils.views.TopBottomSnapPageLayout;

/**
 * The product detail's two snap pages: the product information above, the web details below.
 * Its pages are also recycled by the screen that owns them.
 */
public class GxqSnapPageLayout extends TopBottomSnapPageLayout {

    public interface McoySnapPage extends TopBottomSnapPageLayout.McoySnapPage {
        void recycle();
    }

    public GxqSnapPageLayout(Context context) {
        super(context);
    }

    public GxqSnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GxqSnapPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the pages off the layout; recycling them is left to their owner.
     */
    public void recycle() {
        removeAllViews();
    }
}
