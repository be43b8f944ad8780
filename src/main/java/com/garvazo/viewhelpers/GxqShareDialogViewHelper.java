/*
 * Shows a share panel for the share event. onInit builds a GxqShareView whose hide finishes this
 * helper and whose status callback ends the event with a ShareEventCallBack. It then wraps that
 * view in a GxqDefaultShareView, which is configured and shown. On refresh, a DefaultEventParam
 * whose obj is a GxqPrdShare fills the sharer, and the panel appears after 300 ms. Back presses
 * hide the panel, and activity results are forwarded to the share view.
 */
package com.garvazo.viewhelpers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garvazo.activity.GxqToastActivity;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqPrdShare;
import com.garvazo.utils.views.GxqDefaultShareView;
import com.garvazo.utils.views.GxqShareView;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.stringbean.JSONBeanField;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_SHARE_SNS)
@JfzViewHelperActivityTag(activityCls = GxqToastActivity.class)
public class GxqShareDialogViewHelper extends AbsGxqViewHelper{

    private GxqShareView mGxqShareView;
    private GxqDefaultShareView mDefaultSharer;

    @Override
    protected void onInit() {
        // The anonymous subclass links the panel's hide to finishing this helper, and each share
        // status to eventOver.
        mGxqShareView = new GxqShareView(mActivity){
            @Override
            protected void onHide() {
                GxqShareDialogViewHelper.this.finish();
            }

            @Override
            protected void statusCallBack(String actId, int shareTo, int status) {
                ShareEventCallBack shareCallBack = new ShareEventCallBack(actId,shareTo,status);
                GxqShareDialogViewHelper.this.eventOver(shareCallBack, 0);
            }

        };

        mDefaultSharer = new GxqDefaultShareView(mGxqShareView, mActivity);
        mDefaultSharer.init();

        // The panel starts hidden; only the delayed show in setShare makes it visible.
        mGxqShareView.setVisibility(View.GONE);
    }

    @Override
    protected void onRecycle() {
        if (null != mDefaultSharer){
            mDefaultSharer.recycle();
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam data) {
        // The window is stretched to fill the screen on every refresh, even when no share data
        // follows.
        mActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Non-null data must be a DefaultEventParam whose obj is a GxqPrdShare, or a cast throws.
        // Null data leaves the panel hidden.
        IEventFlower.DefaultEventParam json = (IEventFlower.DefaultEventParam) data;
        if (json != null){
            GxqPrdShare mPrdShare = (GxqPrdShare) json.obj;
            setShare(mPrdShare);
        }
    }

    protected void setShare(GxqPrdShare shareResult) {
        // shareResult itself must be non-null. An isNull result skips all setup and the show.
        if (!shareResult.isNull()) {
            mDefaultSharer.setActId(shareResult.key, shareResult.isReport);
            mDefaultSharer.setTitle(shareResult.viewTitle);
            mDefaultSharer.setShareTypes(shareResult.channelIds);
            mDefaultSharer.setShareContent(shareResult.data.title,
                    shareResult.data.content, shareResult.data.url,
                    shareResult.data.icon);
            // The show is posted 300 ms later, after the title, channels and content have been
            // set.
            postDelayRunnable(new Runnable() {

                @Override
                public void run() {
                    mDefaultSharer.show();

                }
            }, 300);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mGxqShareView.onActivityResult_2(requestCode, resultCode, data);
    }

    @Override
    public View getMainView() {
        return mGxqShareView;
    }

    @Override
    public boolean backPress() {
        mDefaultSharer.hide();
        // Returning true reports the back press as handled after asking the sharer to hide.
        return true;
    }


    /**
     * The status result passed to eventOver. Its fields are mapped to the JSON names id, from,
     * stateCode and stateMsg.
     */
    private static class ShareEventCallBack extends GxqBaseJsonBean implements
            IEventFlower.IEventParam {

        @JSONBeanField(name = "id")
        public String id;
        @JSONBeanField(name = "from")
        public int type;
        @JSONBeanField(name = "stateCode")
        public int status;
        @JSONBeanField(name = "stateMsg")
        public String msg;

        public ShareEventCallBack(String actId, int shareTo, int status) {
            id = actId;
            type = shareTo;
            this.status = status;
            // Only status 1 gives "Success"; any other value, such as 0 or 2, gives "Error".
            if (status == 1) {
                msg = "Success";
            } else {
                msg = "Error";
            }
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
