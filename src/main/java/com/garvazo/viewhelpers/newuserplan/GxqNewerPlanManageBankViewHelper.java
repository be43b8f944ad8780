/*
 * Shows a two-page dialog for choosing the bank card to use. The first page lists the user's bound
 * cards and the second lists supported banks for adding a new card, both inside a
 * GxqScrollViewPager capped at 300dp tall. onInit must run first, because it builds both pages.
 * onRequestRefreshView then fills both lists from a NewPlanBankInfo and scrolls to the requested
 * page. Tapping a row on either page sends the chosen UserBankInfo through eventOver in a
 * CurrentBankEventParam and finishes the activity, while the close buttons finish it without a
 * result.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.requestparam.GxqUserOpenAccountUserInfoParam;
import com.garvazo.utils.views.GxqScrollViewPager;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 新版的选择银行卡页面
 */
@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.P2P_NEWER_PLAN_BANK)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqNewerPlanManageBankViewHelper extends AbsGxqViewHelper {


    /**
     * Both pages are created in onInit and are null until then, so refresh and page calls depend
     * on onInit having run.
     */
    private LeftView mLeftView;
    private RightView mRightView;
    private GxqScrollViewPager mMainView;

    //当前使用的银行卡更新
    public static class CurrentBankEventParam implements IEventFlower.IEventParam {
        /**
         * The card picked on either page. It holds a bound card or a supported-bank entry, because
         * both lists carry UserBankInfo items.
         */
        public GxqUserOpenAccountUserInfoParam.UserBankInfo data;
    }

    /**
     * 需要传递过来的参数
     */
    public static class NewPlanBankInfo implements IEventFlower.IEventParam {
        /**
         * Its bindCards feed the left page and its supportBanks feed the right page.
         */
        private GxqUserOpenAccountUserInfoParam.BankInfo iBankInfo;
        /**
         * The index of the page to open on: 0 is the bound-card list and 1 is the supported-bank
         * list. It also decides whether the back control shows.
         */
        private int postion;

        public NewPlanBankInfo(GxqUserOpenAccountUserInfoParam.BankInfo bankInfo, int position) {
            iBankInfo = bankInfo;
            postion = position;
        }
    }

    /**
     * init must be called before getMainView, since getMainView returns the view that init
     * inflates.
     */
    private interface IPageView {
        void init();

        View getMainView();
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        // The pager is built in code rather than inflated, and getMainView hands this same
        // instance to the host.
        mMainView = new GxqScrollViewPager(mActivity);
        // A value of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the pager fills its parent in
        // both directions.
        mMainView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Converts 300dp to pixels for the height cap. If the conversion gives a fraction, adding
        // 0.5 before the int cast rounds it, so 787.5 becomes 788 rather than 787.
        mMainView.setMaxHeight((int) (AndroidUtils.dip2px(mActivity, 300) + 0.5f));

        mLeftView = new LeftView();
        mLeftView.init();
        mRightView = new RightView();
        mRightView.init();

        // The order of addView sets the page indexes: the left view becomes page 0 and the right
        // view page 1. setCurrentPage and NewPlanBankInfo.postion rely on this order.
        mMainView.addView(mLeftView.getMainView());
        mMainView.addView(mRightView.getMainView());

    }

    /**
     * page切换
     * @param page
     */
    public void setCurrentPage(int page){
        // Page numbers follow the order in which onInit added the views.
        mMainView.scrollToPage(page, 350);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param leaves both lists and the current page unchanged. Any non-null param must
        // be a NewPlanBankInfo, or the cast throws ClassCastException.
        if (param != null) {
            NewPlanBankInfo bankParam = (NewPlanBankInfo) param;
            mLeftView.setData(bankParam.iBankInfo.bindCards);
            mRightView.setData(bankParam.iBankInfo.supportBanks);
            setCurrentPage(bankParam.postion);
            // The back control is kept only when the dialog opens on page 0. For example, postion
            // 1 hides it, so the right page offers only the close button.
            mRightView.showArrow(bankParam.postion == 0);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * 左边界面 选择银行卡
     */
    private class LeftView implements IPageView{
        private View iMainView;
        private View iCloseView;
        private ListView iListView;
        private View iAddBankView;
        /**
         * One object serves as both the list's data source and its click listener.
         */
        private LeftAdapter ileftAdapter = new LeftAdapter();
        /**
         * Starts empty, so the adapter reports 0 rows before setData. setData replaces this
         * reference instead of copying the list.
         */
        private List<GxqUserOpenAccountUserInfoParam.UserBankInfo> bindCards = new ArrayList<GxqUserOpenAccountUserInfoParam.UserBankInfo>();

        @Override
        public void init() {
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_select_bank, null);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_close);
            iListView = (ListView)iMainView.findViewById(R.id.gxq_p2p_order_update_bank_listview);
            iListView.setOnItemClickListener(ileftAdapter);
            iListView.setAdapter(ileftAdapter);
            iAddBankView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_add_new_card);

            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });

            iAddBankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slides to the supported-bank page without closing the dialog and reports a
                    // fixed event key.
                    setCurrentPage(1);
                    reportEventToUmeng("V3_T2_EVENT_02_01_002");
                }
            });
        }

        public void setData(List<GxqUserOpenAccountUserInfoParam.UserBankInfo> cards){
            // Stores the caller's list itself, and null is allowed because the adapter treats null
            // as empty.
            bindCards = cards;
            ileftAdapter.notifyDataSetChanged();
        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        /**
         * 左边listview适配器
         */
        private class LeftAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{


            @Override
            public int getCount() {
                // A null or empty list gives 0 rows, so the ListView shows nothing.
                return (bindCards != null && bindCards.size() > 0) ? bindCards.size() : 0;
            }

            @Override
            public Object getItem(int postion) {
                // Returns null when there is no list. Otherwise List.get applies, and an
                // out-of-range position throws.
                return (bindCards != null && bindCards.size() >0) ? bindCards.get(postion) : null;
            }

            @Override
            public long getItemId(int postion) {
                // The row id is just its position, or 0 when the list is empty.
                return(bindCards != null && bindCards.size() > 0) ? postion : 0;
            }

            @Override
            public View getView(int postion, View convertView, ViewGroup parent) {
                // Only a freshly inflated row gets a new BindCardItem holding its child views as
                // its tag. A recycled row reuses the tag it already has.
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.gxq_p2p_order_select_bank_item, null);
                    BindCardItem item = new BindCardItem();
                    item.ivBmp = (JfzImageView)convertView
                            .findViewById(R.id.gxq_p2p_order_update_bank_item_ico);
                    item.bankName = (TextView) convertView
                            .findViewById(R.id.gxq_p2p_order_update_bank_item_bankname);
                    item.bankLimit = (TextView) convertView.findViewById(R.id.gxq_p2p_order_update_bank_item_limit);
                    convertView.setTag(item);
                }
                BindCardItem item = new BindCardItem();
                item = (BindCardItem) convertView.getTag();
                // Rebinds the row's views to the current position, because a recycled row still
                // shows its previous card.
                item.setItem(postion);
                return convertView;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event is reported first, then the chosen card is handed to eventOver, and
                // only then is the dialog finished.
                reportEventToUmeng("V3_T2_EVENT_02_01_001");
                CurrentBankEventParam p = new CurrentBankEventParam();
                p.data = (GxqUserOpenAccountUserInfoParam.UserBankInfo) getItem(position);
                eventOver(p, 0);
                mActivity.finish();
            }
        }

        /**
         * Caches one row's child views so getView does not repeat findViewById on recycled rows.
         */
        private class BindCardItem{
            private JfzImageView ivBmp;
            private TextView bankName;
            private TextView bankLimit;
            private GxqCommonSyncAppData.SupportedBank supportBank;

            public void setItem(int position) {
                //获取某一项的数据，再进行设置view显示内容
                GxqUserOpenAccountUserInfoParam.UserBankInfo bindcardItem = bindCards.get(position);
                // A null entry leaves the row's text and icon as they were from its last use.
                if (bindcardItem != null) {
                    bankName.setText(bindcardItem.getBankcardName());
                    // Looks up the application's supported-bank record by the card's bankId to
                    // find its icon URL.
                    supportBank =((GxqBaseApplication)mApplication).getSupportedBank(bindcardItem.bankId);
                    // The icon is set only when the application knows the card's bankId. Otherwise
                    // the image view is hidden.
                    if(supportBank != null){
                        ivBmp.setVisibility(View.VISIBLE);
                        ivBmp.showImage(new ImageLoaderOptions.Builder()
                                .setLoadObj(supportBank.iconUrl).build());
                    } else {
                        // INVISIBLE keeps the icon's layout space, unlike GONE, so the row's width
                        // stays the same.
                        ivBmp.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
    }

    /**
     * 右边添加银行卡界面
     */
    private class RightView implements IPageView{
        private View iMainView;
        private View iCloseView;
        private View iBackView;
        private ListView iListView;
        private RightAdapter iAdapter = new RightAdapter();
        /**
         * Typed as UserBankInfo, like the bound cards, so a pick from either page produces the
         * same result type.
         */
        private List<GxqUserOpenAccountUserInfoParam.UserBankInfo> supportCards = new ArrayList<GxqUserOpenAccountUserInfoParam.UserBankInfo>();

        @Override
        public void init() {
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_add_new_card, null);
            iListView = (ListView)iMainView.findViewById(R.id.gxq_p2p_order_add_new_card_listview);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_close);
            iBackView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_back);

            // Returns to the bound-card page without closing the dialog.
            iBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPage(0);
                }
            });
            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
            iListView.setOnItemClickListener(iAdapter);
            iListView.setAdapter(iAdapter);
        }

        public void setData(List<GxqUserOpenAccountUserInfoParam.UserBankInfo> cards){
            // Same contract as the left page's setData: the reference is stored and null shows an
            // empty list.
            supportCards = cards;
            iAdapter.notifyDataSetChanged();
        }

        public void showArrow(boolean isShow){
            // GONE removes the control from the layout rather than only hiding it.
            iBackView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        /**
         * 右侧listview适配器
         */
        private class RightAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{


            @Override
            public int getCount() {
                // A null or empty list gives 0 rows.
                return (supportCards != null && supportCards.size() > 0) ? supportCards.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                // Returns null when there is no list. Otherwise it returns the entry at the
                // position.
                return (supportCards != null && supportCards.size() > 0) ? supportCards.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                // The position is used as the row id, or 0 when the list is empty.
                return (supportCards != null && supportCards.size() > 0) ? position : 0;
            }

            @Override
            public View getView(int postion, View convertView, ViewGroup parent) {
                // A new row is inflated and tagged with a SupportCardItem only when there is no
                // view to recycle.
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.gxq_p2p_order_add_new_bank_item, null);
                    SupportCardItem supportCardItem = new SupportCardItem();
                    supportCardItem.ivBmp = (JfzImageView)convertView
                            .findViewById(R.id.gxq_p2p_order_add_new_bank_item_ico);
                    supportCardItem.bankName = (TextView) convertView
                            .findViewById(R.id.gxq_p2p_order_add_new_bank_item_bankname);
                    convertView.setTag(supportCardItem);
                }
                new SupportCardItem();
                SupportCardItem supportCardItem = (SupportCardItem) convertView.getTag();
                // Rebinds the reused row to the entry at this position.
                supportCardItem.setItem(postion);
                return convertView;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the left page, no event is reported here, but the result goes through the
                // same eventOver call with 0 before finishing.
                CurrentBankEventParam p = new CurrentBankEventParam();
                GxqUserOpenAccountUserInfoParam.UserBankInfo supportBankData = (GxqUserOpenAccountUserInfoParam.UserBankInfo) getItem(position);
                p.data = supportBankData;
                eventOver(p, 0);
                mActivity.finish();
            }
        }

        /**
         * Holds one supported-bank row's views, with no limit text, unlike the bound-card row.
         */
        private class SupportCardItem{
            private JfzImageView ivBmp;
            private TextView bankName;
            private GxqCommonSyncAppData.SupportedBank supportBank;
            public void setItem(int position) {
                //获取某一项的数据，再进行设置view显示内容
                GxqUserOpenAccountUserInfoParam.UserBankInfo supportcardItem = supportCards.get(position);
                if (supportcardItem != null) {
                    // Shows the raw bankName field, whereas bound-card rows use getBankcardName.
                    bankName.setText(supportcardItem.bankName);
                    // The icon comes from the application's supported-bank record matched by
                    // bankId, not from this entry.
                    supportBank = ((GxqBaseApplication)mApplication).getSupportedBank(supportcardItem.bankId);
                    if (supportBank != null) {
                        ivBmp.setVisibility(View.VISIBLE);
                        ivBmp.showImage(new ImageLoaderOptions.Builder()
                                .setLoadObj(supportBank.iconUrl).build());
                    } else {
                        // An unknown bankId hides the icon but keeps its space in the row.
                        ivBmp.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
