/*
 * Runs an income calculator dialog hosted by GxqDialogActivity. onInit inflates the layout and
 * hooks the money and day fields to mWatcher and the share-count buttons to onClick.
 * onRequestRefreshView then takes a CalulateParam and picks either the share-count layout (isZDB)
 * or the free-amount layout. It also sets the titles and the isHLB or isXJH flag. After that, each
 * edit recomputes income from the per-day rates held in mParam, while in share-count mode the plus
 * and minus buttons recompute through setZDBData. A refresh must set mParam before any edit or
 * click, since both paths read it.
 */
package com.garvazo.viewhelpers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.JavaUtils;

@JfzViewHelperActivityTag(activityCls=GxqDialogActivity.class)
@JfzViewHelperKeyTag(eventId=GxqEventNormalModel.EVENT_DAILOG_CACULATOR)
public class GxqCaculateViewHelper extends AbsGxqViewHelper implements View.OnClickListener {

    private TextView mBankIncome;
    private EditText mDates;
    private EditText mMoney;
    private TextView mIncome;
    private View mBankRl;// 银行利息左侧的布局
    private TextView mBankTitle;
    private View mMainView;
    private CalulateParam mParam;

    private LinearLayout mZDBLayout;// 招财宝特有的布局
    private LinearLayout mOtherLayout;
    private View mZDBMinusBtn;
    private View mZDBPlusBtn;
    private TextView mZDBHintText;
    private TextView mZDBCount;
    private TextView mZDBTotalMoney;
    private TextView mTvPrdIncomeTitle;

    /**
     * Only onRequestRefreshView sets this, and only to true; it makes mWatcher show the second
     * figure as a range from 0.00 up to the dayRateOffest result.
     */
    private boolean isHLB = false;
    /**
     * When set, mWatcher shows a range from the dayRateOffest result to the dayBankRate result.
     * mWatcher checks it after isHLB, so isHLB takes precedence if both are true.
     */
    private boolean isXJH = false;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam param, int errorType, String errorMsg) {
        return false;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Unchecked cast: the payload for this event is expected to be a CalulateParam, and any
        // other type throws ClassCastException here.
        mParam = (CalulateParam) param;
        // ------------招财宝逻辑------------//
        if(mParam.isZDB){
            mZDBLayout.setVisibility(View.VISIBLE);
            mOtherLayout.setVisibility(View.GONE);
            findViewById(R.id.gxq_caculate_dotted_line1).setVisibility(View.VISIBLE);
            findViewById(R.id.gxq_caculate_dotted_line2).setVisibility(View.VISIBLE);
            findViewById(R.id.gxq_caculate_line1).setVisibility(View.GONE);
            findViewById(R.id.gxq_caculate_line2).setVisibility(View.GONE);
            setZDBData();
        }else{
            mZDBLayout.setVisibility(View.GONE);
            mOtherLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gxq_caculate_dotted_line1).setVisibility(View.GONE);
            findViewById(R.id.gxq_caculate_dotted_line2).setVisibility(View.GONE);
            findViewById(R.id.gxq_caculate_line1).setVisibility(View.VISIBLE);
            findViewById(R.id.gxq_caculate_line2).setVisibility(View.VISIBLE);
        }
        // --------------------------------//

        mDates.setText(Integer.toString(mParam.day));
        // The mDates.setText call just above fires mWatcher, which onInit registered, so the
        // figures are recomputed once mParam already holds the new rates. The bank row is hidden
        // only when there is no bank title and the product is not the isXJH kind.
        if (TextUtils.isEmpty(mParam.bankTitle) && !mParam.isXJH) {
            //没有银行数据
            mBankRl.setVisibility(View.GONE);
        } else {
            //有银行数据
            mBankRl.setVisibility(View.VISIBLE);
            if(mParam.isXJH){
                mBankTitle.setText(mParam.xjhPrdIncomeTitle);// 先锋活期
            }else {
                mBankTitle.setText(mParam.bankTitle);
            }
        }
        // For a non-share-count product with a product title, the bank row is reused for the
        // profit range: it is shown, retitled with gxq_pro_profit, and isHLB switches mWatcher to
        // range output.
        if (!TextUtils.isEmpty(mParam.prdIncomeTitle)) {
            //有第二个收益宝数据
            if(!mParam.isZDB){
                isHLB = true;
                mTvPrdIncomeTitle.setText(mParam.prdIncomeTitle);
                mBankRl.setVisibility(View.VISIBLE);
                mBankTitle.setText(R.string.gxq_pro_profit);
            }
        }
        if(mParam.isZDB){
            mTvPrdIncomeTitle.setText(mParam.prdIncomeTitle);
            // The hint shows the money per share and the share cap, with mMaxCount passed through
            // getCalculateDecimal with 0 digits.
            mZDBHintText.setText("*注:每份金额"+mParam.mStepLenght+"元,"+"最多购买"+ JavaUtils.getCalculateDecimal(mParam.mMaxCount,0)+"份");
        }
        /*
        * 先锋活期产品
        * */
        if (!TextUtils.isEmpty(mParam.xjhPrdIncomeTitle) && mParam.isXJH){
            // For isXJH, this replaces the bank title set above with xjhIncomeTitle.
            isXJH = true;
            mTvPrdIncomeTitle.setText(mParam.xjhPrdIncomeTitle);
            mBankTitle.setText(mParam.xjhIncomeTitle);
        }

    }

    /**
     * total = count × mStepLenght, and each income = yearly rate × total × day / 365, with minRate
     * going to mIncome and maxRate to mBankIncome. Example: count 2, step 1000, day 365 and
     * minRate 0.05 give total 2000 and income 0.05 × 2000 × 365 / 365 = 100, formatted with 2
     * digits. These rates are raw yearly values, unlike dayRate, which is already divided by 365.
     */
    private void setZDBData(){
        mZDBCount.setText(""+mZDBDefaultCount);
        mZDBTotalMoney.setText(""+(mZDBDefaultCount*mParam.mStepLenght));
        mIncome.setText(JavaUtils.getCalculateDecimal(mParam.minRate*(mZDBDefaultCount*mParam.mStepLenght)*mParam.day/365, 2));
        mBankIncome.setText(JavaUtils.getCalculateDecimal(mParam.maxRate*(mZDBDefaultCount*mParam.mStepLenght)*mParam.day/365, 2));
    }

    @Override
    protected void onInit() {
        // The layout is inflated before any lookup below, since those views belong to it;
        // getMainView returns it.
        mMainView = View.inflate(mActivity, R.layout.gxq_caculate_dialog, null);

        mZDBLayout = (LinearLayout)findViewById(R.id.gxq_caculate_for_zdb);
        mOtherLayout = (LinearLayout)findViewById(R.id.gxq_caculate_for_other);

        mZDBCount = (TextView)findViewById(R.id.gxq_caculate_buy_count);
        mZDBHintText = (TextView)findViewById(R.id.gxq_caculate_zdb_hint);
        mZDBTotalMoney = (TextView)findViewById(R.id.gxq_caculate_buy_total_money);
        mZDBMinusBtn = findViewById(R.id.gxq_caculate_minus_btn);
        mZDBPlusBtn = findViewById(R.id.gxq_caculate_plus_btn);
        mZDBMinusBtn.setOnClickListener(this);
        mZDBPlusBtn.setOnClickListener(this);

        mDates = (EditText) findViewById(R.id.gxq_caculate_day);
        mMoney = (EditText) findViewById(R.id.gxq_caculate_money);
        mIncome = (TextView) findViewById(R.id.gxq_caculate_income);
        mBankRl = findViewById(R.id.gxq_caculate_bank_income_rl);
        mBankTitle = (TextView) findViewById(R.id.gxq_caculate_bank_income_title);
        mBankIncome = (TextView) findViewById(R.id.gxq_caculate_bank_income);
        mTvPrdIncomeTitle = (TextView)findViewById(R.id.gxq_tv_prd_income_title);
        // Both fields share one watcher, and it reads both fields on every change, so editing
        // either one recomputes from the pair.
        mMoney.addTextChangedListener(mWatcher);
        mDates.addTextChangedListener(mWatcher);
        // The exit control finishes the hosting activity, which closes the dialog.
        findViewById(R.id.gxq_caculate_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * Event payload for the calculator. Every constructor ends in the six-argument one, which
     * divides yearly rates by 365. The other constructors only fill in defaults or set the
     * share-count and isXJH extras afterwards.
     */
    public static class CalulateParam implements IEventFlower.IEventParam {

        public CalulateParam(double yearRate, int day) {
            this(yearRate, 0, day, null);
        }

        /**
         * Defaults to 365 days, with a zero bank rate and no titles.
         */
        public CalulateParam(double yearRate) {
            this(yearRate, 365);
        }

        public CalulateParam(double yearRate, double bankYearRate, int day, String bankTitle) {
            this(yearRate, bankYearRate, day, bankTitle, null);
        }

        public CalulateParam(double yearRate, double bankYearRate, int day, String bankTitle, String prdIncomeTitle) {
            this(yearRate, 0, bankYearRate, day, bankTitle, prdIncomeTitle);
        }

        /**
         * Share-count constructor: all three per-day rates are 0, because setZDBData uses minRate
         * and maxRate directly as yearly rates. maxAmount is stored as the share cap mMaxCount.
         */
        public CalulateParam(double minRate, double maxRate, String bankTitle, String prdIncomeTitle, boolean isZDB, double stepLenght, double maxAmount, int day) {
            this(0, 0, 0, day, bankTitle, prdIncomeTitle);
            this.maxRate = maxRate;
            this.minRate = minRate;
            this.isZDB = isZDB;
            mStepLenght = stepLenght;
            mMaxCount = maxAmount;
        }

        public CalulateParam(double yearRate, double bankYearRate, String bankTitle) {
            this(yearRate, bankYearRate, 365, bankTitle);
        }

        /**
         * 先锋活期
         */
        public CalulateParam(double yearRate, double profitStartValNumber, double profitEndValNumber, int day, String xjhIncomeTitle, String xjhPrdIncomeTitle, boolean isXJH) {
            // The start value becomes dayRateOffest and the end value becomes dayBankRate, so the
            // isXJH branch of mWatcher shows start~end. Both generic titles are null, so the bank
            // row depends only on the isXJH fields.
            this(yearRate, profitStartValNumber, profitEndValNumber, day, null, null);
            this.xjhIncomeTitle = xjhIncomeTitle;
            this.xjhPrdIncomeTitle = xjhPrdIncomeTitle;
            this.isXJH = isXJH;
        }

        /**
         * Example: yearRate 0.0365 gives dayRate 0.0001.
         */
        public CalulateParam(double yearRate, double yearRateOffest, double bankYearRate, int day, String bankTitle, String prdIncomeTitle) {
            this.dayRate = yearRate / 365.0;
            this.dayRateOffest = yearRateOffest / 365.0;
            this.day = day;
            this.dayBankRate = bankYearRate / 365.0;
            this.bankTitle = bankTitle;
            this.prdIncomeTitle = prdIncomeTitle;
        }

        private final int day;
        /**
         * Per-day rates, fixed at construction; mWatcher multiplies them by money and days.
         */
        private final double dayRate;
        private final double dayRateOffest;
        private final double dayBankRate;
        private boolean isZDB = false;
        private double minRate;
        private double maxRate;
        /**
         * Money per share and the maximum share count, read only in share-count mode.
         */
        private double mStepLenght;
        private double mMaxCount;
        private String bankTitle;
        private String prdIncomeTitle;
        /*
        *先锋活期和收益宝
        * */
        private String xjhIncomeTitle;//先锋活期银行利息标题
        private String xjhPrdIncomeTitle;// 先锋活期利息的标题
        private boolean isXJH = false;

    }

    @Override
    protected void onRecycle() {
    }


    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read whichever one changed, so s itself is not used.
            String money = mMoney.getText().toString();
            String date = mDates.getText().toString();

            // Results stay "0.00" when either field is empty or when parsing or formatting throws,
            // because the empty catch leaves them untouched.
            String income = "0.00";
            String bankIncome = "0.00";
            if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(date)) {
                try {
                    // Each branch computes money × days × a per-day rate, with the values parsed
                    // by FormatUtil.getString2Int. Example: money 10000, days 30 and dayRate
                    // 0.0001 give income 30, formatted with 2 digits.
                    if (isHLB) {
                        double m = FormatUtil.getString2Int(money);
                        double d = FormatUtil.getString2Int(date);

                        double i = m * d * mParam.dayRate;
                        double bi = m * d * mParam.dayRateOffest;

                        income = JavaUtils.getCalculateDecimal(i, 2);
                        bankIncome = JavaUtils.getCalculateDecimal(bi, 2);
                        bankIncome = "0.00~" + bankIncome;
                    } else if (isXJH) {
                        double m = FormatUtil.getString2Int(money);
                        double d = FormatUtil.getString2Int(date);

                        double i = m * d * mParam.dayRate;
                        double bi = m * d * mParam.dayRateOffest;
                        double bm = m * d * mParam.dayBankRate;

                        income = JavaUtils.getCalculateDecimal(i, 2);
                        // The lower bound is formatted with 0 digits and the upper bound with 2,
                        // then joined by "~".
                        bankIncome = JavaUtils.getCalculateDecimal(bi, 0);
                        String bankIncome2 = JavaUtils.getCalculateDecimal(bm, 2);
                        bankIncome = bankIncome + "~" + bankIncome2;


                    } else {
                        double m = FormatUtil.getString2Int(money);
                        double d = FormatUtil.getString2Int(date);

                        double i = m * d * mParam.dayRate;
                        double bm = m * d * mParam.dayBankRate;

                        income = JavaUtils.getCalculateDecimal(i, 2);
                        bankIncome = JavaUtils.getCalculateDecimal(bm, 2);
                    }

                } catch (Exception e) {
                }
            }
            // In share-count mode these views are owned by setZDBData, so edits to the money or
            // day field do not overwrite them.
            if(!mParam.isZDB){
                mIncome.setText(income);
                mBankIncome.setText(bankIncome);
            }
        }
    };
    /**
     * Current share count; it starts at 1 and onClick keeps it between 1 and mParam.mMaxCount.
     */
    private int mZDBDefaultCount = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gxq_caculate_minus_btn:
                // The count never drops below one share; at 1 the click is ignored without
                // recomputing.
                if(mZDBDefaultCount<=1){
                    return;
                }else{
                    mZDBDefaultCount--;
                }
                setZDBData();
                break;
            case R.id.gxq_caculate_plus_btn:
                // The int count is compared against the double cap, and at or above it the click
                // is ignored.
                if(mZDBDefaultCount>=mParam.mMaxCount){
                    return;
                }
                mZDBDefaultCount++;
                setZDBData();
                break;
            default:
                break;
        }
    }
}
