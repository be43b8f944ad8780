/*
 * Shows the wallet screen with bank card, coin and coupon entries whose counts come from a server
 * request. Each refresh re-initialises the request params and sends them. When that same request
 * succeeds, the returned MoneyBean fills the three entries through bind and attaches their click
 * actions. Until a response arrives, this class sets no counts or click listeners on the entries.
 */
package com.garvazo.viewhelpers.discover;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.discover.GxqMyMoneyPackageParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.activitiescenter.GxqActivityCenterViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * 钱包主界面
 */
@JfzViewHelperKeyTag(eventId = 20128)
public class GxqMoneyPackageVH extends AbsGxqActivityViewHelper {
    private static final String TAG = "GxqMoneyPackageVH";

    private View mContainerView;

    /**
     * One params object is reused for every request. onReceivedSucceed compares against it by
     * identity to pick out its own responses.
     */
    private GxqMyMoneyPackageParams mParams = new GxqMyMoneyPackageParams();

    @Override
    protected View getBodyView() {
        return mContainerView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        mParams.initParams();
        requestHttpParam(mParams);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // Responses to any other request go only to the superclass and leave the entries
        // untouched.
        if (params == mParams) {
            //扫币开关控制
            GxqMyMoneyPackageParams.MoneyBean bean = mParams.getStringBean();
            bind(findViewById(R.id.gxq_money_bank), "银行卡", R.drawable.ico_money_bank, bean.getBankNum(),
                    new OnTimerClickListener() {
                        @Override
                        protected void onClicked(View v) {
                            doEvent(20011);
                            reportEventToUmeng("V4_T4_DISCOVER_07_02");
                        }
                    });
            bind(findViewById(R.id.gxq_money_xue_bi), "金币", R.drawable.ico_money_xuebi, bean.getCoinNum(),
                    new OnTimerClickListener() {
                        @Override
                        protected void onClicked(View v) {
                            // With no coin store URL configured, the tap raises event 20020.
                            // Otherwise the URL opens through the no-cache activity event with the
                            // flag set to true.
                            if (TextUtils.isEmpty(mApplication.
                                    getJfzAppInfoManager().getScoinStoreUrl())) {
                                doEvent(20020);
                            } else {
                                GxqActivityCenterViewHelper.GxqActivityCenterParam activityCenterParam =
                                        new GxqActivityCenterViewHelper.GxqActivityCenterParam(mApplication.
                                                getJfzAppInfoManager().getScoinStoreUrl(), true);
                                doEvent(GxqEventNormalModel.EVENT_NROMAL_ACTIVITY_NO_CACHE, activityCenterParam);
                            }
                            reportEventToUmeng("V4_T4_DISCOVER_07_03");
                        }
                    });
            bind(findViewById(R.id.gxq_money_coupon), "优惠券", R.drawable.ico_money_coupon, bean.getCouponNum(),
                    new OnTimerClickListener() {
                        @Override
                        protected void onClicked(View v) {
                            doEvent(20110);
                            reportEventToUmeng("V4_T4_DISCOVER_07_01");
                        }
                    });
        }
    }

    /**
     * Expects the item view to contain the shared title, count and icon ids. The count string is
     * shown as given.
     */
    private void bind(View view, String title, @DrawableRes int ico, String num, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        TextView titleTV = (TextView) view.findViewById(R.id.gxq_money_item_title);
        TextView numTV = (TextView) view.findViewById(R.id.gxq_money_item_num);
        View icoView = view.findViewById(R.id.gxq_money_item_icon);
        icoView.setBackgroundResource(ico);
        titleTV.setText(title);
        numTV.setText(num);
        // The header title is set on every bind call, so three times per successful response,
        // always to the same text.
        mHeader.setTitle("钱包");
    }

    @Override
    protected void onInit() {
        mContainerView = inflate(R.layout.gxq_discover_my_money, null);
    }

    @Override
    protected void onRecycle() {

    }
}
