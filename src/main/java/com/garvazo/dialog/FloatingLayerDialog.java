/*
 * Abstract full-screen dialog that inflates its layout in the constructor. On creation it
 * stretches the window across the whole display, then calls initCurrentChildView for subclass
 * setup. Any dismiss listener set on it is wrapped: the dialog keeps its own listener registered,
 * which first runs onDismissCallback to recycle bitmaps in direct ImageView children and then
 * calls the caller's listener. Click listeners are only stored for subclasses to use.
 */
package com.garvazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garvazo.activity.R;

public abstract class FloatingLayerDialog extends Dialog {

    protected View.OnClickListener[] mClickListeners;
    protected final ViewGroup mRootGroup;
    /**
     * The caller's listener; when it is null, only onDismissCallback runs on dismiss.
     */
    private DialogInterface.OnDismissListener mLocalDismissListener;

    private DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDismissCallback();
            if (mLocalDismissListener != null) {
                mLocalDismissListener.onDismiss(dialog);
            }
        }
    };

    public FloatingLayerDialog(@NonNull Context context,
                               @LayoutRes @NonNull int layoutRes,
                               @Nullable DialogInterface.OnDismissListener dismissListener,
                               @Nullable View.OnClickListener... listeners) {

        super(context, R.style.Dialog_Full_Screen);
        // Field initializers have run by this point, so mDismissListener is already set when this
        // override passes it to Dialog.
        setOnDismissListener(dismissListener);
        mClickListeners = listeners;
        mRootGroup = ((ViewGroup) View.inflate(context, layoutRes, null));
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.mLocalDismissListener = listener;
        super.setOnDismissListener(mDismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootGroup);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(lp);
        initCurrentChildView();
    }

    protected void onDismissCallback() {
        // Only direct children are checked, so ImageViews nested inside child groups keep their
        // bitmaps. A recycled bitmap cannot be drawn again, so these images are unusable after
        // dismissal.
        for (int i = 0; i < mRootGroup.getChildCount(); i++) {
            View v = mRootGroup.getChildAt(i);
            if (v instanceof ImageView) {
                Drawable drawable = ((ImageView) v).getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    protected abstract void initCurrentChildView();
}
