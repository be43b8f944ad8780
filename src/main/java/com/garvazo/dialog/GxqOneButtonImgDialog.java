/*
 * Shows a dialog with a title, a message, an optional image loaded from a URL and a single button,
 * all filled in by `showDialog` from a `GxqDialogOneBtnImgParam`. The layout is inflated through a
 * `UiController` in the constructor. Because of that, `showDialog` can fill the views before
 * `show()` first runs `onCreate`, where the view is attached and sized to 80% of screen width. The
 * button's click handler is replaced on every `showDialog` call.
 */
package com.garvazo.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.garvazo.activity.R;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.view.utils.UiController;

public class GxqOneButtonImgDialog extends GxqVhDialog {

    private UiController mController;
    /**
     * Plain holder for `showDialog`. The string fields default to "" so that `TextUtils.isEmpty`
     * hides the title and image rows when the caller leaves them unset.
     */
    public static class GxqDialogOneBtnImgParam{
        public CharSequence title = "";
        public CharSequence message = "";
        public CharSequence btntext = "";
        public int msgmaxlines = 0;
        public View.OnClickListener listener;
        public String imgUrl = "";
    }

    public GxqOneButtonImgDialog(AbsGxqViewHelper vh) {
        super(vh);
        mController = new UiController(mParentVh.getActivity(), R.layout.gxq_dialog_one_btn_img);
        mController.init();
        
        // Default handler, so the button dismisses the dialog even if it is shown without going
        // through `showDialog`.
        mController.findView(R.id.gxq_dialog_btn).setOnClickListener(new OnTimerClickListener() {
            
            @Override
            protected void onClicked(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is MATCH_PARENT here, and the next call then fixes it to a share of the display.
        // On a 1080px-wide screen, 0.8 gives 864px.
        setContentView(mController.getView(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setDialogPercentWidth(0.8f);
    }
    
    public void showDialog(GxqDialogOneBtnImgParam detail){
        mController.setTextToTextView(R.id.gxq_dialog_title, detail.title);
        // An empty title is set to GONE so no blank row takes space. The message row is filled but
        // never hidden.
        mController.findView(R.id.gxq_dialog_title).setVisibility(TextUtils.isEmpty(detail.title)?View.GONE:View.VISIBLE);
        mController.setTextToTextView(R.id.gxq_dialog_msg, detail.message);
        
        mController.setTextToTextView(R.id.gxq_dialog_btn, detail.btntext);
        // The image view is shown when a URL is given and hidden otherwise.
        if(!TextUtils.isEmpty(detail.imgUrl)){
            JfzImageView imgVh = (JfzImageView) mController.findView(R.id.gxq_dialog_img);
            imgVh.setVisibility(View.VISIBLE);
            imgVh.showImage(new ImageLoaderOptions.Builder().
                    setLoadObj(detail.imgUrl).
                    build());
        } else {
            mController.findView(R.id.gxq_dialog_img).setVisibility(View.GONE);
        }
        // A caller's listener replaces the dismissing handler outright. With one set, the dialog
        // does not dismiss itself on click; the listener must do it if wanted.
        if(detail.listener != null){
            mController.findView(R.id.gxq_dialog_btn).setOnClickListener(detail.listener);
        } else {
            // A fresh dismissing handler is installed so a listener left over from an earlier
            // `showDialog` call does not stay attached.
            mController.findView(R.id.gxq_dialog_btn).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    dismiss();
                }
            });
        }
        
        // On the first call, `Dialog.show()` runs `onCreate`, which attaches the already filled
        // controller view.
        show();
    }
}
