package com.garvazo.utils.layoutmanager;

import android.content.Context;
import android.view.View;

/**
 * Carousel whose middle item is shown at full size; the others shrink to 85% as they move one
 * place away.
 */
public class CenterEnlargeLayoutManger extends CustomLayoutManager {

    private static final float MIN_SCALE = 0.85f;

    public CenterEnlargeLayoutManger(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        float distance = Math.min(1f, Math.abs(targetOffset) / getInterval());
        float scale = 1f - (1f - MIN_SCALE) * distance;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
