/*
 * Builds and drives the buy bar of a product screen: a buy button, an optional calculator button,
 * a label and a count text, all inflated from one layout. init must run first, because every other
 * method uses the views it looks up. The click setters wrap their actions in OnTimerClickListener
 * and send events through the view helper. setBuyBtnState and setFundBuyBtnState turn an integer
 * sell status into the button's enabled state, the label text, whether the calculator button shows
 * and whether the count text shows. showCaculateBtn links the calculator listener to those state
 * methods: they only change the calculator's visibility after a listener has been set.
 */
package com.garvazo.utils.views;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;
import com.garvazo.utils.eventmodel.GxqEventTradeModel;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqCaculateViewHelper;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.JavaUtils;

public class GxqPrdBuyBtnView implements IObject {
    private AbsGxqViewHelper mVh;
    private View mBuyBtn;
    private View mCaculateBtn;
    private View mBuyView;
    private TextView mTvCounts;
    private TextView mTvBuy;
    private boolean showCaculateBtn;
    /**
     * Holds any object for the caller. This class itself never reads it.
     */
    private Object mTag;

    public GxqPrdBuyBtnView(AbsGxqViewHelper vh) {
        this.mVh = vh;
    }

    public View getBuyView() {
        return mBuyView;
    }

    @Override
    public void init() {
        // Inflated with no parent. The caller gets it through getBuyView and adds it to a layout.
        mBuyView = View.inflate(mVh.getActivity(), R.layout.gxq_market_applay_layout, null);
        mTvBuy = (TextView) mBuyView.findViewById(R.id.gxq_market_applay_book_tv);
        mTvCounts = (TextView) mBuyView.findViewById(R.id.gxq_market_applay_amount_tv);
        mCaculateBtn = mBuyView.findViewById(R.id.gxq_market_applay_book_calculate_btn);
        mBuyBtn = mBuyView.findViewById(R.id.gxq_market_applay_book_btn);
    }

    public void setOnCaculateBtn(View.OnClickListener l) {
        // A null listener both hides the calculator button and stops the state methods from
        // showing it again.
        this.showCaculateBtn = l != null;
        this.mCaculateBtn.setOnClickListener(l);

        showCaculate(showCaculateBtn);
    }

    public void showCaculate(boolean show) {
        mCaculateBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCaculateParam(final GxqCaculateViewHelper.CalulateParam param, final String reportEvent) {
        setOnCaculateBtn(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // Opens the calculator dialog event with the given parameters, then reports
                // reportEvent only when it is non-empty.
                mVh.doEvent(GxqEventNormalModel.EVENT_DAILOG_CACULATOR, param);
                if (!TextUtils.isEmpty(reportEvent)) {
                    mVh.reportEventToUmeng(reportEvent);
                }
            }
        });
    }

    public void setBuyParam(final int prdSellStatus, final IEventFlower.IEventParam param, final String reportEvent) {
        setOnBuyClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // When param is null a click does nothing at all, and no event is reported.
                if (param != null) {
                    // Status 1 goes straight to the purchase event. Any other status sends a
                    // state-check event that carries the status instead.
                    if (prdSellStatus == 1) {
                        mVh.doEvent(GxqEventTradeModel.BUY_PRD, param);
                    } else {
                        mVh.doEvent(GxqEventPrdModel.PRD_BUY_STATE_CHECK, new GxqEventPrdModel.BuyStateCheckParam(prdSellStatus));
                    }
                    if (!TextUtils.isEmpty(reportEvent)) {
                        mVh.reportEventToUmeng(reportEvent);
                    }
                }
            }
        });
    }

    public void jumpToBuyPrd(final AppJumpBean jump) {
        // Replaces any listener set earlier by setBuyParam, because the button holds only one
        // listener.
        setOnBuyClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                jump.doAppJumpAction();
            }
        });
    }

    public void setOnBuyClickListener(View.OnClickListener l) {
        mBuyBtn.setOnClickListener(l);
    }

    /**
     * When leftMoney is zero or negative, btnTxt comes back unchanged. Otherwise the remaining
     * amount is appended, except for sellType 5, and everything after the original text is drawn
     * at 13dip. For example, with "购买" (two characters) the span runs from index 2 to the end. For
     * type 5 the title equals btnTxt, so the span is empty.
     */
    private CharSequence createBuyWidthLeftMoney(CharSequence btnTxt, double leftMoney, int sellType) {
        if (leftMoney > 0) {
            String btnTitle;
            if (sellType == 5) {
                btnTitle = btnTxt + "";
            } else {
                btnTitle = btnTxt + "(剩余" + JavaUtils.getMoneyFormate(leftMoney) + "元)";
            }
            SpannableString string = new SpannableString(btnTitle);
            string.setSpan(new AbsoluteSizeSpan(13, true), btnTxt.length(), btnTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            btnTxt = string;
        }
        return btnTxt;
    }

    public void setFundBuyBtnState(final int sellStatus, CharSequence btnTxt, double leftMoney, String applayCounts) {
        // Statuses 1, 2 and 5 enable the button. Case 3 has no break, so it falls into default: it
        // gets the remaining-amount text but a disabled button. Any other status disables the
        // button and leaves the text as given.
        switch (sellStatus) {
            case 2:
                mBuyBtn.setEnabled(true);
                btnTxt = createBuyWidthLeftMoney(btnTxt, leftMoney, sellStatus);
                break;
            case 3:
                btnTxt = createBuyWidthLeftMoney(btnTxt, leftMoney, sellStatus);
            default:
                mBuyBtn.setEnabled(false);
                break;
            case 5:
                mBuyBtn.setEnabled(true);
                btnTxt = createBuyWidthLeftMoney(btnTxt, leftMoney, sellStatus);
                break;
            case 1:
                mBuyBtn.setEnabled(true);
                btnTxt = createBuyWidthLeftMoney(btnTxt, leftMoney, sellStatus);
                break;
        }

        if (showCaculateBtn) {
            // Statuses 3 and 4 hide the calculator button and all others show it, but only when a
            // calculator listener was set.
            if (4 == sellStatus || 3 == sellStatus) {
                mCaculateBtn.setVisibility(View.GONE);
            } else {
                mCaculateBtn.setVisibility(View.VISIBLE);
            }
        }
        mTvBuy.setText(btnTxt);

        //申购份额文本处理
        if (TextUtils.isEmpty(applayCounts) || sellStatus == 2) {
            mTvCounts.setVisibility(View.GONE);
        } else {
            mTvCounts.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden.
        mTvCounts.setText(applayCounts);
    }


    /**
     * Uses the same status mapping as setFundBuyBtnState. The only difference is that here the
     * count text depends on applayCounts alone.
     */
    public void setBuyBtnState(final int sellStatus, CharSequence btnTxt, double leftMoney, String applayCounts) {
        switch (sellStatus) {
            case 1:
                mBuyBtn.setEnabled(true);
                btnTxt = createBuyWidthLeftMoney(btnTxt, leftMoney, sellStatus);
                break;
            case 5:
                mBuyBtn.setEnabled(true);
                btnTxt = createBuyWidthLeftMoney(btnTxt, leftMoney, sellStatus);
                break;
            case 2:
                mBuyBtn.setEnabled(true);
                btnTxt = createBuyWidthLeftMoney(btnTxt, leftMoney, sellStatus);
                break;
            case 3:
                btnTxt = createBuyWidthLeftMoney(btnTxt, leftMoney, sellStatus);
            default:
                mBuyBtn.setEnabled(false);
                break;
        }

        if (showCaculateBtn) {
            if (4 == sellStatus || 3 == sellStatus) {
                mCaculateBtn.setVisibility(View.GONE);
            } else {
                mCaculateBtn.setVisibility(View.VISIBLE);
            }
        }
        mTvBuy.setText(btnTxt);

        //申购份额文本处理
        if (TextUtils.isEmpty(applayCounts)) {
            mTvCounts.setVisibility(View.GONE);
        } else {
            mTvCounts.setVisibility(View.VISIBLE);
        }
        mTvCounts.setText(applayCounts);
    }

    @Override
    public void recycle() {

    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }
}
