/*
 * Shows a screenshot image in a dialog view helper. onInit inflates the layout and caches the
 * image, edit text and submit views. Each refresh request carries a GxqScreenShotDialogParam whose
 * file path is decoded into the image view. The param must be of that type, because the refresh
 * casts it without a check.
 */
package com.garvazo.viewhelpers.dialog;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melronix.app.utils.views.ClearEditText;
import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.app.util.JLog;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_SCREEN_SHOT)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqScreenShotDialog extends AbsGxqViewHelper {
    private GxqScreenShotDialogParam mParam = null;
    private View mMainView;
    private ImageView ScreenShot;
    private ClearEditText mBugEditText;
    private TextView mSubmitView;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView = LayoutInflater.from(mActivity).inflate(R.layout.gxq_screen_shot_layout, null);
        ScreenShot = (ImageView) mMainView.findViewById(R.id.screen_shot_img);
        mBugEditText = (ClearEditText) mMainView.findViewById(R.id.screen_shot_bug_et);
        mSubmitView = (TextView) mMainView.findViewById(R.id.screen_shot_submit_tv);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        mParam = (GxqScreenShotDialogParam) param;
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, which leaves the
        // image view empty rather than throwing.
        ScreenShot.setImageBitmap(BitmapFactory.decodeFile(mParam.localRoute));
        JLog.e("mParam.localRoute=================" + mParam.localRoute);
    }

    public static class GxqScreenShotDialogParam implements IEventFlower.IEventParam {

        /**
         * Starts as an empty string, but the only constructor overwrites it with whatever the
         * caller passes, null included.
         */
        private String localRoute = "";

        public GxqScreenShotDialogParam(String localRoute) {
            this.localRoute = localRoute;

        }
    }


}
