/*
 * Lets the user pick either an already bound bank card or a bank that can be newly added, on two
 * pages of a horizontally scrolling pager hosted by GxqDialogActivity. onInit builds the pager and
 * both pages, and it must run before onRequestRefreshView, which feeds the lists to the pages.
 * onRequestRefreshView takes a FundBankInfo, fills both lists, scrolls to the requested page and
 * decides whether the bank page shows a back button. The add-card entry, back and close buttons
 * move between the pages or close the screen. Tapping an item on either page reports a
 * DefaultEventParam tagged with its page constant and the chosen bean, then finishes.
 */
package com.garvazo.viewhelpers.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.bean.BankInfoBean;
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

import java.util.List;

/**
 * 用户选择银行卡界面
 */
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
@JfzViewHelperKeyTag(eventId = 20046)
public class GxqUserSelectBankCardViewHelper extends AbsGxqViewHelper {
    /**
     * These indices match the order in which onInit adds the pages, card list first. They must
     * stay equal to FundBankInfo's constants, because pagePosition is compared with PAGE_CARD and
     * passed straight to the pager.
     */
    public static final int PAGE_CARD = 0;
    public static final int PAGE_BANK = 1;


    /**
     * init builds the page view and getMainView returns it; before init it returns null.
     */
    private interface IPageView {
        void init();

        View getMainView();
    }

    public static class FundBankInfo implements IEventFlower.IEventParam {
        public static final int PAGE_BINDED_CARD = 0;
        public static final int PAGE_CANBIND_BACNK = 1;

        private final List<BankInfoBean> supportBanks;
        public final List<BankInfoBean.BankCardInfoBean> bindCards;
        private int pagePosition;

        public FundBankInfo(List<BankInfoBean> supportBanks, List<BankInfoBean.BankCardInfoBean> bindCards) {
            // Picks the starting page from the bound cards: one or more cards open the card list
            // (0), while an empty list opens the bank list (1). A null list throws
            // NullPointerException here.
            this(supportBanks, bindCards, bindCards.size() > 0 ? PAGE_BINDED_CARD : PAGE_CANBIND_BACNK);
        }

        /**
         * pagePosition is stored unchecked and later used as the pager index.
         */
        public FundBankInfo(List<BankInfoBean> supportBanks, List<BankInfoBean.BankCardInfoBean> bindCards, int pagePosition) {
            this.supportBanks = supportBanks;
            this.bindCards = bindCards;
            this.pagePosition = pagePosition;
        }

    }

    private GxqScrollViewPager mMainView;

    private LeftView mLeftView;
    private RightView mRightView;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView = new GxqScrollViewPager(mActivity);
        mMainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Caps the pager at 300dp; adding 0.5 before the int cast rounds to the nearest pixel, so
        // 450.7 becomes 451.
        mMainView.setMaxHeight((int) (AndroidUtils.dip2px(mActivity, 300) + 0.5f));
        mLeftView = new LeftView();
        mLeftView.init();

        mRightView = new RightView();
        mRightView.init();

        // The order of these two calls fixes the page indices: the left page is 0 and the right
        // page is 1.
        mMainView.addView(mLeftView.getMainView());
        mMainView.addView(mRightView.getMainView());
    }


    private void setCurrentPage(int position) {
        // Used by the refresh and by the add-card and back buttons to slide between the two pages.
        mMainView.scrollToPage(position, 350);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null parameter leaves both pages as they were; any parameter type other than
        // FundBankInfo fails the cast.
        if (param != null) {
            FundBankInfo bankParam = (FundBankInfo) param;
            mLeftView.setData(bankParam.bindCards);
            mRightView.setData(bankParam.supportBanks);
            setCurrentPage(bankParam.pagePosition);
            // The back button shows only when the screen opens on the card page, so opening
            // straight on the bank page gives no way back to the card list.
            mRightView.showArrow(bankParam.pagePosition == PAGE_CARD);
        }
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * 左边的界面 选择银行卡
     */

    private class LeftView implements IPageView {
        private View iMainView;

        private ListView iListView;

        private LeftAdapter ileftAdapter = new LeftAdapter();
        private View iCloseView;
        private View iAddBankView;

        @Override
        public View getMainView() {
            return iMainView;
        }

        @Override
        public void init() {

            // Inflated without a parent so that onInit can add it to the pager itself.
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_select_bank, null);

            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_close);

            iListView = (ListView) iMainView.findViewById(R.id.gxq_p2p_order_update_bank_listview);
            iListView.setOnItemClickListener(ileftAdapter);
            iListView.setAdapter(ileftAdapter);

            iAddBankView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_add_new_card);
            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
            // Slides to the bank page and reports an analytics event.
            iAddBankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPage(PAGE_BANK);
                    reportEventToUmeng("V3_fund_EVENT_02_004");
                }
            });
        }

        public void setData(List<BankInfoBean.BankCardInfoBean> cards) {
            ileftAdapter.setItemDatas(cards);
            // The add-new-card entry is hidden when there are no bound cards; every call also
            // reports an analytics event.
            iAddBankView.setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
            reportEventToUmeng("V3_T2_EVENT_09_03_001");
        }

        private class LeftAdapter extends ResLayoutAdapter<BankInfoBean.BankCardInfoBean> {

            public LeftAdapter() {
                super(R.layout.gxq_p2p_order_select_bank_item);
            }

            @Override
            protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // Returns PAGE_CARD with the tapped card bean, so the receiver can tell a bound
                // card from a new bank, then closes and marks the click handled.
                eventOver(new IEventFlower.DefaultEventParam(PAGE_CARD, getItem(position)), 0);
                finish();
                return true;
            }

            @Override
            protected void convertItemData(DataCoverUiController<BankInfoBean.BankCardInfoBean> ctr, BankInfoBean.BankCardInfoBean bankCardInfoBean, int position, int viewType) {
                // Fills each row with the card's limit, display name, bind tips and logo.
                ctr.setTextToTextView(R.id.gxq_p2p_order_update_bank_item_limit, bankCardInfoBean.amountLimit);
                ctr.setTextToTextView(R.id.gxq_p2p_order_update_bank_item_bankname, bankCardInfoBean.getNameDes());
                ctr.setTextToTextView(R.id.gxq_fund_order_isbind, bankCardInfoBean.binTips);
                JfzImageView iv = (JfzImageView) ctr.findView(R.id.gxq_p2p_order_update_bank_item_ico);
                iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(bankCardInfoBean.bankLogo).
                        build());
            }
        }
    }
    /**
     * 右边的界面 选择可以添加的银行
     */
    private class RightView implements IPageView {
        private View iMainView;

        private ListView iListView;

        private RightAdapter iAdapter = new RightAdapter();
        private View iCloseView;
        private View iBackView;

        @Override
        public void init() {
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_add_new_card, null);

            iListView = (ListView) iMainView.findViewById(R.id.gxq_p2p_order_add_new_card_listview);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_close);
            iBackView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_back);
            // Back slides to the card page; it is visible only as set by showArrow.
            iBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPage(PAGE_CARD);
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

        @Override
        public View getMainView() {
            return iMainView;
        }


        public void setData(List<BankInfoBean> supportBanks) {
            iAdapter.setItemDatas(supportBanks);
        }

        public void showArrow(boolean isShow) {
            iBackView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        private class RightAdapter extends ResLayoutAdapter<BankInfoBean> {

            public RightAdapter() {
                super(R.layout.gxq_fund_order_add_new_bank_item);
            }

            @Override
            protected void convertItemData(DataCoverUiController<BankInfoBean> ctr, BankInfoBean bankInfoBean, int position, int viewType) {
                ctr.setTextToTextView(R.id.gxq_p2p_order_add_new_bank_item_bankname, bankInfoBean.getNameDes());
                ctr.setTextToTextView(R.id.gxq_p2p_order_update_bank_item_limit, bankInfoBean.amountLimit);
                JfzImageView iv = (JfzImageView) ctr.findView(R.id.gxq_p2p_order_add_new_bank_item_ico);
                iv.showImage(new ImageLoaderOptions.Builder().setLoadObj(bankInfoBean.bankLogo).
                        build());
            }

            @Override
            protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // Same as the card page, but tagged PAGE_BANK and carrying a BankInfoBean rather
                // than a card bean.
                eventOver(new IEventFlower.DefaultEventParam(PAGE_BANK, getItem(position)), 0);
                finish();
                return true;
            }
        }
    }
}
