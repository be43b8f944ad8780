/*
 * Shows one bank card's details, passed in through BankCardInfoParam: its name, number, icon, a
 * rounded background in the card's colour, and its per-transaction and daily limits. A "more"
 * button in the header opens an overlay menu. Its unbind buttons are shown only for the platform
 * codes found in the card's bindPlatforms list. Choosing a button hides the menu and then starts
 * an unbind event or shows a one-button dialog. onRequestRefreshView has to run before the menu
 * can open, because showShadow does nothing until mBankCardInfoparam is set. Pressing back while
 * the menu is open closes the menu instead of leaving the screen.
 */
package com.garvazo.viewhelpers;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqParamUtils;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.ArrayList;

/**
 * 银行卡详情
 */
@JfzViewHelperKeyTag(eventId = 20029)
public class GxqBankDetailsViewHelper extends AbsGxqActivityViewHelper implements View.OnClickListener {

    private View mBodyView;
    private VH mHolder;
    private TextView mTvTips, mTvDailyTransLimit, mTvOneTransLimit;
    /**
     * Null until onRequestRefreshView runs. bindData, the menu and the unbind actions all read the
     * card from here.
     */
    private BankCardInfoParam mBankCardInfoparam;
    /**
     * Overlay for the "more" menu. Its visibility is the open/closed state checked by backPress,
     * showShadow and hidenShadow.
     */
    private RelativeLayout mRlMoreMenu;
    private LinearLayout mLlMoreBtnLayout;
    private TextView mTvWarning;

    @Override protected View getBodyView() {
        return mBodyView;
    }

    @Override protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_bank_details, null);
        // initView fills the holder and menu fields, so it must run before anything reads them.
        initView(mBodyView);
        initHeader();
        setToBodyView();
    }

    private void initHeader() {
        mHeader.setTitle(R.string.gxq_the_details_of_banks);
        // The header's right button opens the unbind menu. bindData later enables or disables that
        // button depending on whether the card is bound to any platform.
        mHeader.enableRightView(true, R.drawable.gxq_bank_header_more_bg, new OnTimerClickListener() {
            @Override protected void onClicked(View v) {
                showBankMenu();
            }
        });
    }

    private void initView(View v) {
        mHolder = new VH();
        mHolder.imBankIcon = (JfzImageView) v.findViewById(R.id.gxq_bank_icon);
        mHolder.tvBankNumber = (TextView) v.findViewById(R.id.gxq_bank_number);
        mHolder.tvBankName = (TextView) v.findViewById(R.id.gxq_bank_name);
        mHolder.vBgView = v.findViewById(R.id.gxq_bank_bg);

        mTvTips = (TextView) v.findViewById(R.id.gxq_use_tips);
        mTvDailyTransLimit = (TextView) v.findViewById(R.id.gxq_bank_dailytranslimit_num);
        mTvOneTransLimit = (TextView) v.findViewById(R.id.gxq_bank_onetranslimit_num);

        mRlMoreMenu = (RelativeLayout) v.findViewById(R.id.gxq_bank_more_menu_layout);
        // A tap on the overlay outside the buttons goes to onClick, where it closes the menu just
        // as the cancel button does.
        mRlMoreMenu.setOnClickListener(this);
        mLlMoreBtnLayout = (LinearLayout) v.findViewById(R.id.gxq_bank_more_btn_layout);

        mTvWarning = (TextView) v.findViewById(R.id.gxq_tv_bank_warning);
        mTvWarning.setOnClickListener(this);
        v.findViewById(R.id.gxq_bank_cancle_btn).setOnClickListener(this);
        v.findViewById(R.id.gxq_bank_unbind_p2p_btn).setOnClickListener(this);
        v.findViewById(R.id.gxq_bank_unbind_fund_btn).setOnClickListener(this);
        v.findViewById(R.id.gxq_bank_unbind_tt_fund_btn).setOnClickListener(this);

    }

    @Override protected void onRecycle() {}

    @Override protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
    }

    @Override protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode,
            String errorMsg) {
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // bindData dereferences this value straight away, so the caller must pass a non-null
        // BankCardInfoParam.
        mBankCardInfoparam = (BankCardInfoParam) param;
        bindData();
    }
    
    @Override public boolean backPress() {
        boolean isManage = true;
        // While the menu is showing, back only closes the menu and the method returns true.
        // Otherwise the base class handles the press.
        if (mRlMoreMenu.getVisibility() == View.VISIBLE) {
            hidenShadow();
        }else {
            isManage = super.backPress();
        }
        return isManage;
    }

    private void bindData() {

        mHolder.tvBankName.setText(mBankCardInfoparam.getItems().getBankName());
        mHolder.tvBankNumber.setText(mBankCardInfoparam.getItems().getCardNumber());
        mHolder.imBankIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(
                mBankCardInfoparam.getItems().getCardIcon()
        ).build());

        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(mBankCardInfoparam.getItems().getCardColor());
        // GradientDrawable takes its corner radius in pixels, so the rounding does not scale with
        // screen density.
        gdDefault.setCornerRadius(14.0f);
        mHolder.vBgView.setBackgroundDrawable(gdDefault);

        mTvTips.setText(R.string.tips_for_gxq);
        mTvWarning.setText("资金同卡进出，基金资产未赎回前请勿销卡");
        mTvOneTransLimit.setText(getOneTransLimit());
        mTvDailyTransLimit.setText(getDailyTransLimit());
        // The menu button is enabled only when the card is bound to at least one platform; an
        // empty list disables it.
        mHeader.enableRightView(!mBankCardInfoparam.items.bindPlatforms.isEmpty());
    }

    /**
     * Returns an empty string and shows an error toast when the card has no supported-bank config.
     * Otherwise it returns oneTransLimit followed by 万, so a limit of 5 gives "5万".
     */
    private String getOneTransLimit() {
        String text = "";
        GxqCommonSyncAppData.SupportedBank supportedBank = mBankCardInfoparam.getItems().getSuppotedBank();
        if (supportedBank == null) {
            showErrorToast("配置信息错误，请重启应用");
            return text;
        }

        text = mBankCardInfoparam.items.oneTransLimit + "万";
        return text;
    }

    /**
     * Follows the same rule as getOneTransLimit but uses dailyTransLimit. Because bindData calls
     * both methods, a missing config shows the toast twice.
     */
    private String getDailyTransLimit() {
        String text = "";
        GxqCommonSyncAppData.SupportedBank supportedBank = mBankCardInfoparam.getItems().getSuppotedBank();
        if (supportedBank == null) {
            showErrorToast("配置信息错误，请重启应用");
            return text;
        }

        text = mBankCardInfoparam.items.dailyTransLimit + "万";
        return text;
    }

    /**
     * Caches the views on the card face that bindData fills in.
     */
    public static class VH {
        public JfzImageView imBankIcon;
        public TextView tvBankNumber;
        public TextView tvBankName;
        public View vBgView;
    }

    /**
     * Event parameter that carries the bank card to show. The card can be replaced later through
     * setItems.
     */
    public static class BankCardInfoParam implements IEventFlower.IEventParam {
        private GxqParamUtils.BaseBankcardItem items;

        public GxqParamUtils.BaseBankcardItem getItems() {
            return items;
        }

        public BankCardInfoParam(GxqParamUtils.BaseBankcardItem items) {
            super();
            setItems(items);
        }

        public void setItems(GxqParamUtils.BaseBankcardItem items) {
            this.items = items;
        }
    }
    
    
    private void showBankMenu() {
        // Reports the tracking key for opening the menu before the overlay is shown.
        reportEventToUmeng("V3_T3_EVENT_07_04_01");
        showShadow();
    }

    /**
     * Each unbind button closes the menu before it starts its action. The two fund buttons report
     * the same tracking key.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gxq_tv_bank_warning:
                //点击"警告"
                reportEventToUmeng("V3_T3_EVENT_07_04_05");
                break;
            case R.id.gxq_bank_more_menu_layout:
            case R.id.gxq_bank_cancle_btn:  //取消隐藏
                reportEventToUmeng("V3_T3_EVENT_07_04_03");
                hidenShadow();
                break;
            case R.id.gxq_bank_unbind_tt_fund_btn:
                reportEventToUmeng("V3_T3_EVENT_07_04_04");
                hidenShadow();
                unbindTTFundCard();
                break;
            case R.id.gxq_bank_unbind_fund_btn: //基金
                reportEventToUmeng("V3_T3_EVENT_07_04_04");
                hidenShadow();
                unbindFundPurchaseCard();
                break;
            case R.id.gxq_bank_unbind_p2p_btn:
                reportEventToUmeng("V3_T3_EVENT_07_04_02");
                hidenShadow();
                unbindP2pCard();
                break;
        }
    }
    
    private void showShadow() {
        // Does nothing until card data has arrived or while the menu is already showing. The
        // button visibility is worked out again each time the menu opens.
        if (mBankCardInfoparam != null && mRlMoreMenu.getVisibility() != View.VISIBLE) {
            mLlMoreBtnLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.gxq_more_invite);
            mRlMoreMenu.setVisibility(View.VISIBLE);
            mLlMoreBtnLayout.setAnimation(animation);
            ArrayList<Integer> bindPlatforms = mBankCardInfoparam.items.bindPlatforms;
            // Each button is matched to one platform code: 7 for the fund button, 6 for the tt
            // fund button and 2 for the p2p button. For example, bindPlatforms [2, 7] shows the
            // p2p and fund buttons and hides the tt fund button.
            mLlMoreBtnLayout.findViewById(R.id.gxq_bank_unbind_fund_btn).setVisibility(bindPlatforms.contains(Integer.valueOf(7))?View.VISIBLE:View.GONE);
            mLlMoreBtnLayout.findViewById(R.id.gxq_bank_unbind_tt_fund_btn).setVisibility(bindPlatforms.contains(Integer.valueOf(6))?View.VISIBLE:View.GONE);
            mLlMoreBtnLayout.findViewById(R.id.gxq_bank_unbind_p2p_btn).setVisibility(bindPlatforms.contains(Integer.valueOf(2))?View.VISIBLE:View.GONE);
        }
    }
    
    private void hidenShadow() {
        // The overlay stays VISIBLE until the exit animation ends and the listener sets it to
        // GONE. Until then, backPress and showShadow still see the menu as open.
        if (mRlMoreMenu.getVisibility() != View.GONE) {
            mLlMoreBtnLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.gxq_more_invite_gone);
            mLlMoreBtnLayout.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}

                @Override public void onAnimationRepeat(Animation animation) {}

                @Override public void onAnimationEnd(Animation animation) {
                    mRlMoreMenu.setVisibility(View.GONE);
                }
            });
        }
    }
    
    /**
     * 请求基金解绑
     */
    private void unbindFundPurchaseCard() {
        GxqParamUtils.BaseBankcardItem items = mBankCardInfoparam.getItems();
        if (items != null) {
            // Asks for an unbind with platform code 7, the same code that made this button
            // visible. The result reaches the callback below.
            GxqUnbindBankCardViewHelper.UnbindUserBankParam param = new GxqUnbindBankCardViewHelper.UnbindUserBankParam(7, items.getBankName(), items.bankAccount);
            doEvent(20016, param, new IEventFlower.OnEventCallback() {
                @Override public boolean onEventOver(int eventId, boolean isForce, int stateCode, IEventFlower.IEventParam param) {
                    // Only state code 2 passes code 2 back to this screen's caller and closes the
                    // activity. Any other code leaves the screen open.
                    if (2 == stateCode) {
                        eventOver(null, 2);
                        mActivity.finish();
                    }
                    return true;
                }
            });
        }
    }
    
    /**
     * 请求p2p解绑
     */
    private void unbindP2pCard() {
        GxqParamUtils.BaseBankcardItem items = mBankCardInfoparam.getItems();
        if (items != null) {
            // Works the same way as the fund unbind but with platform code 2, matching the p2p
            // button's visibility rule.
            GxqUnbindBankCardViewHelper.UnbindUserBankParam param = new GxqUnbindBankCardViewHelper.UnbindUserBankParam(2, items.getBankName(), items.bankAccount);
            doEvent(20016, param, new IEventFlower.OnEventCallback() {
                @Override public boolean onEventOver(int eventId, boolean isForce, int stateCode, IEventFlower.IEventParam param) {
                    if (2 == stateCode) {
                        eventOver(null, 2);
                        finish();
                    }
                    return true;
                }
            });
        }
    }
    private void unbindTTFundCard() {
        // The tt fund button does not unbind anything directly. It opens a one-button dialog
        // showing the description text held in the server info.
        GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam p = new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mApplication.getGxqServerInfo().ttfundUnBindDesc);
        doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, p);
    }
}
