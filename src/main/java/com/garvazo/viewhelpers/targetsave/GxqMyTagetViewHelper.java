/*
 * Shows the user's current savings target as a circle wave whose progress fills up, along with
 * text and action buttons for setting an alarm, stopping the target, opening the fund, redeeming,
 * or setting a new target. Target data comes in two ways: onRequestRefreshView hands a
 * UserTargetSaveData over in the event param, or the REFRESH callback requests the latest data
 * over HTTP and the success handler passes it on. Either way it ends in MyUiController.setData,
 * which stores the data that every click handler reads. A successful close request fires REFRESH,
 * which reloads the screen, and a "target_finished" event closes it.
 */
package com.garvazo.viewhelpers.targetsave;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.utils.views.CircleWavingView;
import com.android.utils.views.CircleWavingView.OnProgressChangedListener;
import com.garvazo.activity.R;
import com.garvazo.dialog.GxqOneButtonImgDialog;
import com.garvazo.dialog.GxqOneButtonImgDialog.GxqDialogOneBtnImgParam;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventPrdModel.ProductDetailEventParam;
import com.garvazo.utils.requestparam.bean.ComfirmBoxData;
import com.garvazo.utils.requestparam.targetsave.GxqUserCloseTargetParam;
import com.garvazo.utils.requestparam.targetsave.GxqUserLatestTargetDataParam;
import com.garvazo.utils.requestparam.targetsave.GxqUserLatestTargetDataParam.TargetData;
import com.garvazo.utils.requestparam.targetsave.GxqUserLatestTargetDataParam.UserTargetSaveData;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqRedeemViewHelper.RedeemParam;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTargetSaveModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.UiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventCallBackerManager.IEventCallBacker;
import com.ixmevio.eventflower.IEventFlower.DefaultEventParam;
import com.ixmevio.eventflower.IEventFlower.IEventParam;
import com.ixmevio.eventflower.IEventFlower.OnEventCallback;

@JfzViewHelperKeyTag(eventId = GxqEventTargetSaveModel.MY_TARGET_VH)
@Deprecated
public class GxqMyTagetViewHelper extends AbsGxqActivityViewHelper {
    private MyUiController mUiController;
    private IEventCallBacker mTargetFinishedCallBacker;

    @Override
    protected View getBodyView() {
        return mUiController.getView();
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("设置提醒");
        mUiController = new MyUiController();
        mUiController.init();

        mHeader.enableRightView(true, R.drawable.gxq_history_selector, new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V3_T1_EVENT_07_015");
                doEvent(GxqEventTargetSaveModel.TARGET_HISTORY);
            }
        });
        regiestEventCallBacker(REFRESH, mRefreshCallBacker);
        // The callback is stored in a field as it is registered, so onRecycle can unregister the
        // same instance.
        regiestEventCallBacker("target_finished", mTargetFinishedCallBacker = new IEventCallBacker() {
            @Override
            public void onEventCallBack(String action, Message msg) {
                // Removes itself before finishing, so the callback runs at most once. Like
                // REFRESH, onRecycle also unregisters it.
                unregiestEventCallBacker("target_finished", this);
                finish();
            }
        });
    }

    @Override
    protected void onRequestRefreshView(IEventParam param) {
        // Assumes the event param is a DefaultEventParam whose obj is a UserTargetSaveData. Any
        // other type throws ClassCastException.
        UserTargetSaveData data = (UserTargetSaveData) ((DefaultEventParam) param).obj;
        mUiController.setData(data);

        setToBodyView();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        if (params == mCloseTargetParam) {
            controlLoaddingView(false);
            sendMessageToEventCallBacker(REFRESH, null);
        } else if (params == mUserLatestTargetDataParam) {
            controlLoaddingView(false);
            mUiController.setData(mUserLatestTargetDataParam.getStringBean());
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        if (params == mCloseTargetParam) {
            controlLoaddingView(false);
        } else if (params == mUserLatestTargetDataParam) {
            controlLoaddingView(false);
            replaceBodyView(getErrorView(mHeader.getBodyViewGroup()));
        }
        return true;
    }

    @Override
    protected void onRecycle() {
        // Both the REFRESH and target_finished callbacks are removed here.
        unregiestEventCallBacker(REFRESH, mRefreshCallBacker);
        unregiestEventCallBacker("target_finished", mTargetFinishedCallBacker);
        mUiController.recycle();
    }

    private class MyUiController extends UiController {
        /**
         * Multiplied by savePercent to get the animation length. For example, 50 × 30 gives a 1500
         * ms sweep to 50%.
         */
        static final int STEP_TIME_MILLS = 30;
        /**
         * Both fields are set together in setData and stay null until then. Click handlers check
         * one of them for null before acting.
         */
        private TargetData mTargetData;
        private UserTargetSaveData mUserTargetData;

        public MyUiController() {
            super(GxqMyTagetViewHelper.this.mActivity, R.layout.gxq_target_save_my_target);
        }

        @Override
        public void init() {
            super.init();
            final CircleWavingView cwv = findView(R.id.gxq_cwv);
            cwv.setOnProgressChangedListener(new OnProgressChangedListener() {
                @Override
                public void onProgressChanged(float progress) {
                    setTextToTextView(R.id.gxq_tv_target, mTargetData.target);
                    setTextToTextView(R.id.gxq_tv_progress, (int) progress + "%");

                    if (progress >= 100) {
                        cwv.setWaveColor(0xFFFF9B39, 0xFFFF9B39);
                        TextView tv = findView(R.id.gxq_tv_target);
                        tv.setTextColor(0xffffffff);

                        TextView tv1 = findView(R.id.gxq_tv_progress);
                        tv1.setTextColor(0xffffffff);
                    }
                }
            });

            findView(R.id.gxq_tv_alarm_clock_set).setOnClickListener(new OnTimerClickListener() {

                @Override
                protected void onClicked(View v) {
                    // Opens the alarm prompt for this target. Clicks before any data has arrived
                    // do nothing.
                    if (mTargetData != null) {
                        DefaultEventParam param = new DefaultEventParam();
                        param.obj = mTargetData;
                        doEvent(GxqEventTargetSaveModel.ALARM_PROMPT, param);

                        reportEventToUmeng("V3_T1_EVENT_07_007");
                    }
                }
            });

            // This view is found through the helper's findViewById, not the controller's findView,
            // both here and in setBtnsStatus.
            GxqMyTagetViewHelper.this.findViewById(R.id.gxq_tv_stop).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    if (mUserTargetData != null) {
                        reportEventToUmeng("V3_T1_EVENT_07_013");
                        // The guard only checks mUserTargetData, but mTargetData.targetId is read
                        // in the callback below. This works because setData assigns both fields
                        // together.
                        ComfirmBoxData data = mUserTargetData.closeTargetData.comfirmBoxData;

                        doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnParam(data.comfirmTip, data.leftBtnDesc, data.rightBtnDesc), new OnEventCallback() {
                            @Override
                            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventParam param) {
                                // Only state 0 sends the close request, with a loading message.
                                // Any other state just closes the dialog. The result then arrives
                                // in onReceivedSucceed or onReceivedFailed.
                                if (state == 0) {
                                    reportEventToUmeng("V3_T1_EVENT_07_014");
                                    controlLoaddingView(true, "终止中...");
                                    mCloseTargetParam.setParam(mTargetData.targetId);
                                    requestHttpParam(mCloseTargetParam);
                                }
                                return true;
                            }
                        });
                    }
                }
            });

            findView(R.id.gxq_tv_btn).setOnClickListener(new OnTimerClickListener() {

                @Override
                protected void onClicked(View v) {
                    if (mTargetData != null) {
                        // Opens the product detail page for the target's fund code.
                        ProductDetailEventParam param = new ProductDetailEventParam("", mTargetData.ttFundProductData.ttFundCode, 6);
                        // Passes this helper's own event id (MY_TARGET_VH, as in the class annotation)
                        // along with the product event.
                        param.what = GxqEventTargetSaveModel.MY_TARGET_VH;
                        doEvent(GxqEventPrdModel.PRD_DETAIL_1, param);

                        reportEventToUmeng("V3_T1_EVENT_07_010");
                    }
                }
            });

            findView(R.id.gxq_tv_left).setOnClickListener(new OnTimerClickListener() {

                @Override
                protected void onClicked(View v) {
                    if (mTargetData != null) {
                        reportEventToUmeng("V3_T1_EVENT_07_012");
                        // Opens the redeem flow for the same fund code. This button sits in the
                        // row that setBtnsStatus shows only after the latest target has finished.
                        doEvent(GxqEventTradeModel.REDEEM, new RedeemParam(mTargetData.ttFundProductData.ttFundCode, 0));
                    }
                }
            });
            findView(R.id.gxq_tv_right).setOnClickListener(new OnTimerClickListener() {

                @Override
                protected void onClicked(View v) {
                    if (mUserTargetData != null) {
                        reportEventToUmeng("V3_T1_EVENT_07_011");
                        // If isFullTarget is set, a one-button dialog built from the server's
                        // confirm box is shown instead of opening the target list.
                        if (mUserTargetData.settingNewTargetData.isFullTarget) {
                            ComfirmBoxData data = mUserTargetData.settingNewTargetData.comfirmBoxData;
                            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnParam(data.comfirmTip, data.rightBtnDesc));
                        } else {
                            doEvent(GxqEventTargetSaveModel.LIST_MY_TARGET_VH);
                        }
                    }
                }
            });
        }

        private void progressAnimate() {
            // Runs 300 ms later on the helper's handler, so the text and buttons from setData are
            // already in place when it runs. It first resets the wave and text colours to the
            // in-progress colours. A finished target jumps straight to savePercent and stops
            // waving; an unfinished one animates there over savePercent × STEP_TIME_MILLS.
            GxqMyTagetViewHelper.this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CircleWavingView cwv = findView(R.id.gxq_cwv);
                    cwv.setWaveColor(0x78ff9b39, 0x97ff9b39);
                    TextView tv = findView(R.id.gxq_tv_target);
                    tv.setTextColor(0xffff9b39);

                    TextView tv1 = findView(R.id.gxq_tv_progress);
                    tv1.setTextColor(0xffff9b39);

                    if (mTargetData.isLatestTargetFinish) {
                        cwv.setProgress(mTargetData.savePercent);
                        cwv.stopWaving();
                    } else {
                        cwv.animateToProgress(mTargetData.savePercent, mTargetData.savePercent * STEP_TIME_MILLS);
                    }
                }
            }, 300);
        }

        /**
         * Requires non-null data and data.targetDatas; both are dereferenced right away. Calling
         * it again replaces the stored data and starts the animation again.
         */
        public void setData(UserTargetSaveData data) {
            mUserTargetData = data;
            mTargetData = data.targetDatas;
            progressAnimate();

            setTextToTextView(R.id.gxq_tv_asset, mTargetData.saveAmount);
            setTextToTextView(R.id.gxq_tv_asset_prompt, mTargetData.getAmountTip());
            // The text comes from getAmountTip(), but whether it is shown depends only on the
            // saveAmountTip field.
            findView(R.id.gxq_tv_asset_prompt).setVisibility(TextUtils.isEmpty(mTargetData.saveAmountTip) ? View.GONE : View.VISIBLE);
            CharSequence cs = mTargetData.getTargetDescs();

            setTextToTextView(R.id.gxq_tv_detail, cs);
            findView(R.id.gxq_tv_detail).setVisibility(TextUtils.isEmpty(cs) ? View.GONE : View.VISIBLE);

            // The history button is enabled only when there is at least one earlier target.
            GxqMyTagetViewHelper.this.mHeader.enableRightView(mTargetData.historyCounts > 0);

            setTextToTextView(R.id.gxq_tv_alarm_clock_set, mTargetData.targetWarnData.targetWarnBtnDesc);

            setBtnsStatus(data);
            // This alert is shown on every setData call where the flag is set, including reloads
            // after REFRESH.
            if (mTargetData.isNeedShowFinishTargetAlert) {
                GxqDialogOneBtnImgParam p = new GxqDialogOneBtnImgParam();
                p.btntext = data.finishTargetData.comfirmBoxData.rightBtnDesc;
                p.imgUrl = data.finishTargetData.comfirmBoxData.comfirmTipIcon;
                p.message = GxqUtils.createHtmlText(data.finishTargetData.comfirmBoxData.comfirmTip);
                p.msgmaxlines = 2;
                GxqOneButtonImgDialog dialog = new GxqOneButtonImgDialog(GxqMyTagetViewHelper.this);
                dialog.showDialog(p);
            }
        }

        /**
         * 设置两个按钮的状态
         */
        private void setBtnsStatus(UserTargetSaveData data) {
            // A finished target swaps the single save button for the two-button row and hides the
            // prompt and the alarm setter. The stop view is set to INVISIBLE rather than GONE, so
            // it still takes up layout space. The else branch is the exact reverse, and also sets
            // the button and prompt text. The bottom declaration text is set in both cases.
            if (mTargetData.isLatestTargetFinish) {
                findView(R.id.gxq_tv_btn).setVisibility(View.GONE);
                findView(R.id.gxq_ll_btns).setVisibility(View.VISIBLE);
                findView(R.id.gxq_tv_prompt).setVisibility(View.GONE);
                GxqMyTagetViewHelper.this.findViewById(R.id.gxq_tv_stop).setVisibility(View.INVISIBLE);
                CircleWavingView cwv = findView(R.id.gxq_cwv);
                cwv.stopWaving();
                findView(R.id.gxq_tv_alarm_clock_set).setVisibility(View.GONE);
            } else {
                setTextToTextView(R.id.gxq_tv_btn, data.saveBtnDesc);
                setTextToTextView(R.id.gxq_tv_prompt, mTargetData.ttFundProductData.getTtfundDesc());
                findView(R.id.gxq_tv_btn).setVisibility(View.VISIBLE);
                findView(R.id.gxq_ll_btns).setVisibility(View.GONE);
                findView(R.id.gxq_tv_prompt).setVisibility(View.VISIBLE);
                GxqMyTagetViewHelper.this.findViewById(R.id.gxq_tv_stop).setVisibility(View.VISIBLE);
                findView(R.id.gxq_tv_alarm_clock_set).setVisibility(View.VISIBLE);
            }
            setTextToTextView(R.id.gxq_tv_bottom, mTargetData.declarationTip);
        }

        @Override
        public void recycle() {
            // Frees the wave view's bitmap before the base controller's own cleanup.
            CircleWavingView cwv = findView(R.id.gxq_cwv);
            cwv.recycleBitmap();
            super.recycle();
        }
    }

    private GxqUserCloseTargetParam mCloseTargetParam = new GxqUserCloseTargetParam();
    private GxqUserLatestTargetDataParam mUserLatestTargetDataParam = new GxqUserLatestTargetDataParam();
    /**
     * The same key is used to register, signal and unregister the refresh callback.
     */
    final static String REFRESH = "GxqMyTagetViewHelperRefresh";
    private IEventCallBacker mRefreshCallBacker = new IEventCallBacker() {
        @Override
        public void onEventCallBack(String action, Message msg) {
            // Shows loading before the request. onReceivedSucceed or onReceivedFailed hides it
            // again for this param.
            controlLoaddingView(true);
            mUserLatestTargetDataParam.setParam();
            requestHttpParam(mUserLatestTargetDataParam);
        }
    };
}
