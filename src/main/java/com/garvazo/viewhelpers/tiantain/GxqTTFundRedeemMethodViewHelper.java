/*
 * Lets the user choose fast or normal redemption of a fund. onRequestRefreshView attaches the body
 * and passes the GxqFundRedeemVhParam to MyUiController, which fills both option rows from
 * authInfo. It then decides whether the fast row is enabled and which warning to show. Tapping a
 * row sets the rapid flag on that same param object and forwards it as TT_REDEEM_FUND_VH.
 */
package com.garvazo.viewhelpers.tiantain;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel.GxqFundRedeemVhParam;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.garvazo.utils.requestparam.tiantian.GxqTradeTTFundRedeemAuthParam.GxqTTFundRedeemAuthBean;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogNoBtnTitleViewHelper.GxqDialogNoBtnTitleParam;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.utils.DataCoverUiController;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower.IEventParam;
import com.ixmevio.utils.AndroidUtils;

/**
 * @description:基金赎回选择快速/普通赎回
 *
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_REDEEM_FUND_METHOD_VH)
public class GxqTTFundRedeemMethodViewHelper extends AbsGxqActivityViewHelper {

    private MyUiController mUiController;
    private GxqFundRedeemVhParam mGxqFundRedeemVhParam;

    @Override
    protected View getBodyView() {
        return mUiController.getView();
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("取现");

        mUiController = new MyUiController();
        mUiController.init();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
    }

    /**
     * A failed request hides the loading view and shows an error toast for that request, then
     * returns true.
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errorCode, String errorMsg) {
        controlLoaddingView(false);
        showErrorToast(param);
        return true;
    }

    @Override
    protected void onRequestRefreshView(IEventParam param) {
        //获取当前界面应该显示的数据，显示
        setToBodyView();
        // setToBodyView runs before the data is converted, so the controller fills views that are
        // already attached.
        mGxqFundRedeemVhParam = (GxqFundRedeemVhParam) param;
        mUiController.convertData(mGxqFundRedeemVhParam);
    }

    @Override
    protected void onRecycle() {
        mUiController.recycle();
    }

    private class MyUiController extends DataCoverUiController<GxqFundRedeemVhParam> {
        private GxqFundRedeemVhParam iFundRedeemParam;

        /**
         * One listener serves both rows and branches on the view id, so any view other than the
         * fast row counts as normal redemption. It changes the param object received in
         * onConvertData and passes that same object on.
         */
        private OnClickListener iRedeemMethodClicked = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.gxq_rl_fast_redeem) {
                    reportEventToUmeng("V3_T3_EVENT_14_010");
                    // iFundRedeemParam is set in onConvertData, and the fast row is disabled in
                    // checkRedeemStatus whenever fast redemption is not available.
                    iFundRedeemParam.setRapidMethod(true);
                } else {
                    reportEventToUmeng("V3_T3_EVENT_14_011");
                    iFundRedeemParam.setRapidMethod(false);
                }
                doEvent(GxqEventTradeTianTianModel.TT_REDEEM_FUND_VH,iFundRedeemParam);
            }
        };

        MyUiController() {
            super(mActivity, R.layout.gxq_tt_fund_redeem_method);
        }

        @Override
        public void init() {
            super.init();

            findView(R.id.gxq_rl_fast_redeem).setOnClickListener(iRedeemMethodClicked);
            findView(R.id.gxq_rl_normal_redeem).setOnClickListener(iRedeemMethodClicked);
        }

        /**
         * Scales each inline image to 1.3 times the gxq_text_size_40 dimension in height and keeps
         * its aspect ratio. Example: a dimension of 40px gives a height of 52, and a 20x10
         * drawable gets width 2.0*52 = 104. A width that truncates to 0 falls back to the
         * intrinsic width.
         */
        ImageGetter getImageGetterInstance() {
            return new ImageGetter() {

                @Override
                public Drawable getDrawable(String source) {

                    //warningTips image w/h
                    int fontHight = (int) (mActivity.getResources().getDimension(R.dimen.gxq_text_size_40)*1.3);

                    // The img tag source is parsed to an int and used directly as the resource id
                    // for getDrawable.
                    int id = FormatUtil.getString2Int(source);
                    Drawable d = mActivity.getResources().getDrawable(id);
                    int w = (int) (((float) d.getIntrinsicWidth() / d.getIntrinsicHeight()) * fontHight);
                    int h = fontHight;

                    if (w == 0) {
                        w = d.getIntrinsicWidth();
                    }
                    d.setBounds(0, 0, w, h);
                    return d;
                }
            };
        }

        /**
         * There are three cases. If supportRapid is false, a plain message is shown and no HTML is
         * parsed. If supportRapid is true and authInfo exists, canRedeem decides, and the server
         * rules plus an image become the message. If supportRapid is true and authInfo is null,
         * fast redemption is refused with a fixed message. In every case the warning is visible
         * and the fast row disabled exactly when fast redemption is not allowed.
         */
        private void checkRedeemStatus(GxqFundRedeemVhParam gxqFundRedeemVhParam) {
            boolean isSupportRapid = gxqFundRedeemVhParam.supportRapid;
            CharSequence msg = "当前基金不支持快速取现";
            if(isSupportRapid) {
                final GxqTTFundRedeemAuthBean authInfo = (GxqTTFundRedeemAuthBean) gxqFundRedeemVhParam.authInfo;
                if(authInfo != null) {
                    // redeemableNum is narrowed to float for the check; the result can still turn
                    // off a fund that supports fast redemption.
                    isSupportRapid = authInfo.canRedeem(true, (float) gxqFundRedeemVhParam.redeemableNum);

                    msg = authInfo.rapidReedemRules + " <img src='2130838391'/>";

                    // Tapping the warning opens the no-button dialog with the title and rules from
                    // authInfo.
                    findView(R.id.gxq_tv_warning).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doEvent(GxqEventNormalModel.EVENT_NO_BUTTON_TITLE, new GxqDialogNoBtnTitleParam(authInfo.dialogTitle, authInfo.dialogRules));
                        }
                    });
                } else {
                    isSupportRapid = false;
                    msg = "您不满足快速取现条件：快速取现100份额起，且单卡持有基金需保留0.01元 <img src='2130838391'/>";
                    findView(R.id.gxq_tv_warning).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no authInfo, the dialog uses a fixed title and the
                            // gxq_fund_fast_take_cash_tip string resource.
                            doEvent(GxqEventNormalModel.EVENT_NO_BUTTON_TITLE, new GxqDialogNoBtnTitleParam("为什么快取需要0.01元", mActivity.getResources().getString(R.string.gxq_fund_fast_take_cash_tip)));
                        }
                    });
                }

                // Only the supportRapid branch converts its message through Html.fromHtml, so the
                // img tag turns into a scaled image span. The plain "not supported" text is set as
                // is.
                msg = Html.fromHtml(msg.toString(), getImageGetterInstance(), null);
            }

            TextView tv = (TextView) findView(R.id.gxq_tv_warning);
            tv.setText(msg);
            // INVISIBLE keeps the warning's space in the layout when fast redemption is allowed.
            tv.setVisibility(isSupportRapid ? View.INVISIBLE : View.VISIBLE);


            TextView tv1 = (TextView) findView(R.id.gxq_tv_fast_redeem_title);
            // The darker ARGB grey marks the fast title as active, the lighter one as disabled.
            tv1.setTextColor(isSupportRapid ? 0xFF606060 : 0xFF999999);

            findView(R.id.gxq_rl_fast_redeem).setEnabled(isSupportRapid);
        }

        @Override
        protected void onConvertData(GxqFundRedeemVhParam gxqFundRedeemVhParam) {
            // The param is stored before anything else because the row click handler sends this
            // field. The texts are filled before checkRedeemStatus, which then recolours the fast
            // title they set.
            this.iFundRedeemParam = gxqFundRedeemVhParam;

            setFastRedeemInfo(iFundRedeemParam);
            setNormalRedeemInfo(iFundRedeemParam);
            checkRedeemStatus(iFundRedeemParam);
        }

        /**
         * Example: true with tips "T+0" gives "快速取现 (T+0)", with the bracketed part sized to
         * 13.333333sp converted to px. Null or empty tips leave just the label and its trailing
         * space.
         */
        private CharSequence createRedeemTitle(boolean isFastRedeem, String tips) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append(isFastRedeem ? "快速取现 " : "普通取现 ");

            if(!TextUtils.isEmpty(tips)) {
                SpannableString sstips = new SpannableString("("+tips+")");
                sstips.setSpan(new AbsoluteSizeSpan(AndroidUtils.sp2px(mActivity, 13.333333F)), 0, sstips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(sstips);
            }

            return builder;
        }

        /**
         * With no authInfo the fast row keeps the layout's default title and description;
         * otherwise rapidRedeem supplies both.
         */
        private void setFastRedeemInfo(GxqFundRedeemVhParam gxqFundRedeemVhParam) {
            GxqTTFundRedeemAuthBean authInfo = (GxqTTFundRedeemAuthBean) gxqFundRedeemVhParam.authInfo;
            if (authInfo == null) {
                return;
            }

            setTextToTextView(R.id.gxq_tv_fast_redeem_title, createRedeemTitle(true, authInfo.rapidRedeem.tips));
            setTextToTextView(R.id.gxq_tv_fast_redeem_desc, authInfo.rapidRedeem.desc);
        }

        /**
         * This mirrors setFastRedeemInfo, reading normalRedeem instead.
         */
        private void setNormalRedeemInfo(GxqFundRedeemVhParam gxqFundRedeemVhParam) {
            GxqTTFundRedeemAuthBean authInfo = (GxqTTFundRedeemAuthBean) gxqFundRedeemVhParam.authInfo;
            if (authInfo == null) {
                return;
            }

            setTextToTextView(R.id.gxq_tv_normal_redeem_title, createRedeemTitle(false, authInfo.normalRedeem.tips));
            setTextToTextView(R.id.gxq_tv_normal_redeem_desc, authInfo.normalRedeem.desc);
        }
    }
}
