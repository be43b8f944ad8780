/*
 * Shows a list of snow-coin tasks and lets the user act on each one. onInit builds the layout and
 * attaches the inner adapter. onResume requests the task list with mSnowcoinParam, and
 * onReceivedSucceed stores it in mTasks and refreshes the adapter. A tap on a task sends
 * mfinishCoinTaskParam directly, sends it after a share succeeds, or opens another screen through
 * doEvent. A finish result carrying a coin value updates the coin text, plays a flip animation
 * that ends by fading out a sign-up banner, and reloads the list.
 */
package com.garvazo.viewhelpers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.views.FlipImageView;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqConstantUtils;
import com.garvazo.utils.UrlUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.requestparam.GxqUserFinishSnowCoinTaskParam;
import com.garvazo.utils.requestparam.GxqUserSnowCoinTaskParam;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.shares.IShare;
import com.selvavio.shares.android.TxWeChatShare;
import com.selvavio.shares.android.XlWbShare;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.utils.AndroidUtils;

/**
 * 获取雪币的ViewHelper
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_SNOW_COIN_TASK)
public class GxqSnowCoinTasksViewHelper extends AbsGxqActivityViewHelper implements FlipImageView.OnFlipListener {

    /**
     * Task-list request. The receive callbacks compare request objects by identity, so this
     * instance must stay the same for the helper's lifetime.
     */
    private GxqUserSnowCoinTaskParam mSnowcoinParam = new GxqUserSnowCoinTaskParam();
    /**
     * Finish request shared by every task. setParams overwrites the previous task's name, id and
     * type before each send, and failure messages read the name back from it.
     */
    private GxqUserFinishSnowCoinTaskParam mfinishCoinTaskParam = new GxqUserFinishSnowCoinTaskParam();
    private View mBodyView;

    private FlipImageView mFlipImageView;
    private View mSignUp;
    private TextView snowcoinView;
    /**
     * Last task list received. It is null until the first success, which the adapter reports as
     * zero rows.
     */
    private GxqUserSnowCoinTaskParam.UserTaskList mTasks;
    /**
     * Share image written by the getbitmap dealer callbacks. It may still be null when a share
     * starts, and then the bundled logo is used instead.
     */
    private Bitmap bitmap;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam absRequestParam, int errorCode, String logInfo) {
        // List-request failures go to the base handling. Finish failures are consumed here by
        // returning true, and any other request returns false.
        if (absRequestParam == mSnowcoinParam) {
            return super.onReceivedFailed(absRequestParam, errorCode, logInfo);
        } else if (absRequestParam == mfinishCoinTaskParam) {
            // The "<taskName>任务失败" toast appears only when showErrorToast returns false.
            if (!showErrorToast(absRequestParam)) {
                taskOver(mfinishCoinTaskParam.getTaskName() + "任务失败", true);
            }
            return true;
        }
        return false;
    }

    private void taskOver(String title, boolean isParam) {
        // Every task message goes out through the toast event with a 2000 display value.
        doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(title, 2000));
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam absRequestParam) {
        if (absRequestParam == mSnowcoinParam) {
            super.onReceivedSucceed(absRequestParam);
            // The list is stored before notifying, so getCount and getItem read the new data
            // during the refresh.
            mTasks = mSnowcoinParam.getStringBean();
            mAdapter.notifyDataSetChanged();
        } else if (absRequestParam == mfinishCoinTaskParam) {
            // An empty snowCoinValue means no coin amount was returned. The toast then shows the
            // server's snowCoin text, or for a task named "签到" with empty text, "签到完成". Otherwise
            // the value is shown, the flip runs, and the list is refetched so the task's finished
            // state is displayed.
            if ("".equals(mfinishCoinTaskParam.getStringBean().snowCoinValue)) {
                String content = mfinishCoinTaskParam.getStringBean().snowCoin;
                if (TextUtils.isEmpty(content)) {
                    content = mfinishCoinTaskParam.getTaskName() + "完成";
                }
                taskOver(content, true);
            } else {
                snowcoinView.setText(mfinishCoinTaskParam.getStringBean().snowCoinValue);
                signUpSussess();
                mSnowcoinParam.setParams();
                requestHttpParam(mSnowcoinParam);
            }
        }
    }

    @Override
    public void onResume() {
        // The list is refetched on every resume, so returning to this screen always reloads the
        // tasks from the server.
        mSnowcoinParam.setParams();
        requestHttpParam(mSnowcoinParam);
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_snow_coin_tasks, null);
        ListView lv = (ListView) mBodyView.findViewById(R.id.gxq_snow_coin_listview);
        lv.setDividerHeight(0);
        lv.setSelector(garvazo.glibrary.R.color.gxq_color_00000000);
        lv.setAdapter(mAdapter);
        mFlipImageView = (FlipImageView) mBodyView.findViewById(R.id.gxq_snow_coin_imageview);
        snowcoinView = (TextView) mBodyView.findViewById(R.id.gxq_snow_coin_text);
        // The flip rotates only around the Y axis for 700 with ease-in-out timing. onFlipEnd
        // receives its end callback and continues the sign-up sequence.
        mFlipImageView.setOnFlipListener(GxqSnowCoinTasksViewHelper.this);
        mFlipImageView.setInterpolator(new AccelerateDecelerateInterpolator());
        mFlipImageView.setDuration(700);
        mFlipImageView.setRotationXEnabled(false);
        mFlipImageView.setRotationYEnabled(true);
        mFlipImageView.setRotationZEnabled(false);
        mFlipImageView.setRotationReversed(false);
        // This banner is shown by signUpSussess and hidden again once the fade-out in onFlipEnd
        // finishes.
        mSignUp = mBodyView.findViewById(R.id.gxqsnow_coin_sign_up_succese);
        mHeader.setTitle("雪币任务");
    }

    @Override
    protected void onRecycle() {
        // Recycling frees the share image. Nulling the field makes a later share fall back to the
        // bundled logo.
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Adapter over mTasks.tasks. Each row keeps a ViewHolder as its view tag, so a recycled row
     * skips inflation and the view lookups.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new rows inflate and look up children. Reused rows keep their old holder, so
            // setDatas must set every view state it depends on.
            if (null == convertView) {
                convertView = View.inflate(mActivity, R.layout.gxq_xuebi_task_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.taskName = (TextView) convertView.findViewById(R.id.gxq_xuebi_task_item_title);
                viewHolder.xuebi = (TextView) convertView.findViewById(R.id.gxq_xuebi_task_item_xuebi);
                viewHolder.btn = (TextView) convertView.findViewById(R.id.gxq_xuebi_task_item_btn);
                viewHolder.arrow = convertView.findViewById(R.id.gxq_xuebi_task_item_arrow);
                viewHolder.lastLine = convertView.findViewById(R.id.gxq_xuebi_task_item_line_last);
                viewHolder.imgDealer = (JfzImageView) convertView.findViewById(R.id.gxq_xuebi_task_item_icon);
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.setDatas(convertView, position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when no list is loaded. setDatas and onClick cast and dereference the
            // result, relying on positions always staying below getCount.
            return mTasks != null ? mTasks.tasks.get(position) : null;
        }

        @Override
        public int getCount() {
            return mTasks != null ? mTasks.tasks.size() : 0;
        }

        class ViewHolder implements View.OnClickListener {
            TextView taskName;
            TextView xuebi;
            TextView btn;
            JfzImageView imgDealer;
            View lastLine;
            View arrow;

            /**
             * Position of the row currently bound. onClick reads this instead of the creation-time
             * position, so a recycled holder acts on the task it now shows.
             */
            int position;

            public void setDatas(View convertView, int position) {
                this.position = position;

                final GxqUserSnowCoinTaskParam.UserTask task = (GxqUserSnowCoinTaskParam.UserTask) getItem(position);
                // The moments share icon starts loading as soon as its row binds, which gives it
                // time before the tap. The tap branch calls getbitmap again.
                if ("share_friend_cycle".equals(task.taskType)) {//如果是朋友圈则预先生成bitmap
                    getbitmap(task.shareData.data.icon);
                }

                // Jump tasks make the whole row clickable and show an arrow. Every other type
                // disables the row and uses the button instead.
                if("jump_task_type".equals(task.taskType)) {
                    arrow.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.GONE);
                    convertView.setEnabled(true);
                    convertView.setOnClickListener(this);
                } else {
                    arrow.setVisibility(View.GONE);
                    btn.setVisibility(View.VISIBLE);
                    convertView.setEnabled(false);
                }

                taskName.setText(task.taskName);
                xuebi.setText(task.gainScoinNum);

                // Finished tasks get a disabled button labelled with getFinishOperName. Unfinished
                // tasks get an enabled button with taskOperName that routes to onClick.
                if (task.isFinishTask()) {
                    btn.setEnabled(false);
                    btn.setText(task.getFinishOperName());
                } else {
                    btn.setOnClickListener(this);
                    btn.setEnabled(true);
                    btn.setText(task.taskOperName);
                }

                // Only the last row shows the bottom line. With 3 tasks, position 2 gives
                // getCount() == 3 == position + 1, so it is VISIBLE; positions 0 and 1 are GONE.
                lastLine.setVisibility(getCount() != position + 1 ? View.GONE : View.VISIBLE);

                imgDealer.showImage(new ImageLoaderOptions.Builder().setLoadObj(task.imgUrl).build());
            }

            @Override
            public void onClick(View v) {
                // The task is re-read from the bound position at tap time, so it matches the row's
                // current content.
                final int position = this.position;
                final GxqUserSnowCoinTaskParam.UserTask task = (GxqUserSnowCoinTaskParam.UserTask) getItem(position);

                // A logged-out user triggers event 20001, and no task branch runs.
                if (!mApplication.getUserInfo().isLogin()) {//登录拦截
                    doEvent(20001);
                } else {
                    // Sign-up reports completion at once. The share and follow branches report
                    // only from their success callbacks, and the redirect branches only navigate.
                    if ("signup".equals(task.taskType)) {
                        reportEventToUmeng("V3_T3_EVENT_05_03_01");
                        mfinishCoinTaskParam.setParams(task.taskName, task.taskId, task.taskType);
                        requestHttpParam(mfinishCoinTaskParam);
                    } else if ("share_friend_cycle".equals(task.taskType)) {
                        // 分享朋友圈
                        reportEventToUmeng("V3_T3_EVENT_05_03_02");
                        // The icon load is started again in case the bind-time load has not
                        // finished. The bitmap check below uses whatever the field holds at this
                        // moment.
                        getbitmap(task.shareData.data.icon);

                        final TxWeChatShare share = new TxWeChatShare(mActivity);
                        final TxWeChatShare.ShareParams params = new TxWeChatShare.ShareParams();
                        share.init();
                        params.reset();
                        params.setWxCricle();
                        // 分享数据
                        params.setTitle(task.shareData.data.content);
                        params.setUrl(task.shareData.data.url);

                        // The loaded image is used only when the field is non-null and the icon
                        // URL is non-empty. Otherwise the bundled share logo is decoded.
                        if (null != bitmap && !"".equals(task.shareData.data.icon)) {
                            //分享的图
                            params.setBitmap(bitmap);
                        } else {
                            params.setBitmap(AndroidUtils.decodeBitmap(mActivity.getResources(), R.drawable.gxq_share_logo));
                        }
                        share.setOnShareListener(new IShare.OnShareListener() {
                            @Override
                            public void onShareSucceed(IShare ptShare, IShare.IShareParams params) {
                                mfinishCoinTaskParam.setParams(task.taskName, task.taskId, task.taskType);
                                requestHttpParam(mfinishCoinTaskParam);
                            }

                            @Override
                            public void onShareFail(IShare ptShare, IShare.IShareParams params, String logInfo) {
                                // An empty logInfo shows the generic "分享失败" toast. "IGNORE" shows
                                // nothing, and any other text is shown as it is.
                                if (TextUtils.isEmpty(logInfo)) {
                                    taskOver("分享失败", false);
                                } else if (!"IGNORE".equals(logInfo)) {// IGNORE 时不弹toast
                                    taskOver(logInfo, false);
                                }
                            }
                        });
                        // The share runs after a 400 delay through postDelayRunnable. Title, URL
                        // and bitmap are already set in params before the delay starts.
                        postDelayRunnable(new Runnable() {
                            @Override
                            public void run() {
                                share.share(params);
                            }
                        },400);
                    } else if ("auto_concern_sinawb".equals(task.taskType)) {
                        // 关注新浪微博
                        XlWbShare.ShareParams params = new XlWbShare.ShareParams();
                        // The follow branch registers its listener before init and share, so the
                        // result callback is in place. A failure always shows "关注失败" with the
                        // error icon, whatever logInfo says.
                        params.reset();
                        params.fanXlWebo();
                        final XlWbShare share = new XlWbShare(mActivity, GxqConstantUtils.getXlwbAppKey(), "http://www.sample-host.example/");
                        share.setOnShareListener(new IShare.OnShareListener() {
                            @Override
                            public void onShareSucceed(IShare ptShare, IShare.IShareParams params) {
                                mfinishCoinTaskParam.setParams(task.taskName, task.taskId, task.taskType);
                                requestHttpParam(mfinishCoinTaskParam);
                            }

                            @Override
                            public void onShareFail(IShare ptShare, IShare.IShareParams params, String logInfo) {
                                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "关注失败"));
                            }
                        });
                        share.init();
                        share.share(params);
                    } else if ("redirect_product_market".equals(task.taskType)) {
                        reportEventToUmeng("V3_T3_EVENT_05_03_03");
                        doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_MARKET);
                    } else if ("redirect_product".equals(task.taskType)) {
                        /**
                         * 跳产品详情
                         */
                        UrlUtils utils = new UrlUtils(task.jumpUrl);
                        utils.init();
                        // prdType stays 0 if parsing throws. If utils returns prdId "abc" and
                        // prdType "2", PRD_DETAIL_1 opens with ("abc", 2). If prdId is empty or
                        // prdType is 0, nothing happens.
                        int prdType = 0;
                        try {
                            prdType = FormatUtil.getString2Int(utils.getParams("prdType"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String prdId = utils.getParams("prdId");
                        if (!TextUtils.isEmpty(prdId) && prdType != 0) {
                            doEvent(GxqEventPrdModel.PRD_DETAIL_1, new GxqEventPrdModel.ProductDetailEventParam(prdId, prdType));
                        }
                    } else if ("activity".equals(task.taskType) || "jump_task_type".equals(task.taskType)) {
                        // 活动中心
                        doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER, new GxqActivityCenterViewHelper.GxqActivityCenterParam(task.jumpUrl));
                    }
                }
            }
        }
    };

    private void signUpSussess() {
        // The banner is made visible before the flip starts, so it is on screen for the whole
        // rotation and the delay that follows it.
        mSignUp.setVisibility(View.VISIBLE);
        mFlipImageView.toggleFlip();
    }

    @Override
    public void onClick(FlipImageView view) {
    }

    @Override
    public void onFlipStart(FlipImageView view) {
    }

    @Override
    public void onFlipEnd(FlipImageView view) {
        // The coin text appears when the flip ends. After 1000, any running banner animation is
        // cleared and gxq_snow_coin_out plays. The banner is set GONE only when that animation
        // ends, so it stays visible while fading.
        snowcoinView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSignUp.clearAnimation();
                Animation _anim_out = AnimationUtils.loadAnimation(mActivity, R.anim.gxq_snow_coin_out);
                _anim_out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSignUp.setVisibility(View.GONE);
                    }
                });
                mSignUp.startAnimation(_anim_out);
            }
        }, 1000);
    }

    /**
     * 生成分享bitmap
     *
     * @param url
     */
    public void getbitmap(String url) {
        // A null or empty URL returns at once and leaves the current bitmap unchanged.
        if (TextUtils.isEmpty(url))  return;

        // The dealer callbacks write the shared field directly. clearedBmp resets it to null, so a
        // later share uses the bundled logo.
        AbsAutoBmpDealer autoBmpDealer = new AbsAutoBmpDealer() {
            @Override
            public void loadedBmp(Bitmap bmp) {
                bitmap = bmp;
            }

            @Override
            public void clearedBmp() {
                bitmap = null;
            }
        };
        // The load is keyed by url at 150 by 150 and handed to loadBmpDealer. The field changes
        // only when one of the callbacks above runs.
        autoBmpDealer.setUrlDealerKey(url, 150, 150);
        loadBmpDealer(autoBmpDealer);
    }
}
