/*
 * Shows one unpaid order and lets the user pay for it. A refresh event carries an order id, which
 * is sent as a request, and the successful response is handed to the inner controller. The
 * controller fills the detail list, the amount, the notice and a countdown of the remaining
 * payment time. The countdown is an animator running from the remaining seconds down to zero. When
 * it reaches zero it marks the order invalid and disables the submit button, and from then on the
 * agreement checkbox no longer re-enables that button.
 */
package com.garvazo.viewhelpers.p2p;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.bean.ListItemFiled;
import com.garvazo.utils.requestparam.p2p.GxqUnpayOrderParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeP2pModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.Locale;

/**
 * 未支付订单
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeP2pModel.P2P_UNPAY_ORDER_VH)
public class GxqUnpayOrderVH extends AbsGxqActivityViewHelper {
    /**
     * Taken from the event payload in onRequestRefreshView and holds the order id to request.
     */
    private GxqUnpayOrderVHParam mGxqUnpayOrderVHParam;
    /**
     * One request object is reused, so onReceivedSucceed can recognise its own response by
     * reference equality.
     */
    private GxqUnpayOrderParam mUnpayOrderParam = new GxqUnpayOrderParam();

    /**
     * Set to true by setOrderTime when time runs out; once true, the checkbox listener stops
     * changing the submit button.
     */
    private boolean isInvalid = false;

    /**
     * Binds one order bean to the screen layout; iUnpayOrderBean stays null until the first
     * onConvertData, so the click handlers check it first.
     */
    private class MyUiController extends DataCoverUiController<GxqUnpayOrderParam.UnpayOrderBean> {
        /**
         * Kept so the running countdown can be cancelled before a new one starts, and again on
         * recycle.
         */
        private ObjectAnimator iLastAnimator;
        private GxqUnpayOrderParam.UnpayOrderBean iUnpayOrderBean;

        public MyUiController() {
            super(mActivity, R.layout.gxq_unpay_order_layout);
        }

        @Override
        public void init() {
            ListView lv = (ListView) findView(R.id.gxq_gmlv_details);
            lv.setAdapter(mListAdapter);

            findView(R.id.gxq_tv_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before any data arrives the bean is null, so a tap on submit does nothing.
                    if (iUnpayOrderBean != null) {
                        iUnpayOrderBean.doPay();
                    }
                }
            });

            CheckBox cb = (CheckBox) findView(R.id.gxq_cb_agreement);
            cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // After the order expires, ticking the agreement box must not re-enable
                    // payment.
                    if (!isInvalid) {
                        findViewById(R.id.gxq_tv_submit).setEnabled(isChecked);
                    }
                }
            });

            findView(R.id.gxq_tv_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iUnpayOrderBean != null) {
                        doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_CENTER,
                                new GxqActivityCenterViewHelper.GxqActivityCenterParam(createAgreement()));
                    }
                }
            });
        }

        /**
         * Appends the product query to the server's agreement URL, using "?" if the URL has no
         * query yet and "&" otherwise. For example, a base without "?" becomes
         * base?prdType=A&prdId=B&platform=2. Values are appended as they are, without URL
         * encoding.
         */
        private String createAgreement() {
            String url = ((GxqBaseApplication) mApplication).getGxqServerInfo().serviceAgreementNew;
            StringBuilder sUrl = new StringBuilder(url);
            if (!url.contains("?")) {
                sUrl.append("?");
            } else {
                sUrl.append("&");
            }
            sUrl.append("prdType=");
            sUrl.append(iUnpayOrderBean.prdType);

            sUrl.append("&prdId=");
            sUrl.append(iUnpayOrderBean.prdId);

            sUrl.append("&platform=2");
            return sUrl.toString();
        }

        /**
         * The bean is stored first so the click handlers use the newest order; a new bean also
         * restarts the countdown.
         */
        @Override
        protected void onConvertData(final GxqUnpayOrderParam.UnpayOrderBean unpayOrderBean) {
            iUnpayOrderBean = unpayOrderBean;
            mListAdapter.setItemDatas(unpayOrderBean.orderDetails);
            startOrderTimer(unpayOrderBean);
            setOrderAmount(unpayOrderBean);
            setTextToTextView(R.id.gxq_tv_des, unpayOrderBean.notice);
        }

        //设置实际支付金额
        private void setOrderAmount(final GxqUnpayOrderParam.UnpayOrderBean unpayOrderBean) {
            //设置订单金额
            SpannableStringBuilder builder = new SpannableStringBuilder("实际支付");
            //设置金额颜色和字号
            SpannableString amount = new SpannableString(unpayOrderBean.sPayAmount);
            // Colour and an 18.67sp size are applied across the whole amount text, which then sits
            // between the two fixed labels.
            amount.setSpan(new ForegroundColorSpan(0xFFFF9125), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amount.setSpan(new AbsoluteSizeSpan(AndroidUtils.sp2px(mActivity, 18.666666666666667f)), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(amount);
            builder.append("元");
            setTextToTextView(R.id.gxq_tv_value_des, builder);
        }

        private void startOrderTimer(final GxqUnpayOrderParam.UnpayOrderBean unpayOrderBean) {
            if (iLastAnimator != null) {
                iLastAnimator.cancel();
            }

            // Animates an int from remainPayTime down to 0; the update listener reads the value
            // back by the same "orderTime" name.
            iLastAnimator = ObjectAnimator.ofInt(this, "orderTime", unpayOrderBean.remainPayTime, 0);
            iLastAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // The value is null-checked before use, so a frame without it leaves the text
                    // unchanged.
                    Integer time = (Integer) animation.getAnimatedValue("orderTime");
                    if (time != null) {
                        setOrderTime(unpayOrderBean.remainPayTimeDesc, time);
                    }
                }
            });
            // Linear timing with a duration of remainPayTime * 1000 ms makes the value drop about
            // one per second; for example, 300 counts from 300 to 0 over five minutes.
            iLastAnimator.setInterpolator(new LinearInterpolator());
            iLastAnimator.setDuration(unpayOrderBean.remainPayTime * 1000);
            iLastAnimator.start();
        }

        /**
         * A positive time shows the prefix text followed by a red mm:ss, so 61 shows 01:01. Zero
         * or less shows the expired text, sets isInvalid and disables submit; the last animation
         * frame reaches 0, which triggers this.
         */
        private void setOrderTime(String txt, int time) {
            if (time > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(txt);
                // Seconds are shown as total minutes and seconds, e.g. 125 is shown as 02:05.
                String timeText = String.format(Locale.US, "%02d:%02d", time / 60, time % 60);

                //设置标红
                SpannableString timeStr = new SpannableString(timeText);
                timeStr.setSpan(new ForegroundColorSpan(0xFFFF5C59), 0, timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(timeStr);
                setTextToTextView(R.id.gxq_tv_time_des, builder);
            } else {
                setTextToTextView(R.id.gxq_tv_time_des, "订单已超时失效");
                isInvalid = true;
                findView(R.id.gxq_tv_submit).setEnabled(false);
            }
        }
    }

    /**
     * Created in onInit; getBodyView and onRecycle both rely on onInit having run.
     */
    private MyUiController mUiController;

    @Override
    protected View getBodyView() {
        return mUiController.getView();
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("未支付订单");

        mUiController = new MyUiController();
        mUiController.init();
    }

    @Override
    protected void onRecycle() {
        // Cancelling stops the countdown from updating views after the helper is recycled.
        if (mUiController.iLastAnimator != null) {
            mUiController.iLastAnimator.cancel();
        }
        mUiController.recycle();
    }

    /**
     * Each detail row shows a field name on the left and its value on the right, fed from the
     * order's orderDetails list.
     */
    private ResLayoutAdapter<ListItemFiled> mListAdapter = new ResLayoutAdapter<ListItemFiled>(R.layout.gxq_list_item_4) {

        @Override
        protected void convertItemData(final DataCoverUiController<ListItemFiled> ctr,
                                       final ListItemFiled listItemFiled, final int position, final int viewType) {
            ctr.setTextToTextView(R.id.gxq_tv_left, listItemFiled.fieldName);
            ctr.setTextToTextView(R.id.gxq_tv_right, listItemFiled.fieldValue);
        }
    };

    @Override
    protected void onRequestRefreshView(final IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // Assumes the event param is a DefaultEventParam whose obj is a GxqUnpayOrderVHParam; any
        // other payload fails the cast.
        IEventFlower.DefaultEventParam params = (IEventFlower.DefaultEventParam) param;
        mGxqUnpayOrderVHParam = (GxqUnpayOrderVHParam) params.obj;

        // Every refresh sends the request again, so the screen always reloads the order from the
        // server.
        mUnpayOrderParam.setParams(mGxqUnpayOrderVHParam.orderId);
        requestHttpParam(mUnpayOrderParam);
    }

    @Override
    protected void onReceivedSucceed(final AbsHttpRequestParam params) {
        // Responses to other requests are ignored here and are not passed to the superclass.
        if (params == mUnpayOrderParam) {
            super.onReceivedSucceed(params);
            // Hands the parsed bean to the controller, which refreshes all order views.
            mUiController.convertData(mUnpayOrderParam.getStringBean());
        }
    }


    /**
     * The event payload that carries the order id; the outer class reads its private field
     * directly.
     */
    public static class GxqUnpayOrderVHParam {
        private String orderId;

        public GxqUnpayOrderVHParam(final String ordId) {
            orderId = ordId;
        }
    }
}
