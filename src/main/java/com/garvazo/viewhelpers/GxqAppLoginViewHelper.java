/*
 * Runs the app's launch screen: it shows an animation for four seconds, then may show a cover
 * image or a timed pause from the application's cover data, and then leaves for either the main
 * screen or the leader screen. getMainView builds the views and onInit loads the stored leader
 * data and starts the timeline. loadCoverImage returns true only when it has scheduled
 * finish(long) itself; otherwise startNormal posts mFinishRunnable at once. The skip button, the
 * content link, the countdown and onRecycle all work on the same mTimer and mHandler, so
 * mFinishRunnable can be posted, removed or cancelled from several places.
 */
package com.garvazo.viewhelpers;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqLeaderContentBean;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqMoreGetCoverParam;
import com.garvazo.utils.requestparam.GxqPostCheckUpgradeParam;
import com.garvazo.utils.views.GxqGifView;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.HashMap;

public class GxqAppLoginViewHelper extends AbsGxqViewHelper {
    private ViewGroup mMainView;
    private RelativeLayout mFloatLayout;
    private JfzImageView mIv;
    private Button mCloseBtn;
    private RelativeLayout mContentLayout;
    private TextView mContentText;
    private CountDownTimer mTimer;
    private GxqLeaderContentBean mGxqLeaderContentBean;
    private GxqGifView mGxqGifView;
    private boolean isBackApp;

    /**
     * Keys are APK version codes and values say whether the leader screen is shown for that
     * version; checkVersionTips treats a missing key as false.
     */
    private HashMap<Integer, Boolean> mVersionTips = new HashMap<>();

    @Override
    public View getMainView() {
        // Views are inflated once and cached, so later calls return the same tree and the field
        // references stay valid.
        if (this.mMainView == null) {
            this.mMainView = (ViewGroup) View.inflate(this.mActivity, R.layout.gxq_app_loadding_layout,
                    null);
            this.mIv = (JfzImageView) this.mMainView.findViewById(R.id.gxq_v_img);
            this.mCloseBtn = (Button) this.mMainView.findViewById(R.id.app_jump_btn);
            this.mFloatLayout = (RelativeLayout) this.mMainView.findViewById(R.id.gxq_cover_float_layout);
            this.mContentLayout = (RelativeLayout) this.mMainView.findViewById(R.id.gxq_content_layout);
            this.mContentText = (TextView) this.mMainView.findViewById(R.id.gxq_content_layout_text);
            this.mGxqGifView = (GxqGifView) this.mMainView.findViewById(R.id.gxq_gif);
            // The animation plays a single time and stays hidden until startNormal makes it
            // visible.
            this.mGxqGifView.setRepeat(false);
            this.mGxqGifView.setVisibility(View.GONE);
        }
        return this.mMainView;
    }

    @Override
    protected boolean hasEvent() {
        return true;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam iEventParam) {
    }

    @Override
    protected void onInit() {
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        // May be null when nothing is stored; mFinishRunnable replaces null with a default bean
        // before reading it.
        mGxqLeaderContentBean = app.readStringBean(GxqLeaderContentBean.class);
        mVersionTips.put(42, true);
        mVersionTips.put(43, false);
        mVersionTips.put(44, true);
        mVersionTips.put(57, true);
        // Must run after the map is filled, because the finish path started here reads
        // mVersionTips.
        startNormal();
    }

    private boolean loadCoverImage() {
        // Hides the text bar when the cover has no jump target, since clicking it would have
        // nothing to open.
        final GxqMoreGetCoverParam.GxqCover cover = mApplication.getAppCover();
        mFloatLayout.setVisibility(View.VISIBLE);
        if (cover.jumpBean.isEmpty()) {
            mContentLayout.setVisibility(View.GONE);
        }
        //根据父布局改变文字布局的底部margin
        mIv.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the image has a measured height; for example a height of
                // 640 gives ceil(640 × 0.1640625) = 105 px of bottom margin, which lifts the text
                // bar above the logo strip.
                int imageShowHeight = mIv.getMeasuredHeight();
                int logoShowHeight = (int) Math.ceil(imageShowHeight * 0.1640625);//图片下半部分logo高度为：210/1280
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
                // Without existing params, a full-width bar 43.3 dp high is created so the margin
                // and the bottom rule can still be applied.
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px
                            (getActivity(), 43.3f));
                }
                params.bottomMargin = logoShowHeight;
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mContentLayout.setLayoutParams(params);
            }
        });

        if (cover.showTime <= 0) {
            //如果没有显示时间，就不显示跳过按钮
            mCloseBtn.setVisibility(View.GONE);
        }

        mContentText.setText(cover.subTitle);
        // Skip cancels the countdown and leaves at once instead of waiting for the delayed finish.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimer.cancel();
                mHandler.post(mFinishRunnable);
            }
        });
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pending delayed finish first, so it cannot fire a second navigation
                // after the jump.
                mHandler.removeCallbacks(mFinishRunnable);
                doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                cover.jumpBean.doAppJumpAction(GxqAppLoginViewHelper.this);
                finish();
            }
        });
        //如果有图片，就显示图片
        if (!cover.imgUrl.imgUrl.isEmpty()) {
            //判断现在的时间是否超过结束时间
            if (System.currentTimeMillis() < cover.expiredTime * 1000L) {
                // Only shown while the cover has not expired; expiredTime is in seconds, which is
                // why it is multiplied by 1000L before comparing with currentTimeMillis.
                mIv.showImage(new ImageLoaderOptions.Builder().setLoadObj(cover.imgUrl.imgUrl).build());
                // showTime is in seconds; a value of 3 gives a delay of 3000 ms for both the
                // countdown and the finish.
                finish((int) (cover.showTime * 1000));
                return true;
            }
        } else if (cover.showTime > 0) {
            //判断时间
            //判断现在的时间是否超过结束时间
            if (System.currentTimeMillis() < cover.expiredTime * 1000L) {
                // With no image but a positive showTime, the screen still waits that long with the
                // skip button showing.
                finish((int) (cover.showTime * 1000));
                return true;
            }
        }
        // Reached when the cover has expired, or when it has no image and no positive showTime;
        // the caller then finishes at once.
        return false;
    }

    private void showTimeCountDown(long showTime) {
        // The extra 999 ms makes the first tick show the full number of seconds; with 3000 ms the
        // first tick sees about 3999 ms and shows 3, then 2 and 1.
        mTimer = new CountDownTimer(showTime + 999, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AndroidUtils.DEBUG("TAG", "TimeCountDown:" + millisUntilFinished);
                mCloseBtn.setText("跳过 " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                AndroidUtils.DEBUG("TAG", "Finish TimeCountDown");
            }
        };
        mTimer.start();
    }

    /**
     * Starts the visible countdown and schedules the real finish with the same delay; the timer
     * only changes the label and does not navigate.
     */
    private void finish(long delay) {
        showTimeCountDown(delay);
        mHandler.postDelayed(mFinishRunnable, delay);
    }

    /**
     * Chooses where the launch screen goes next: a forced upgrade wins over everything, then the
     * leader flag and the version checks pick the main screen or the leader screen.
     */
    private Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            //1.检查是否有可用的更新
            GxqPostCheckUpgradeParam.UpdateInfo info = mApplication.getUpdateInfo();
            if (mGxqLeaderContentBean == null) {
                mGxqLeaderContentBean = new GxqLeaderContentBean();
            }
            // With a forced upgrade the upgrade flow takes over and neither event is sent.
            if (info != null && info.isForceUpgrade()) {
                GxqUtils.updateApp(GxqAppLoginViewHelper.this, info);
            } else if (mGxqLeaderContentBean.isAppLeader && (!checkIsAppLeader(mGxqLeaderContentBean.versioncode)
                    || !checkVersionTips())) {
                // Taken when the leader flag is set and either the installed version is not above
                // the stored versioncode or the installed version has no true entry in
                // mVersionTips.
                doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                finish();
            } else {
                // Also reached whenever the stored bean's isAppLeader is false, including a newly
                // created default bean.
                doEvent(GxqEventNormalModel.EVENT_NROMAL_VIEW_LEADER);
                finish();
            }
        }
    };

    /**
     * 统一管理首次启动的逻辑
     */
    private void startNormal() {
        if (!isNewerVersion()) {
        }
        // The animation shows during the fixed 4000 ms wait, then it is hidden whichever way the
        // wait ends.
        mGxqGifView.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When loadCoverImage returns true it has already scheduled the finish, so nothing
                // more is done here.
                if (!isNewerVersion() && loadCoverImage()) {

                } else {
                    //直接finish()
                    mHandler.post(mFinishRunnable);
                }
                mGxqGifView.setVisibility(View.GONE);
            }
        }, 4000);
    }

    //检查是否有新版本啊
    private boolean isNewerVersion() {
        return false;
    }

    /**
     * 根据缓存的值判断是否应该显示
     */
    private boolean checkIsAppLeader(int versioncode) {
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        // True only when the installed version code is strictly greater; an equal code returns
        // false.
        if (app.getPhoneInfo().getApkVersionCode() > versioncode) {
            return true;
        }
        return false;
    }

    /**
     * 根据当前版本号判断是否显示版本提示
     */
    private boolean checkVersionTips() {
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        int version = app.getPhoneInfo().getApkVersionCode();
        // For example, version 43 gives false, 42 gives true and an unlisted 50 gives false.
        return mVersionTips.get(version) == null ? false : mVersionTips.get(version);
    }

    @Override
    public boolean backPress() {
        // First press within two seconds shows a toast and consumes the event; a second press
        // returns false so the default back handling runs.
        if (!isBackApp) {
            isBackApp = true;
            Toast.makeText(mActivity, "再按一次，暂别滚雪球", Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackApp = false;
                }
            }, 2000);
            return true;
        }
        return false;
    }

    @Override
    public void onRecycle() {
        if (mIv != null) {
            mIv.setBackgroundDrawable(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Clears every pending callback, including a scheduled finish and the back-press reset, so
        // none of them runs after recycling.
        mHandler.removeCallbacksAndMessages(null);
    }

}
