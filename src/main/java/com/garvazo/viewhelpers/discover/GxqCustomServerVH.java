/*
 * Builds a customer-service panel over a transparent activity with three entries: online chat, a
 * phone call and feedback. onInit inflates the layout and fills each entry through bind. It also
 * sets two small red dots, one from an unread-message callback and one from the stored unread
 * feedback count. Each refresh animates the container in, and finish animates it out and reports a
 * close event. Every entry action, the cancel button and a tap on the root view all end with that
 * report.
 */
package com.garvazo.viewhelpers.discover;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.GxqTransparentActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.MQUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_CUSTOM_SERVER_VH)
@JfzViewHelperActivityTag(activityCls = GxqTransparentActivity.class)
public class GxqCustomServerVH extends AbsTransparentVH {
    private static final String TAG = "GxqCustomServerVH";
    private View mView;

    private View.OnClickListener mFinishListener = new OnTimerClickListener() {
        @Override
        protected void onClicked(View v) {
            finish();
        }
    };

    @Override
    protected void onInit() {
        mView = inflate(R.layout.gxq_custom_server_vh, null);
        mView.findViewById(R.id.gxq_server_cancel).setOnClickListener(mFinishListener);
        // The root view closes the panel on tap, so a touch outside the container dismisses it.
        mView.setOnClickListener(mFinishListener);
        // An empty listener makes the container clickable, so taps inside it are consumed there
        // and do not reach the root view's close listener.
        mView.findViewById(R.id.gxq_server_container).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
            }
        });

        // The callback shows the online entry's red dot when there is an unread message and hides
        // it otherwise, looking the dot up through that entry each time.
        MQUtils.getInstance(mActivity).hasMQMessage(new MQUtils.MQSmallRedDot() {

            @Override
            public void smallRedDot(boolean isMQMessage) {
                if (isMQMessage) {
                    mView.findViewById(R.id.gxq_online_server).findViewById(R.id.gxq_server_small_red_dot).setVisibility(View.VISIBLE);
                } else {
                    mView.findViewById(R.id.gxq_online_server).findViewById(R.id.gxq_server_small_red_dot).setVisibility(View.GONE);
                }
            }
        });

        bind(mView.findViewById(R.id.gxq_online_server), R.drawable.ico_server_online, "在线客服", new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                MQUtils.getInstance(mActivity).startChat();
                reportEventToUmeng("V4_T4_DISCOVER_10_01");
                finish();
            }
        });
        bind(mView.findViewById(R.id.gxq_custom_phone), R.drawable.ico_server_phone, "拨打电话", new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                GxqUtils.doCustomerServiceCall(GxqCustomServerVH.this, null);
                reportEventToUmeng("V4_T4_DISCOVER_10_02");
                finish();
            }
        });

        // The unread feedback count is read once here, so the dot reflects the value at init time
        // and later refresh calls do not update it.
        final boolean feedBack;
        if (GxqBaseApplication.getInstance().getUserInfo().getUnreadFeedbackMsgNumber().intValue() > 0) {
            feedBack = true;
        } else {
            feedBack = false;
        }
        bind(mView.findViewById(R.id.gxq_feed_back), R.drawable.ico_feed_back_new, "意见反馈", new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // The unread count is cleared and saved before feedback opens, so the next time
                // this panel is built it shows no feedback dot.
                GxqUserInfo mUserInfo = GxqBaseApplication.getInstance().getUserInfo();
                mUserInfo.setUnreadFeedbackMsgNumber(0);
                mApplication.saveStringBean(mUserInfo);
                doEvent(GxqEventNormalModel.EVENT_NROMAL_CONTACT_US);
                reportEventToUmeng("V5_T4_DISCOVER_12");
                finish();
            }
        });
        if (feedBack) {
            mView.findViewById(R.id.gxq_feed_back).findViewById(R.id.gxq_server_small_red_dot).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.gxq_feed_back).findViewById(R.id.gxq_server_small_red_dot).setVisibility(View.GONE);
        }
    }

    /**
     * Each entry layout must contain the shared icon and title ids. The icon is set as a
     * background, and the listener goes on the whole entry view.
     */
    private void bind(View v, @DrawableRes int ico, String title, View.OnClickListener listener) {
        v.findViewById(R.id.gxq_server_ico).setBackgroundResource(ico);
        TextView tv = (TextView) v.findViewById(R.id.gxq_server_title);
        tv.setText(title);
        v.setOnClickListener(listener);
    }

    @Override
    public void finish() {
        closeWithView(findViewById(R.id.gxq_server_container));
        // Reported on every close, so an entry tap logs both its own event and this one.
        reportEventToUmeng("V4_T4_DISCOVER_10_03");
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        startWithView(findViewById(R.id.gxq_server_container));
    }

    @Override
    public View getMainView() {
        return mView;
    }
}
