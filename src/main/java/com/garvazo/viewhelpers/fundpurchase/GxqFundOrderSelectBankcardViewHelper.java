/*
 * Shows a two-page dialog where the user picks where money comes from or goes to in a fund order.
 * The first page lists the user's bound bank cards and cash funds, and the second lists supported
 * banks for adding a new card. onRequestRefreshView receives a FundOrderBankInfo, fills both pages
 * and scrolls to the requested page. Each page's setData turns its raw lists into rows for its
 * adapter. A row click passes the chosen item to eventOver, with 0 for an existing card or cash
 * fund and 1 for a new bank, and then calls finish. A bound card or cash fund row is a
 * UserBankAndCashFund; a new-bank row is a BankInfoBean.
 */
package com.garvazo.viewhelpers.fundpurchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
import com.garvazo.utils.requestparam.fundpurchase.user.GxqGetFundAuthParam;
import com.garvazo.utils.views.GxqScrollViewPager;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Hosts a GxqScrollViewPager whose children are built once in onInit and refilled on every
 * refresh.
 */
@JfzViewHelperKeyTag(eventId = 20040)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqFundOrderSelectBankcardViewHelper extends AbsGxqViewHelper {
    /**
     * Created in onInit, so getMainView returns null until onInit has run.
     */
    private GxqScrollViewPager mMainView;
    /**
     * Page indices depend on the order the two pages are added in onInit: left is 0 and right is
     * 1.
     */
    public static final int PAGE_CARD = 0;
    public static final int PAGE_BANK = 1;

    /**
     * Both page objects are created in onInit before refresh can use them.
     */
    private LeftView mLeftView;
    private RightView mRightView;

    @Override
    public View getMainView() {
        return mMainView;
    }

    /**
     * Builds both pages and adds them to the pager.
     */
    @Override
    protected void onInit() {
        mMainView = new GxqScrollViewPager(mActivity);
        mMainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Adding 0.5 before the int cast rounds a fractional pixel height to the nearest pixel, so
        // 787.5 becomes 788.
        mMainView.setMaxHeight((int) (AndroidUtils.dip2px(mActivity, 300f) + 0.5f));
        mLeftView = new LeftView();
        mLeftView.init();
        mRightView = new RightView();
        mRightView.init();
        // Adding the left page first makes it PAGE_CARD and the right page PAGE_BANK, which
        // setCurrentPage and FundOrderBankInfo rely on.
        mMainView.addView(mLeftView.getMainView());
        mMainView.addView(mRightView.getMainView());
    }

    /**
     * Scrolls the pager to page 0 or 1; the number passed with the index is handed on to
     * scrollToPage unchanged.
     */
    private void setCurrentPage(int index) {
        mMainView.scrollToPage(index, 350);
    }

    /**
     * Refills both lists and scrolls to the page chosen by the caller. A null parameter leaves the
     * dialog as it is.
     */
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam iRefreshParam) {
        if (iRefreshParam != null) {
            // The parameter must be a FundOrderBankInfo; any other IEventParam type throws
            // ClassCastException here.
            FundOrderBankInfo bankParam = (FundOrderBankInfo) iRefreshParam;
            mLeftView.setData(bankParam.bindCards, bankParam.cashFundList, bankParam.isOrder, bankParam.minCount, bankParam.inputMoney);
            mRightView.setData(bankParam.supportBanks);
            setCurrentPage(bankParam.pagePosition);
            // The right page's back button is shown only when the dialog opens on the card list.
            // When it opens straight on the bank list, as happens with no bound cards, there is
            // nothing to go back to.
            mRightView.showArrow(bankParam.pagePosition == PAGE_CARD);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam iSucceedRequest) {
        super.onReceivedSucceed(iSucceedRequest);
    }

    /**
     * No resources are held beyond the views, so there is nothing to release.
     */
    @Override
    protected void onRecycle() {

    }

    /**
     * One row of the left list, built from either a bound bank card (isBank true) or a cash fund
     * (isBank false). The order-mode flag and the amounts are copied into every row so the adapter
     * can judge each row on its own.
     */
    public static class UserBankAndCashFund {
        public String name, FundCode, CardNum, CardIco, amountLimit;
        public String binTips;  //绑定状态
        public Float singlePaymentLimit;  //单笔限额
        public boolean isBind, isBank;
        public boolean isOrder;
        /**
         * Minimum amount for the order; in order mode a cash fund with a smaller shareAmount
         * cannot be picked.
         */
        public double minCount;
        /**
         * For a cash fund this is its available share amount; for a bank card it is the card's
         * single payment limit widened to double.
         */
        public double shareAmount;
        public double inputMoney;

        public UserBankAndCashFund(String name, String fundCode, String cardNum, String cardIco, String amountLimit, String binTips, Float singlePaymentLimit, boolean isBind, boolean isBank, boolean isOrder, double minCount, double shareAmount, double inputMoney) {
            this.name = name;
            FundCode = fundCode;
            CardNum = cardNum;
            CardIco = cardIco;
            this.amountLimit = amountLimit;
            this.binTips = binTips;
            this.singlePaymentLimit = singlePaymentLimit;
            this.isBind = isBind;
            this.isBank = isBank;
            this.isOrder = isOrder;
            this.minCount = minCount;
            this.shareAmount = shareAmount;
            this.inputMoney = inputMoney;
        }

        public boolean isOrder() {
            return isOrder;
        }

        public Float getSinglePaymentLimit() {
            return singlePaymentLimit;

        }

        public boolean isBind() {
            return isBind;
        }

        public boolean isBank() {
            return isBank;
        }

        public String getBinTips() {
            return binTips;
        }

        public String getName() {
            return name;
        }

        public String getFundCode() {
            return FundCode;
        }

        public String getCardNum() {
            return CardNum;
        }

        public String getCardIco() {
            return CardIco;
        }

        public String getAmountLimit() {
            return amountLimit;
        }
    }

    /**
     * Card and cash-fund page; its add button scrolls to the bank page.
     */
    class LeftView implements IPageView {
        private View iMainView;
        private ListView iListView;
        private View iCloseView;
        private TextView iBankTitle;
        private View iAddView;
        /**
         * Serves as both the list adapter and its item click listener.
         */
        private LeftAdapter ileftAdapter = new LeftAdapter();
        private View iAddBankView;

        @Override
        public View getMainView() {
            return iMainView;
        }

        @Override
        public void init() {
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_select_bank, null);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_close);
            iListView = (ListView) iMainView.findViewById(R.id.gxq_p2p_order_update_bank_listview);
            iBankTitle = (TextView) iMainView.findViewById(R.id.gxq_p2p_order_update_bank_text);
            iAddView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_view);
            iListView.setOnItemClickListener(ileftAdapter);
            iListView.setAdapter(ileftAdapter);
            iAddBankView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_add_new_card);
            // Closes the host activity directly, whereas RightView's close button goes through
            // finish.
            iCloseView.setOnClickListener(view -> {
                mActivity.finish();
            });
            // Switches to the supported-bank page (index 1, PAGE_BANK) and reports an event.
            iAddBankView.setOnClickListener(view -> {
                setCurrentPage(1);
                reportEventToUmeng("V3_fund_EVENT_02_004");
            });
        }

        public void setData(List<BankInfoBean.BankCardInfoBean> bankCardInfo, List<GxqGetFundAuthParam.CashFundList> cashFundList, boolean isOrder, double minCount, double inputMoney) {
            Observable<List<UserBankAndCashFund>> bindCashFund;
            Observable<List<UserBankAndCashFund>> bindBank;
            if (isOrder) {
                // Each mapped list is collected by toList into a single emission, so the zip below
                // fires exactly once with both complete lists.
                bindBank = Observable.fromIterable(bankCardInfo)
                        .map(bankCardInfoBean -> {
                            return new UserBankAndCashFund(bankCardInfoBean.bankName, bankCardInfoBean.bankCode, bankCardInfoBean.bankCardNo, bankCardInfoBean.bankLogo, bankCardInfoBean.amountLimit, bankCardInfoBean.binTips, bankCardInfoBean.getSinglePaymentLimit(),
                                    bankCardInfoBean.isBind, true, isOrder, minCount, Double.valueOf(bankCardInfoBean.getSinglePaymentLimit()), inputMoney);
                        }).toList().toObservable();
                bindCashFund = Observable.fromIterable(cashFundList)
                        .map(cashFundList1 -> {
                            // The cash fund's limit is its share amount turned into a string and
                            // parsed back; for example, 1500.0 becomes "1500.0" and then 1500.0f.
                            return new UserBankAndCashFund(cashFundList1.showName, cashFundList1.cashFundCode, cashFundList1.cashCardNum, cashFundList1.cashCardIco, cashFundList1.shareAmountDesc, "", Float.parseFloat(cashFundList1.shareAmount + ""),
                                    true, false, isOrder, minCount, cashFundList1.shareAmount, inputMoney);
                        }).toList().toObservable();
                // Appends the cash-fund rows after the card rows in the card list and emits that
                // one list. With no scheduler involved this runs on the calling thread before
                // setData returns.
                bindBank.zipWith(bindCashFund, new BiFunction<List<UserBankAndCashFund>, List<UserBankAndCashFund>, List<UserBankAndCashFund>>() {
                    @Override
                    public List<UserBankAndCashFund> apply(List<UserBankAndCashFund> userCard, List<UserBankAndCashFund> userCash) {
                        userCard.addAll(userCash);
                        return userCard;
                    }
                }).subscribe(userBankAndCashFunds -> ileftAdapter.setItemDatas(userBankAndCashFunds));
                iBankTitle.setText("选择付款方式");
                // In order mode the area for adding a card is hidden; the add button visibility is
                // set separately below.
                iAddView.setVisibility(View.GONE);
            } else {
                // Despite the variable names, in this branch bindBank holds cash-fund rows and
                // bindCashFund holds bank-card rows, which puts cash funds on top.
                bindBank = Observable.fromIterable(cashFundList)
                        .map(new Function<GxqGetFundAuthParam.CashFundList, UserBankAndCashFund>() {
                            @Override
                            public UserBankAndCashFund apply(GxqGetFundAuthParam.CashFundList cashFundList) {
                                // Outside order mode the single payment limit is not used, so both
                                // row kinds get 0f.
                                return new UserBankAndCashFund(cashFundList.showName, cashFundList.cashFundCode, cashFundList.cashCardNum, cashFundList.cashCardIco, cashFundList.shareAmountDesc, "", 0f,
                                        true, false, isOrder, minCount, cashFundList.shareAmount, inputMoney);
                            }
                        }).toList().toObservable();
                bindCashFund = Observable.fromIterable(bankCardInfo)
                        .map(bankCardInfoBean -> {
                            // Outside order mode a card row shows shareAmountDesc as its limit
                            // text instead of amountLimit.
                            return new UserBankAndCashFund(bankCardInfoBean.bankName, bankCardInfoBean.bankCode, bankCardInfoBean.bankCardNo, bankCardInfoBean.bankLogo, bankCardInfoBean.shareAmountDesc, bankCardInfoBean.binTips, 0f,
                                    bankCardInfoBean.isBind, true, isOrder, minCount, Double.valueOf(bankCardInfoBean.getSinglePaymentLimit()), inputMoney);
                        }).toList().toObservable();

                // Cash-fund rows come first and card rows are appended after them.
                Observable.zip(bindBank, bindCashFund, new BiFunction<List<UserBankAndCashFund>, List<UserBankAndCashFund>, List<UserBankAndCashFund>>() {
                    @Override
                    public List<UserBankAndCashFund> apply(List<UserBankAndCashFund> cashFund, List<UserBankAndCashFund> userCard) {
                        cashFund.addAll(userCard);
                        return cashFund;
                    }
                }).subscribe(new Consumer<List<UserBankAndCashFund>>() {
                    @Override
                    public void accept(List<UserBankAndCashFund> userBankAndCashFunds) {
                        ileftAdapter.setItemDatas(userBankAndCashFunds);
                    }
                });
                iBankTitle.setText("赎回到");
                iAddView.setVisibility(View.VISIBLE);
            }
            // The add-new-card button appears only in order mode and only when at least one card
            // is bound; otherwise the bank page cannot be reached from this page.
            iAddBankView.setVisibility((bankCardInfo.isEmpty() || !isOrder) ? View.GONE : View.VISIBLE);
            reportEventToUmeng("V3_T2_EVENT_09_03_001");
        }


        /**
         * Binds UserBankAndCashFund rows and handles clicks on them.
         */
        private class LeftAdapter extends ResLayoutAdapter<UserBankAndCashFund> {
            public LeftAdapter() {
                super(R.layout.gxq_p2p_order_select_bank_item);
            }

            /**
             * Every branch returns true. Rows that are not blocked end the event with code 0 and
             * the row, then call finish.
             */
            @Override
            protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // In order mode a cash fund is blocked when minCount exceeds its shareAmount. For
                // example, minCount 100 with shareAmount 50 returns without sending anything, so
                // the dialog stays open.
                if (getItem(position).isOrder() && !getItem(position).isBank) {
                    if (getItem(position).minCount > getItem(position).shareAmount) {
                        return true;
                    }
                    eventOver(new IEventFlower.DefaultEventParam(0, getItem(position)), 0);
                    finish();
                } else {
                    // Outside order mode, picking a cash fund also reports an event before the
                    // result is sent.
                    if (!getItem(position).isBank) {
                        reportEventToUmeng("V5_fund_EVENT_06_03");
                    }
                    eventOver(new IEventFlower.DefaultEventParam(0, getItem(position)), 0);
                    finish();
                }
                return true;
            }

            /**
             * Colours the name and limit text by mode and row kind, and loads the row icon.
             */
            @Override
            protected void convertItemData(DataCoverUiController<UserBankAndCashFund> ctr, UserBankAndCashFund bean, int position, int viewType) {
                TextView name = (TextView) ctr.findView(R.id.gxq_p2p_order_update_bank_item_bankname);
                TextView limit = (TextView) ctr.findView(R.id.gxq_p2p_order_update_bank_item_limit);

                name.setText(bean.getName());
                limit.setText(bean.getAmountLimit());
                // In order mode a cash fund is drawn grey when either minCount or inputMoney
                // exceeds its shareAmount; for example, inputMoney 200 with shareAmount 150 turns
                // it grey. Bank cards are never grey.
                if (bean.isOrder()) {
                    if (!bean.isBank()) {
                        if (bean.minCount > bean.shareAmount || bean.inputMoney > bean.shareAmount) {
                            name.setTextColor(mActivity.getResources().getColor(R.color.gxq_color_ffd6d6d6));
                            limit.setTextColor(mActivity.getResources().getColor(R.color.gxq_color_ffd6d6d6));
                        } else {
                            name.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));
                            limit.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
                        }
                    } else {
                        name.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));
                        limit.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
                    }
                } else {
                    name.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));
                    // Outside order mode the limit text is grey for cards and red for cash funds.
                    if (bean.isBank()) {
                        limit.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
                    } else {
                        limit.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.cp_red));
                    }
                }
                ctr.setTextToTextView(R.id.gxq_fund_order_isbind, bean.getBinTips());
                JfzImageView iv = (JfzImageView) ctr.findView(R.id.gxq_p2p_order_update_bank_item_ico);
                iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(bean.getCardIco()).build());
                // In order mode every row shows its divider; otherwise the last row hides it.
                if (bean.isOrder) {
                    ctr.findView(R.id.gxq_p2p_order_update_bank_item_lien).setVisibility(View.VISIBLE);
                } else {
                    //最后一项不显示分隔线
                    if (getCount() - 1 == position) {
                        // Matches the last position, getCount() - 1, so the final row has no
                        // divider.
                        ctr.findView(R.id.gxq_p2p_order_update_bank_item_lien).setVisibility(View.GONE);
                    } else {
                        ctr.findView(R.id.gxq_p2p_order_update_bank_item_lien).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Supported-bank page for adding a new card.
     */
    private class RightView implements IPageView {
        private View iMainView;
        private ListView iListView;
        private View iCloseView;
        /**
         * Serves as both the list adapter and its item click listener.
         */
        private RightAdapter iAdapter = new RightAdapter();
        private View iBackView;

        @Override
        public void init() {
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_add_new_card, null);
            iListView = (ListView) iMainView.findViewById(R.id.gxq_p2p_order_add_new_card_listview);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_close);
            iBackView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_back);
            iBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back to the card list (index 0, PAGE_CARD).
                    setCurrentPage(0);
                }
            });
            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            iListView.setOnItemClickListener(iAdapter);
            iListView.setAdapter(iAdapter);
        }

        /**
         * Replaces the adapter's rows with the given banks.
         */
        public void setData(List<BankInfoBean> supportBanks) {
            iAdapter.setItemDatas(supportBanks);
        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        /**
         * Hides the back button when there is no card page to return to.
         */
        public void showArrow(boolean show) {
            iBackView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Binds BankInfoBean rows: display name, limit text and logo.
         */
        private class RightAdapter extends ResLayoutAdapter<BankInfoBean> {
            public RightAdapter() {
                super(R.layout.gxq_fund_order_add_new_bank_item);
            }

            @Override
            protected void convertItemData(DataCoverUiController<BankInfoBean> ctr, BankInfoBean bankInfoBean, int position, int viewType) {
                ctr.setTextToTextView(R.id.gxq_p2p_order_add_new_bank_item_bankname, bankInfoBean.getNameDes());
                ctr.setTextToTextView(R.id.gxq_p2p_order_update_bank_item_limit, bankInfoBean.amountLimit);
                JfzImageView iv = (JfzImageView) ctr.findView(R.id.gxq_p2p_order_add_new_bank_item_ico);
                iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(bankInfoBean.bankLogo).build());
            }

            @Override
            protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // Code 1 marks a bank chosen for a new card, as opposed to code 0 for an existing
                // card or cash fund.
                eventOver(new IEventFlower.DefaultEventParam(1, getItem(position)), 0);
                finish();
                return true;
            }
        }
    }

    /**
     * Each page builds its view in init, and getMainView returns it; onInit calls init before
     * getMainView.
     */
    private interface IPageView {
        public View getMainView();

        public void init();
    }

    /**
     * Refresh parameter carrying both pages' data, the starting page and the order-mode amounts.
     */
    public static class FundOrderBankInfo implements IEventFlower.IEventParam {
        private final List<BankInfoBean> supportBanks;
        public final List<BankInfoBean.BankCardInfoBean> bindCards;
        /**
         * Must be PAGE_CARD or PAGE_BANK, since it is passed straight to setCurrentPage.
         */
        private int pagePosition;
        private final List<GxqGetFundAuthParam.CashFundList> cashFundList;
        private boolean isOrder;
        private double minCount;
        private double inputMoney;

        /**
         * Picks the starting page from the bound cards: two cards give PAGE_CARD, and an empty
         * list gives PAGE_BANK. bindCards must be non-null because size() is called on it.
         */
        public FundOrderBankInfo(List<BankInfoBean> supportBanks, List<BankInfoBean.BankCardInfoBean> bindCards, List<GxqGetFundAuthParam.CashFundList> cashFundList, boolean isOrder, double minCount, double inputMoney) {
            this(supportBanks, bindCards, cashFundList, (bindCards.size() > 0 ? PAGE_CARD : PAGE_BANK), isOrder, minCount, inputMoney);
        }

        /**
         * Lets the caller choose the starting page directly.
         */
        public FundOrderBankInfo(List<BankInfoBean> supportBanks, List<BankInfoBean.BankCardInfoBean> bindCards, List<GxqGetFundAuthParam.CashFundList> cashFundList, int pagePosition, boolean isOrder, double minCount, double inputMoney) {
            this.supportBanks = supportBanks;
            this.bindCards = bindCards;
            this.pagePosition = pagePosition;
            this.cashFundList = cashFundList;
            this.isOrder = isOrder;
            this.minCount = minCount;
            this.inputMoney = inputMoney;
        }
    }
}
