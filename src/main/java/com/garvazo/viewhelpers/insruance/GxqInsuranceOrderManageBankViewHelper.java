/*
 * Shows a two-page dialog for choosing a bank card during an insurance order, with page 0 listing
 * the user's bound cards and page 1 listing supported banks. onInit builds both pages into one
 * scrollable pager, and onRequestRefreshView fills them from an InsuranceOrderBankInfo and picks
 * the start page. Tapping a row on either page wraps that CardBean in a
 * CurrentInsuranceBankEventParam, passes it to eventOver and closes the activity. The add-card,
 * back and close buttons just switch pages or finish the activity.
 */
package com.garvazo.viewhelpers.insruance;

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
import com.garvazo.utils.requestparam.GxqGetSafeUserAuthParam;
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

@JfzViewHelperKeyTag(eventId = 20039)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqInsuranceOrderManageBankViewHelper extends AbsGxqViewHelper {
    /**
     * Built in onInit, so getMainView returns null until onInit has run.
     */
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
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT in both directions, so the pager fills its
        // parent.
        mMainView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Adding 0.5 before the int cast rounds a fractional pixel count to the nearest pixel,
        // e.g. 787.5 becomes 788, so the pager is capped at about 300dp tall.
        mMainView.setMaxHeight((int) (AndroidUtils.dip2px(mActivity, 300f) + 0.5f));

        mLeftView = new LeftView();
        mLeftView = new LeftView();
        // init must run before getMainView, because the page view is only inflated inside init.
        mLeftView.init();

        mRightView = new RightView();
        mRightView.init();

        // The order the pages are added sets their indexes: the bound-card list is page 0 and the
        // supported-bank list is page 1, which is what setCurrentPage(0) and setCurrentPage(1)
        // rely on.
        mMainView.addView(mLeftView.getMainView());
        mMainView.addView(mRightView.getMainView());
    }


    @Override
    protected void onRecycle() {

    }


    /**
     * Each page inflates its own layout in init and then hands the root view to the pager through
     * getMainView.
     */
    private interface IPageView {
        void init();

        View getMainView();
    }

    /**
     * position is a page index, 0 or 1, given the two pages added in onInit.
     */
    public void setCurrentPage(int position) {
        mMainView.scrollToPage(position, 350);
    }

    private class LeftView implements IPageView {
        private View iMainView;
        private View iCloseView;
        private ListView iListView;
        private LeftAdapter ileftAdapter = new LeftAdapter();

        /**
         * Starts as an empty list so the adapter reports zero rows before any data arrives.
         */
        private List<GxqGetSafeUserAuthParam.CardBean> bindCards = new ArrayList<>();
        private View iAddBankView;

        @Override
        public void init() {
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_select_bank, null);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_close);
            iListView = (ListView) iMainView.findViewById(R.id.gxq_p2p_order_update_bank_listview);
            // One adapter object supplies the rows and also handles taps, so it shares the same
            // bindCards list for both.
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
                    // Moves to the supported-bank page so the user can pick a bank that has not
                    // been bound yet.
                    setCurrentPage(1);
                }
            });

        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        /**
         * Keeps the caller's list reference as it is and tells the adapter to redraw, so the
         * ListView then asks getCount and getView again.
         */
        public void setData(List<GxqGetSafeUserAuthParam.CardBean> cards) {
            this.bindCards = cards;
            this.ileftAdapter.notifyDataSetChanged();
        }

        private class LeftAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LeftView.BindCardItem mBindItem = null;
                // Only a new row inflates its layout and looks up its child views; the holder is
                // stored as the tag, so a reused convertView skips the findViewById calls.
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.gxq_p2p_order_select_bank_item, null);
                    mBindItem = new LeftView.BindCardItem();
                    mBindItem.ivBmp = (JfzImageView) convertView.findViewById(R.id.gxq_p2p_order_update_bank_item_ico);
                    mBindItem.bankName = (TextView) convertView.findViewById(R.id.gxq_p2p_order_update_bank_item_bankname);
                    mBindItem.cardNum = (TextView) convertView.findViewById(R.id.gxq_p2p_order_update_bank_item_card_num);
                    mBindItem.bankLimit = (TextView) convertView.findViewById(R.id.gxq_p2p_order_update_bank_item_limit);
                    mBindItem.fundBind = (TextView) convertView.findViewById(R.id.gxq_fund_order_isbind);
                    convertView.setTag(mBindItem);
                }
                mBindItem = (LeftView.BindCardItem) convertView.getTag();
                mBindItem.setItem(position);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                // A null or empty list gives a count of 0, so getItem and getItemId are normally
                // only called for valid positions.
                return (bindCards != null && bindCards.size() > 0) ? position : 0;
            }

            @Override
            public Object getItem(int position) {
                return (bindCards != null && bindCards.size() > 0) ? bindCards.get(position) : null;
            }

            @Override
            public int getCount() {
                return (bindCards != null && bindCards.size() > 0) ? bindCards.size() : 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same event type comes from both pages, so the receiver gets only the chosen
                // CardBean, not which list it came from.
                CurrentInsuranceBankEventParam p = new CurrentInsuranceBankEventParam();
                GxqGetSafeUserAuthParam.CardBean data = (GxqGetSafeUserAuthParam.CardBean) getItem(position);
                p.data = data;
                // The result is passed to eventOver before the dialog activity is closed.
                eventOver(p, 0);
                mActivity.finish();
            }
        }

        /**
         * Holds the child views of one row, and setItem writes one card's data into them.
         */
        private class BindCardItem {
            private JfzImageView ivBmp;
            private TextView bankName;
            private TextView cardNum;
            private TextView bankLimit;
            private GxqCommonSyncAppData.SupportedBank supportBank;
            private TextView fundBind;


            /**
             * The card number must have at least 4 characters, or substring throws. For example,
             * "6222020012345678" gives "5678", which setItem shows as "(5678)".
             */
            private String getLast4Num(String cardNumT) {
                return cardNumT.substring(cardNumT.length() - 4, cardNumT.length() - 0);

            }

            public void setItem(int position) {
                // Reads bindCards directly instead of going through getItem; this is safe because
                // getView is only called for positions below getCount.
                GxqGetSafeUserAuthParam.CardBean mTempBean = bindCards.get(position);
                if (mTempBean != null) {
                    bankName.setText(mTempBean.bank_name);
                    GxqUtils.setColorText(bankLimit, mTempBean.singleTradeLimitTips);

                    // The bank code is looked up in the application's supported-bank table to find
                    // an icon URL; if no entry is found the icon is hidden.
                    supportBank = ((GxqBaseApplication) mApplication).getSupportedBank(mTempBean.bank_code);
                    cardNum.setText("(" + getLast4Num(mTempBean.bank_cardNo) + ")");
                    if (supportBank != null) {
                        ivBmp.setVisibility(View.VISIBLE);
                        ivBmp.showImage(new ImageLoaderOptions.Builder().setLoadObj(supportBank.iconUrl).build());
                    } else {
                        // INVISIBLE rather than GONE keeps the icon's space, so bank names stay
                        // lined up across rows.
                        ivBmp.setVisibility(View.INVISIBLE);
                    }
                    // The fund-binding marker in the shared row layout is always hidden in this
                    // list.
                    fundBind.setVisibility(View.GONE);
                }
            }
        }

    }


    private class RightView implements IPageView {
        private View iMainView;
        private View iCloseView;
        private ListView iListView;
        private RightAdapter iAdapter = new RightAdapter();
        /**
         * Despite its element type, this list is filled from BankInfoBean.supportBank in
         * onRequestRefreshView.
         */
        private List<GxqGetSafeUserAuthParam.CardBean> supportCards = new ArrayList<>();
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
                    // Returns to the bound-card page; this button is only visible when the dialog
                    // opened on page 0.
                    setCurrentPage(0);
                }
            });

            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.finish();
                }
            });

            iListView.setOnItemClickListener(iAdapter);
            iListView.setAdapter(iAdapter);

        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        /**
         * Shows the back button only when there is a bound-card page to go back to.
         */
        public void showArror(boolean isShow) {
            iBackView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        public void setData(List<GxqGetSafeUserAuthParam.CardBean> cards) {
            this.supportCards = cards;
            this.iAdapter.notifyDataSetChanged();
        }

        private class RightAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SupportCardItem supportCardItem = null;
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.gxq_p2p_order_add_new_bank_item, null);
                    supportCardItem = new SupportCardItem();
                    supportCardItem.ivBmp = (JfzImageView) convertView.findViewById(R.id.gxq_p2p_order_add_new_bank_item_ico);
                    supportCardItem.bankName = (TextView) convertView.findViewById(R.id.gxq_p2p_order_add_new_bank_item_bankname);
                    convertView.setTag(supportCardItem);
                }
                // The tag read on the next line replaces this object, so the row always uses the
                // holder stored on convertView.
                supportCardItem = new SupportCardItem();
                supportCardItem = (SupportCardItem) convertView.getTag();
                supportCardItem.setItem(position);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return (supportCards != null && supportCards.size() > 0) ? position : 0;
            }

            @Override
            public int getCount() {
                return (supportCards != null && supportCards.size() > 0) ? supportCards.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return (supportCards != null && supportCards.size() > 0) ? supportCards.get(position) : null;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a supported bank returns that bank's CardBean through the same event and
                // closing path as the bound-card list.
                CurrentInsuranceBankEventParam p = new CurrentInsuranceBankEventParam();
                GxqGetSafeUserAuthParam.CardBean data = (GxqGetSafeUserAuthParam.CardBean) getItem(position);
                p.data = data;
                eventOver(p, 0);
                mActivity.finish();
            }
        }

        private class SupportCardItem {
            private JfzImageView ivBmp;
            private TextView bankName;
            private GxqCommonSyncAppData.SupportedBank supportBank;

            public void setItem(int position) {
                // Like the left page, this relies on the adapter's count to keep position within
                // supportCards.
                GxqGetSafeUserAuthParam.CardBean mTempBean = supportCards.get(position);
                if (mTempBean != null) {
                    bankName.setText(mTempBean.bank_name);
                    supportBank = ((GxqBaseApplication) mApplication).getSupportedBank(mTempBean.bank_code);
                    if (supportBank != null) {
                        ivBmp.setVisibility(View.VISIBLE);
                        ivBmp.showImage(new ImageLoaderOptions.Builder().setLoadObj(supportBank.iconUrl).build());
                    } else {
                        ivBmp.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Adds nothing to the base class handling; this helper makes no request of its own.
        super.onReceivedSucceed(params);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A non-null param must be an InsuranceOrderBankInfo, otherwise the cast throws
        // ClassCastException; a null param leaves both pages as they are.
        if (param != null) {
            InsuranceOrderBankInfo bankParam = (InsuranceOrderBankInfo) param;
            mLeftView.setData(bankParam.iInsuranceAuthBankInfo.bindCard);
            mRightView.setData(bankParam.iInsuranceAuthBankInfo.supportBank);
            // postion picks the opening page; when it is 1 the back arrow is hidden, so the dialog
            // stays on the supported-bank list.
            setCurrentPage(bankParam.postion);
            mRightView.showArror(bankParam.postion == 0);
        }
    }

    /**
     * The result event sent to eventOver; data is null only if getItem found an empty list.
     */
    public static class CurrentInsuranceBankEventParam implements IEventFlower.IEventParam {
        public GxqGetSafeUserAuthParam.CardBean data;
    }

    /**
     * Input event for onRequestRefreshView; its private fields are read by the outer class, which
     * Java allows for nested classes.
     */
    public static class InsuranceOrderBankInfo implements IEventFlower.IEventParam {
        private GxqGetSafeUserAuthParam.BankInfoBean iInsuranceAuthBankInfo;
        private int postion;

        public InsuranceOrderBankInfo(GxqGetSafeUserAuthParam.BankInfoBean bankInfo, int position) {
            iInsuranceAuthBankInfo = bankInfo;
            postion = position;

        }
    }
}
