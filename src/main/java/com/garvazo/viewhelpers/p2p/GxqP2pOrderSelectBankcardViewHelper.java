/*
 * Shows a two-page bank picker inside a dialog activity. Page 0 (LeftView) lists bound cards, and
 * page 1 (RightView) lists supported banks; both sit in a pager whose height is capped at 300dp.
 * The caller's P2pOrderBankInfo fills both adapters and picks the starting page, and the back
 * arrow on page 1 is shown only when the picker starts on page 0. Tapping a row on either page
 * reports a CurrentBankEventParam holding that entry through eventOver and then finishes the
 * activity, while the close buttons finish without reporting anything. Row icons come from the
 * application's supported-bank lookup by bankId.
 */
package com.garvazo.viewhelpers.p2p;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqTradeP2pPrdAuthParam;
import com.garvazo.utils.views.GxqScrollViewPager;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

@JfzViewHelperKeyTag(eventId = 20038)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqP2pOrderSelectBankcardViewHelper extends AbsGxqViewHelper {

    /**
     * The add order in onInit makes the LeftView page index 0 and the RightView page index 1.
     */
    private GxqScrollViewPager mMainView;
    // 左 当前可选银行卡
    private LeftView mLeftView;
    // 右 当前可支持的银行
    private RightView mRightView;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mMainView = new GxqScrollViewPager(mActivity);
        mMainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, a converted
        // value of 787.5 becomes 788.
        mMainView.setMaxHeight((int) (AndroidUtils.dip2px(mActivity, 300) + 0.5f));
        mLeftView = new LeftView();
        mLeftView.init();
        mRightView = new RightView();
        mRightView.init();
        // This order fixes the page indexes that setCurrentPage and the back and add buttons rely
        // on.
        mMainView.addView(mLeftView.getMainView());
        mMainView.addView(mRightView.getMainView());
    }

    /**
     * Index 0 is the bound-card page and index 1 is the supported-bank page.
     */
    public void setCurrentPage(int index) {
        mMainView.scrollToPage(index, 350);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam p) {
        // With a null param, both pages keep the empty lists they were built with.
        if(null!=p) {
            // The cast assumes the caller sent a P2pOrderBankInfo; any other param type throws
            // ClassCastException.
            P2pOrderBankInfo param = (P2pOrderBankInfo) p;
            mLeftView.setData(param.bindCards);
            mRightView.setData(param.supportBanks);
            setCurrentPage(param.postion);
            // Starting on page 0 shows the back arrow on page 1 so the user can return to page 0;
            // starting on page 1 hides it.
            mRightView.showArrow(param.postion == 0 ? true : false);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam param) {
        super.onReceivedSucceed(param);
    }

    @Override
    protected void onRecycle() {
    }

    /**
     * Shared shape of the two pages: init inflates the layout and wires its listeners, and
     * getMainView returns that layout, so init must run first.
     */
    private interface IPageView {
        void init();

        View getMainView();
    }

    /**
     * 右边银行卡
     */
    private class RightView implements IPageView {
        /**
         * The adapter also acts as the list's item-click listener, so row data and click handling
         * share one supportCards list.
         */
        private RightAdapter iAdapter = new RightAdapter();
        private ListView iListView;
        private View iMainView;
        private View iBackView, iCloseView;

        private List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> supportCards = new ArrayList<>();

        public RightView() {
        }

        @Override
        public void init() {
            iMainView = View.inflate(mActivity,
                    R.layout.gxq_p2p_order_add_new_card, null);
            iListView = (ListView) iMainView
                    .findViewById(R.id.gxq_p2p_order_add_new_card_listview);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_close);
            iBackView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_back);
            // Back only scrolls to the bound-card page and leaves the activity open.
            iBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCurrentPage(0);
                }
            });
            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing finishes without calling eventOver, so no bank is reported.
                    mActivity.finish();
                }
            });
            iListView.setOnItemClickListener(iAdapter);
            iListView.setAdapter(iAdapter);
        }

        public void setData(List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> supportBanks) {
            // Keeps the caller's list reference instead of copying it; notifyDataSetChanged then
            // rebuilds the rows from it.
            supportCards = supportBanks;
            iAdapter.notifyDataSetChanged();
        }

        public void showArrow(boolean flag) {
            iBackView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        private class RightAdapter extends BaseAdapter implements
                AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                // The tapped entry is wrapped for the caller, and it is reported through eventOver
                // with code 0 before the activity finishes.
                CurrentBankEventParam param = new CurrentBankEventParam();
                GxqTradeP2pPrdAuthParam.TradeAuthSupportBank obj = (GxqTradeP2pPrdAuthParam.TradeAuthSupportBank) getItem(position);
                param.data = obj;
                eventOver(param, 0);
                mActivity.finish();
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the id. A null or empty list gives a count of 0, so
                // no rows are asked for.
                return supportCards != null && supportCards.size() > 0 ? position
                        : 0;
            }

            @Override
            public int getCount() {
                return supportCards != null && supportCards.size() > 0 ? supportCards
                        .size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return supportCards != null && supportCards.size() > 0 ? supportCards
                        .get(position) : null;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are looked up once per inflated row and cached in the tag, so recycled
                // rows skip findViewById.
                if (convertView == null) {
                    convertView = View.inflate(mActivity,
                            R.layout.gxq_p2p_order_add_new_bank_item, null);
                    SupportCardItem item = new SupportCardItem();
                    item.ivBmp = (JfzImageView) convertView
                            .findViewById(R.id.gxq_p2p_order_add_new_bank_item_ico);
                    item.bankName = (TextView) convertView
                            .findViewById(R.id.gxq_p2p_order_add_new_bank_item_bankname);
                    convertView.setTag(item);
                }
                SupportCardItem item = (SupportCardItem) convertView.getTag();
                item.setItem(position);
                return convertView;
            }

        }

        private class SupportCardItem {
            private JfzImageView ivBmp;
            private TextView bankName;

            private GxqCommonSyncAppData.SupportedBank supportBank;

            /**
             * Reads the entry straight from supportCards; a null entry leaves the recycled row's
             * views unchanged.
             */
            public void setItem(int position) {
                GxqTradeP2pPrdAuthParam.TradeAuthSupportBank supportcardItem = supportCards
                        .get(position);
                if (null != supportcardItem) {
                    bankName.setText(supportcardItem.bankName);
                    // Icons come from the application's supported-bank data looked up by bankId;
                    // without a match the image view is hidden.
                    supportBank = ((GxqBaseApplication) mApplication).getSupportedBank(supportcardItem.bankId);
                    if (null != supportBank) {
                        ivBmp.setVisibility(View.VISIBLE);
                        ivBmp.showImage(new ImageLoaderOptions.Builder()
                                .setLoadObj(supportBank.iconUrl).build());
                    } else {
                        // INVISIBLE keeps the icon's space, so bank names stay aligned whether or
                        // not an icon was found.
                        ivBmp.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Bound-card page: lists the caller's bound cards and offers an add-card button that scrolls
     * to the supported-bank page.
     */
    private class LeftView implements IPageView {
        private LeftAdapter ileftAdapter = new LeftAdapter();
        private ListView iListView;
        private View iMainView;
        private View iAddBankView, iCloseView;

        private List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> bindCards = new ArrayList<>();

        public LeftView() {
        }

        @Override
        public void init() {
            iMainView = View.inflate(mActivity,
                    R.layout.gxq_p2p_order_select_bank, null);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_close);
            iListView = (ListView) iMainView.findViewById(R.id.gxq_p2p_order_update_bank_listview);
            iListView.setOnItemClickListener(ileftAdapter);
            iListView.setAdapter(ileftAdapter);
            iAddBankView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_add_new_card);
            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.finish();
                }
            });
            iAddBankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching pages also reports an analytics event.
                    setCurrentPage(1);
                    reportEventToUmeng("V3_T2_EVENT_02_01_002");
                }
            });
        }

        public void setData(List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> supportBanks) {
            bindCards = supportBanks;
            ileftAdapter.notifyDataSetChanged();
        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        private class LeftAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // An analytics event is reported before the pick is built, reported with code 0
                // and the activity finished, as on the other page.
                reportEventToUmeng("V3_T2_EVENT_02_01_001");
                CurrentBankEventParam param = new CurrentBankEventParam();
                GxqTradeP2pPrdAuthParam.TradeAuthSupportBank obj = (GxqTradeP2pPrdAuthParam.TradeAuthSupportBank) getItem(position);
                param.data = obj;
                eventOver(param, 0);
                mActivity.finish();
            }

            @Override
            public long getItemId(int position) {
                // Same rule as the supported-bank page: the position is the id, and a null or
                // empty list counts as 0 rows.
                return bindCards != null && bindCards.size() > 0 ? position
                        : 0;
            }

            @Override
            public Object getItem(int position) {
                return bindCards != null && bindCards.size() > 0 ? bindCards
                        .get(position) : null;
            }

            @Override
            public int getCount() {
                return bindCards != null && bindCards.size() > 0 ? bindCards
                        .size() : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup arg2) {
                // Same holder pattern as the supported-bank rows, with two extra text views for
                // the limit and the bound tag.
                if (convertView == null) {
                    convertView = View.inflate(mActivity,
                            R.layout.gxq_p2p_order_select_bank_item, null);
                    BindCardItem item = new BindCardItem();
                    item.ivBmp = (JfzImageView) convertView
                            .findViewById(R.id.gxq_p2p_order_update_bank_item_ico);
                    item.bankName = (TextView) convertView
                            .findViewById(R.id.gxq_p2p_order_update_bank_item_bankname);
                    item.bankLimit = (TextView) convertView
                            .findViewById(R.id.gxq_p2p_order_update_bank_item_limit);
                    item.isBindFund = (TextView) convertView
                            .findViewById(R.id.gxq_fund_order_isbind);
                    convertView.setTag(item);
                }
                BindCardItem item = (BindCardItem) convertView.getTag();
                item.setItem(position);
                return convertView;
            }
        }

        private class BindCardItem {
            private JfzImageView ivBmp;
            private TextView bankName;
            private TextView bankLimit;
            private TextView isBindFund;

            private GxqCommonSyncAppData.SupportedBank supportBank;

            public void setItem(int position) {
                GxqTradeP2pPrdAuthParam.TradeAuthSupportBank bindcardItem = bindCards.get(position);
                if (null != bindcardItem) {
                    bankName.setText(bindcardItem.getBankcardName());
                    // An empty limit clears the text, so a recycled row cannot keep an earlier
                    // card's limit.
                    if (!TextUtils.isEmpty(bindcardItem.amountLimit)) {
                        GxqUtils.setColorText(bankLimit, bindcardItem.amountLimit);
                    } else {
                        bankLimit.setText("");
                    }
                    supportBank = ((GxqBaseApplication) mApplication).getSupportedBank(bindcardItem.bankId);
                    if (null != supportBank) {
                        ivBmp.setVisibility(View.VISIBLE);
                        ivBmp.showImage(new ImageLoaderOptions.Builder().setLoadObj(supportBank.iconUrl).build());
                    } else {
                        ivBmp.setVisibility(View.INVISIBLE);
                    }
                    // The tag shows only for a card with isBindP2P true and isBind false; every
                    // other case hides it.
                    if (!bindcardItem.isBind && bindcardItem.isBindP2P) {
                        isBindFund.setVisibility(View.VISIBLE);
                    } else {
                        isBindFund.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Event param that fills the picker; the constructor copies both lists, so later changes to
     * the caller's lists don't reach the picker.
     */
    public static class P2pOrderBankInfo implements IEventFlower.IEventParam {
        // 绑定的银行卡
        public final List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> bindCards = new ArrayList<>();
        /**
         * Starting page: 0 opens bound cards with the back arrow shown, and 1 opens supported
         * banks with it hidden.
         */
        private int postion;// 确定要显示那个
        // 支持的银行
        private final List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> supportBanks = new ArrayList<>();

        public P2pOrderBankInfo(List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> supportBanks,
                                List<GxqTradeP2pPrdAuthParam.TradeAuthSupportBank> bindBankList, int postion) {
            // ArrayList.addAll throws NullPointerException on a null list, so both lists must be
            // non-null.
            this.supportBanks.addAll(supportBanks);
            this.bindCards.addAll(bindBankList);
            this.postion = postion;
        }
    }

    /**
     * Result returned on a row tap; data is whatever getItem returned for the tapped row.
     */
    public static class CurrentBankEventParam implements IEventFlower.IEventParam {
        public GxqTradeP2pPrdAuthParam.TradeAuthSupportBank data;
    }

}
