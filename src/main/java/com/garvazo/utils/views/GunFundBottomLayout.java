/*
 * Builds a horizontal bar of fund-detail bottom buttons, adding one child view for each
 * ButtonStatus given to addButtongByStatus. The status kind picks both a view builder and layout
 * params: the collect and customer-service buttons get fixed widths, and most action buttons share
 * the leftover width by weight. Clicks go through setBottomButtonClick, which runs the status's
 * jump action, opens a DingtouDialog for NEW_VOTE, or handles the disabled case. The panic-buy
 * view runs a CountDownTimer kept in mTimer; destory cancels it, and building a new panic-buy view
 * cancels the previous timer first.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.dialog.DingtouDialog;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.MQUtils;
import com.garvazo.utils.database.GxqDatabaseManager;
import com.garvazo.utils.database.entity.OptionalEntity;
import com.garvazo.utils.requestparam.fundpurchase.optional.GxqAddOptionalFundParams.FundTime;
import com.garvazo.utils.requestparam.user.property.GxqFundPropertyDetailParam.BottomButtonStatus;
import com.garvazo.utils.requestparam.user.property.GxqFundPropertyDetailParam.ButtonStatus;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.app.util.JLog;

import garvazo.glibrary.R;

import java.util.ArrayList;
import java.util.List;

public class GunFundBottomLayout extends LinearLayout {
    /**
     * Used only to report the collect click event; while it is null, tapping the collect button
     * does nothing.
     */
    private AbsGxqViewHelper mVh;

    public GunFundBottomLayout(Context context) {
        this(context, null);
    }

    public GunFundBottomLayout(Context context, AttributeSet attrs) {
        // Every constructor ends in the three-argument one, so init runs exactly once per
        // instance.
        this(context, attrs, -1);
    }

    public GunFundBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only the orientation is fixed here; children are added later by addButtongByStatus.
     */
    private void init() {
        setOrientation(HORIZONTAL);

    }

    public void setViewHelper(AbsGxqViewHelper vh) {
        this.mVh = vh;
    }

    /**
     * Appends to any existing children and never clears them, so calling it twice adds the buttons
     * twice. isDefault is passed on as allrowNull and decides how disabled buttons behave.
     * Example: [COLL, PURCHASE, VOTE] gives a fixed 180-dimension collect button, then purchase
     * and vote with weight 1 each, splitting the remaining width equally.
     */
    public void addButtongByStatus(String proCode, boolean isDefault, ButtonStatus... status) {
        for (int i = 0; i < status.length; i++) {
            ButtonStatus bts = status[i];
            View view = null;
            LayoutParams lp = null;
            BottomButtonStatus bottonStatus = bts.getButtonStatus();
            switch (bottonStatus) {
                case CUSTOMER_SERVICE:
                    view = getLeftButton(proCode, bts, 1);
                    lp = new LayoutParams(
                            getContext().getResources().getDimensionPixelOffset(
                                    R.dimen.jfz_ui_px_180),
                            LayoutParams.MATCH_PARENT);
                    break;
                case COLL:
                    view = getLeftButton(proCode, bts, 0);
                    lp = new LayoutParams(
                            getContext().getResources().getDimensionPixelOffset(
                                    R.dimen.jfz_ui_px_180),
                            LayoutParams.MATCH_PARENT);
                    // A divider is added only when a child already precedes COLL. CUSTOMER_SERVICE
                    // followed by COLL gets a grey 2-dimension separator between them; COLL placed
                    // first gets none.
                    if (getChildCount() > 0) {
                        TextView line = new TextView(getContext());
                        LayoutParams linelp = new LayoutParams(
                                getContext().getResources().getDimensionPixelOffset(
                                        R.dimen.jfz_ui_px_2), LayoutParams.MATCH_PARENT
                        );
                        line.setBackgroundColor(getResources().getColor(R.color.jfz_f2f2f2));
                        addView(line, linelp);
                    }
                    break;
                case SUBSCRIPTION:
                case PURCHASE:
                    view = getDoubleTextView(bts, com.garvazo.activity.R.drawable.gxq_fund_details_click_1, isDefault);
                    lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                    lp.weight = 1;
                    break;
                case CLOSED_PERIOD:
                case STOP_PURCHASE:
                case STOP_REDEMPTION:
                case STOP_TRANSACTION:
                case REDEMPTION:
                case PURCHASE_FEE:
                    view = getSingleTextView(bts, com.garvazo.activity.R.drawable.gxq_fund_details_click_1, null, isDefault);
                    lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                    // REDEMPTION and STOP_REDEMPTION take a fixed 360-dimension width with no
                    // weight, and the break below skips the weight line. REDEMPTION also gets a
                    // white background and dark text, overriding the white text that
                    // getSingleTextView set.
                    if (bottonStatus == BottomButtonStatus.REDEMPTION || bottonStatus == BottomButtonStatus.STOP_REDEMPTION) {
                        if (bottonStatus == BottomButtonStatus.REDEMPTION) {
                            view.setBackgroundColor(Color.WHITE);
                            ((TextView) view).setTextColor(getResources().getColor(R.color.gxq_color_ff333333));
                        }
                        lp.width = getContext().getResources().getDimensionPixelOffset(
                                R.dimen.jfz_ui_px_360);
                        break;
                    }
                    lp.weight = 1;
                    break;
                case VOTE:
                case NEW_VOTE:
                    // The marker text is passed so that long labels containing it are split over
                    // two lines in a smaller size.
                    view = getSingleTextView(bts, com.garvazo.activity.R.drawable.gxq_fund_details_click_2, "定投", isDefault);
                    lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                    lp.weight = 1;
                    break;
                case ACTIVITY_PROGRESS_BAR:
                    view = getPanicBuy(bts);
                    // This fills the bar's width, so the panic-buy view is normally the only
                    // child.
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                    break;
                // Unknown statuses leave view null and are only logged, so nothing is added for
                // them.
                default:
                    JLog.d("Button status is error");
                    break;
            }
            if (view != null && lp != null) {
                addView(view, lp);
            }
        }
    }

    /**
     * which 0 builds the collect button and any other value builds customer service. Both are an
     * icon centred above a label inside a white RelativeLayout.
     */
    private View getLeftButton(final String proCode, final ButtonStatus bt, final int which) {
        RelativeLayout rootView = new RelativeLayout(getContext());
        final Resources resources = getContext().getResources();
        RelativeLayout childView = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams childLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        childLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.jfz_ui_px_76),
                resources.getDimensionPixelOffset(R.dimen.jfz_ui_px_76));
        iconLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        final TextView topIcon = new TextView(getContext());
        if (which == 0) {
            topIcon.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_fund_coll_normal);
        } else {
            // The customer-service icon is chosen in the MQUtils callback. It shows the badge
            // variant when MQ messages are pending or the unread feedback count is above zero, and
            // the icon has no background until the callback runs.
            MQUtils.getInstance(getContext()).hasMQMessage(isMQMessage -> {
                if (isMQMessage || GxqBaseApplication.getInstance().getUserInfo().getUnreadFeedbackMsgNumber() > 0) {
                    topIcon.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_customer_service2);
                } else {
                    topIcon.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_customer_service);
                }
            });
        }
        // The ids let the label be placed with a BELOW rule. Each left button reuses the same ids,
        // but each pair lives in its own RelativeLayout.
        topIcon.setId(com.garvazo.activity.R.id.coll_icon);
        RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLP.addRule(RelativeLayout.BELOW, com.garvazo.activity.R.id.coll_icon);
        textLP.topMargin = resources.getDimensionPixelOffset(R.dimen.jfz_ui_px_16);
        TextView bottomText = new TextView(getContext());
        bottomText.setId(com.garvazo.activity.R.id.coll_text);

        if (which == 0) {
            bottomText.setText("收藏");
        } else {
            bottomText.setText("客服");
        }
        bottomText.setGravity(Gravity.CENTER);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.jfz_text_size_38px));
        bottomText.setTextColor(resources.getColor(R.color.jfz_606060));

        childView.addView(topIcon, iconLP);
        childView.addView(bottomText, textLP);

        rootView.addView(childView, childLP);
        rootView.setBackgroundColor(Color.WHITE);

        if (which == 0) {
            // The initial icon reflects the local optional database.
            setCollStatus(topIcon, proCode);
            rootView.setOnClickListener(view -> {
                if (mVh != null) {
                    mVh.reportEventToUmeng("V3_fund_EVENT_03_007");
                    // The entity counts as collected only if it exists with status 1.
                    // uploadOptionals receives !isAdd, so a tap toggles the state. The time sent
                    // is the stored date of an existing entity, otherwise the current epoch
                    // seconds.
                    boolean isAdd = false;
                    OptionalEntity entity = GxqDatabaseManager.getInstance(getContext()).hasFundEntityInOptional(proCode);
                    if (entity != null && entity.getStatus() == 1) {
                        isAdd = true;
                    }
                    List<FundTime> list = new ArrayList<>();
                    FundTime time = new FundTime();
                    time.code = proCode;
                    time.time = (entity != null ? entity.getDate() : System.currentTimeMillis() / 1000) + "";
                    list.add(time);
                    // The callback re-reads the database whatever the success flag is, so the icon
                    // follows the stored state, not the tap.
                    GxqBaseApplication.getInstance().getUserManager().uploadOptionals(list, !isAdd, success -> {
                        setCollStatus(topIcon, proCode);
                    });
                }
            });
        } else {
            // allrowNull is true here, so a disabled customer-service status still consumes clicks
            // through a no-op listener.
            setBottomButtonClick(rootView, bt, true);
        }
        return rootView;
    }

    /**
     * Reads the database synchronously on the calling thread and picks the selected or normal
     * icon.
     */
    private void setCollStatus(TextView topIcon, String proCode) {
        boolean isAdd = false;
        OptionalEntity entity = GxqDatabaseManager.getInstance(getContext()).hasFundEntityInOptional(proCode);
        if (entity != null && entity.getStatus() == 1) {
            isAdd = true;
        }
        topIcon.setBackgroundResource(isAdd ? com.garvazo.activity.R.drawable.gxq_fund_coll_select
                : com.garvazo.activity.R.drawable.gxq_fund_coll_normal);
    }

    /**
     * Example with the marker "定投": "定投ABCDEF" (length 8, no newline) becomes "定投ABC\nDEF" in the
     * 36-dimension size. Text without the marker, or only 5 characters long or shorter, is shown
     * as is in the 48-dimension size. Empty text leaves the button blank, but it still gets its
     * background and click handling.
     */
    private TextView getSingleTextView(ButtonStatus bt, int bgRes, String contains, boolean isDefault) {
        TextView buttonView = new TextView(getContext());
        if (!TextUtils.isEmpty(bt.text)) {
            if (!TextUtils.isEmpty(contains) && bt.text.contains(contains) && bt.text.length() > 5) {
                if (!bt.text.contains("\n")) {
                    buttonView.setText(
                            bt.text.substring(0, 5) + "\n" + bt.text.substring(5, bt.text.length()));
                } else {
                    buttonView.setText(bt.text);
                }
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(R.dimen.jfz_ui_px_36));
            } else {
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(R.dimen.jfz_ui_px_48));
                buttonView.setText(bt.text);
            }
        }
        buttonView.setBackgroundResource(bgRes);
        setBottomButtonClick(buttonView, bt, isDefault);
        buttonView.setGravity(Gravity.CENTER);
        // White text is always set here, so callers that want another colour must set it after
        // this returns, as REDEMPTION does.
        buttonView.setTextColor(getContext().getResources().getColor(R.color.jfz_ffffffff));
        return buttonView;
    }

    /**
     * The fee line follows this order: bottomText wins; otherwise, with no fee, discountFee is
     * shown alone; otherwise the fee is shown prefixed, or struck through and followed by a tab
     * and discountFee. When every field is empty, the views keep the layout's inflated visibility.
     */
    private View getDoubleTextView(ButtonStatus bt, int bgRes, boolean isDefault) {
        View view = View.inflate(getContext(), com.garvazo.activity.R.layout.gxq_bottom_button_28, null);
        view.setBackgroundResource(bgRes);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView feeText = (TextView) view.findViewById(com.garvazo.activity.R.id.fee_text);
        if (!TextUtils.isEmpty(bt.text)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bt.text);
        }
        if (!TextUtils.isEmpty(bt.bottomText)) {
            feeText.setVisibility(View.VISIBLE);
            feeText.setText(bt.bottomText);
        } else if (TextUtils.isEmpty(bt.fee)) {
            if (!TextUtils.isEmpty(bt.discountFee)) {
                feeText.setVisibility(View.VISIBLE);
                feeText.setText(bt.discountFee);
            }
        } else {
            if (TextUtils.isEmpty(bt.discountFee)) {
                feeText.setVisibility(View.VISIBLE);
                feeText.setText("费率 " + bt.fee);
            } else {
                // Example: fee "1.5%" and discount "0.15%" give "费率 1.5%\t0.15%". The span runs
                // from 3 to 7 because the prefix "费率 " is three characters, so only "1.5%" is
                // struck through.
                SpannableString sp = new SpannableString("费率 " + bt.fee + '\t' + bt.discountFee);
                if (!TextUtils.isEmpty(bt.discountFee)) {
                    sp.setSpan(new StrikethroughSpan(),
                            3, bt.fee.length() + 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                feeText.setVisibility(View.VISIBLE);
                feeText.setText(sp);
            }
        }

        setBottomButtonClick(view, bt, isDefault);
        return view;
    }

    /**
     * Holds only the most recent panic-buy countdown, so earlier ones must be cancelled before it
     * is replaced.
     */
    private CountDownTimer mTimer;

    private View getPanicBuy(ButtonStatus bt) {
        View view = View.inflate(getContext(), com.garvazo.activity.R.layout.gxq_bottom_button_panic_buy, null);
        TextView progressHint = (TextView) view.findViewById(com.garvazo.activity.R.id.panic_progress_hint);
        ProgressBar progressBar = (ProgressBar) view.findViewById(com.garvazo.activity.R.id.panic_progress_bar);
        TextView progressNumber = (TextView) view.findViewById(com.garvazo.activity.R.id.panic_progress_number);
        LinearLayout buyLayout = (LinearLayout) view.findViewById(com.garvazo.activity.R.id.buy_click_layout);
        final TextView buyButton = (TextView) view.findViewById(com.garvazo.activity.R.id.panic_buy_bt_text);
        final TextView butTime = (TextView) view.findViewById(com.garvazo.activity.R.id.panic_buy_time);

        buyLayout.setBackgroundResource(com.garvazo.activity.R.drawable.gxq_fund_details_click_1);

        if (!TextUtils.isEmpty(bt.processTip)) {
            progressHint.setText(bt.processTip);
        }
        // Progress is applied only within 0..100. The bar takes the truncated int while the label
        // shows the raw value, so 45.6 gives bar 45 and text "45.6%".
        if (bt.process >= 0 && bt.process <= 100) {
            progressBar.setProgress((int) bt.process);
            progressNumber.setText(bt.process + "%");
        }
        if (!TextUtils.isEmpty(bt.text)) {
            buyButton.setText(bt.text);
        }
        // Cancelling first keeps at most one countdown updating a view, even when the bar is
        // rebuilt.
        destory();
        if (bt.cutDownTime >= 0) {
            // cutDownTime is in seconds and is converted to milliseconds, with a tick every
            // second. A value of 0 finishes at once and shows 00:00:00.
            mTimer = new CountDownTimer(bt.cutDownTime * 1000, 1000) {
                final String formatString = "距结束 %s";
                @Override
                public void onTick(long millisUntilFinished) {
                    butTime.setText(String.format(formatString, secToTime((int) (millisUntilFinished /1000))));
                }

                @Override
                public void onFinish() {
                    butTime.setText(String.format(formatString, "00:00:00"));
                    cancel();
                }
            };
        }

        buyLayout.setOnClickListener(v -> {
            // If the jump is empty, the click does nothing.
            if (!bt.jump.isEmpty()) {
                bt.jump.doAppJumpAction();
            }
        });
        // mTimer stays null when cutDownTime is negative; the time text then keeps the layout's
        // default.
        if (mTimer != null) {
            mTimer.start();
        }
        return view;
    }

    /**
     * Enabled statuses open DingtouDialog with bean.rows for NEW_VOTE, and run the jump action for
     * everything else. For a disabled status, allrowNull true keeps the view enabled with an empty
     * listener so it swallows taps, while false disables the view.
     */
    private void setBottomButtonClick(View view, final ButtonStatus bean, final boolean allrowNull) {
        if (bean.isEnable()) {
            view.setOnClickListener(v -> {
                if (bean.getButtonStatus() == BottomButtonStatus.NEW_VOTE) {
                    new DingtouDialog(view.getContext(), bean.rows).show();
                } else {
                    bean.jump.doAppJumpAction();
                }
            });
        } else {
            if (allrowNull) {
                view.setEnabled(true);
                view.setOnClickListener(v -> {
                });
            } else {
                view.setEnabled(false);
            }
        }
    }

    /**
     * Formats seconds as HH:MM:SS. 125 gives minute 2, second 5, so "00:02:05". 3725 gives minute
     * 62, then hour 1, minute 2, second 3725-3600-120=5, so "01:02:05". Values of 360000 seconds
     * or more (hour above 99) are capped at "99:59:59", and values of zero or below give
     * "00:00:00".
     */
    private String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + (minute < 10 ? "0" + minute : "" + minute) + ":"
                        + (second < 10 ? "0" + second : "" + second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = (hour < 10 ? "0" + hour : "" + hour) + ":"
                        + (minute < 10 ? "0" + minute : "" + minute) + ":"
                        + (second < 10 ? "0" + second : "" + second);
            }
        }
        return timeStr;
    }

    /**
     * Public so the owner can stop the countdown; a second call finds mTimer null and does
     * nothing.
     */
    public void destory() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
