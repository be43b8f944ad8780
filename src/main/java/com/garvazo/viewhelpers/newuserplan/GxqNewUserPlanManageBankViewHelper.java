/*
 * Shows a dialog for choosing a bank card, with two pages side by side in a GxqScrollViewPager.
 * Page 0 lists the user's bound cards and page 1 lists the banks available for adding a new card.
 * onInit builds both pages and must run before onRequestRefreshView, because the refresh uses
 * mLeftView and mRightView. The refresh takes a NewPlanBankInfo, fills both lists, scrolls to the
 * requested page and shows the back arrow only when that page is 0. Tapping a row on either page
 * wraps the chosen UserBankInfo in a CurrentBankEventParam, passes it to eventOver with code 0 and
 * finishes the activity, while the close buttons finish without sending anything.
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
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手限时理财 修改绑卡
 */
@JfzViewHelperKeyTag(eventId = GxqEventNewUserPlanModel.NEW_USER_PLAN_BANK_LIST)
@JfzViewHelperActivityTag(activityCls = GxqDialogActivity.class)
public class GxqNewUserPlanManageBankViewHelper extends AbsGxqViewHelper {

    /**
     * First pager page, holding the bound-card list. init must run before getMainView or setData,
     * since it inflates the layout and finds the views they use.
     */
    private class LeftView implements IPageView {
        private ListView iListView;
        private View iMainView;
        private View iAddBankView;
        private View iCloseView;
        /**
         * Replaced as a whole by setData. It starts as an empty list so the adapter reports zero
         * rows before data arrives, and it may become null if setData is given null, which the
         * adapter's checks allow for.
         */
        private List<GxqUserOpenAccountUserInfoParam.UserBankInfo> bindCards = new ArrayList<GxqUserOpenAccountUserInfoParam.UserBankInfo>();
        private LeftAdapter ileftAdapter = new LeftAdapter();//列表的适配器

        @Override
        public void init() {
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_select_bank, null);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_close);//点击关闭修改银行卡界面
            iListView = (ListView) iMainView.findViewById(R.id.gxq_p2p_order_update_bank_listview);//银行卡列表
            // The same object serves as adapter and click listener, so a tapped position is looked
            // up in the same bindCards list the rows were drawn from.
            iListView.setOnItemClickListener(ileftAdapter);
            iListView.setAdapter(ileftAdapter);
            iAddBankView = iMainView.findViewById(R.id.gxq_p2p_order_update_bank_add_new_card);//添加新的银行卡

            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });

            iAddBankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding a card does not open another screen; it scrolls the pager to page 1,
                    // the supported-bank list added second in onInit.
                    setCurrentPage(1);
                    reportEventToUmeng("V3_T2_EVENT_02_01_002");
                }
            });
        }

        //绑定数据到View上面去显示
        public void setData(List<GxqUserOpenAccountUserInfoParam.UserBankInfo> datas) {
            // Keeps the caller's list reference and does not copy it. notifyDataSetChanged makes
            // the ListView ask getCount and getView again.
            bindCards = datas;
            ileftAdapter.notifyDataSetChanged();
        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        private class LeftAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

            @Override
            public int getCount() {
                // A null list and an empty list both give 0, so the ListView shows no rows in
                // either case.
                return bindCards != null && bindCards.size() > 0 ? bindCards.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                // Returns null only for a null or empty list. Otherwise it indexes the list
                // directly, so a position out of range throws.
                return bindCards != null && bindCards.size() > 0 ? bindCards.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                // The row position doubles as the item id.
                return bindCards != null && bindCards.size() > 0 ? i : 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A holder is created only when a fresh row is inflated. A recycled row already
                // carries its holder as its tag and is reused as it is.
                if (view == null) {
                    view = View.inflate(mActivity, R.layout.gxq_p2p_order_select_bank_item, null);
                    BindCardItem iBindCardItem = new BindCardItem();
                    iBindCardItem.ivBmp = (JfzImageView) view.findViewById(R.id.gxq_p2p_order_update_bank_item_ico);
                    iBindCardItem.bankName = (TextView) view.findViewById(R.id.gxq_p2p_order_update_bank_item_bankname);
                    iBindCardItem.bankLimit = (TextView) view.findViewById(R.id.gxq_p2p_order_update_bank_item_limit);
                    view.setTag(iBindCardItem);
                }
                BindCardItem mBindCard = new BindCardItem();
                mBindCard = (BindCardItem) view.getTag();
                // Rebinds the cached views to the entry at row i.
                mBindCard.setItem(i);
                return view;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the analytics event first. The chosen card then reaches eventOver before
                // finish closes the dialog.
                reportEventToUmeng("V3_T2_EVENT_02_01_001");
                CurrentBankEventParam p = new CurrentBankEventParam();
                GxqUserOpenAccountUserInfoParam.UserBankInfo supportBankData = (GxqUserOpenAccountUserInfoParam.UserBankInfo) getItem(
                        position);
                p.data = supportBankData;
                eventOver(p, 0);
                mActivity.finish();
            }

            /**
             * View holder for one bound-card row, caching its icon and text views so getView skips
             * repeated findViewById calls.
             */
            private class BindCardItem {
                private TextView bankName, bankLimit;
                private JfzImageView ivBmp;
                private GxqCommonSyncAppData.SupportedBank supportBank;
                //绑定适配器和view的信息
                public void setItem(int position) {
                    // A null entry returns early without touching the views, so a recycled row
                    // keeps whatever it showed before.
                    GxqUserOpenAccountUserInfoParam.UserBankInfo bindcardItem = bindCards.get(position);
                    if (bindcardItem == null) {
                        return;
                    }
                    //显示银行名称和银行logo
                    bankName.setText(bindcardItem.getBankcardName());
                    //获取银行的详细信息
                    supportBank = ((GxqBaseApplication) mApplication).getSupportedBank(bindcardItem.bankId);
                    // The icon is loaded only when the application knows the bank for this bankId.
                    // INVISIBLE hides it but keeps its space, so the name text does not shift.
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

    /**
     * Shared shape of both pager pages: init builds the page view and getMainView returns it.
     */
    private interface IPageView {
        public View getMainView();

        public void init();
    }

    /**
     * Second pager page, listing banks for a new card. Its back button returns to page 0 and its
     * close button finishes the activity.
     */
    private class RightView implements IPageView {

        private ListView iListView;
        private RightAdapter iAdapter = new RightAdapter();
        private View iMainView, iBackView, iCloseView;
        /**
         * Follows the same rules as bindCards: empty until setData, and the adapter treats null as
         * zero rows.
         */
        private List<GxqUserOpenAccountUserInfoParam.UserBankInfo> supportCards = new ArrayList<GxqUserOpenAccountUserInfoParam.UserBankInfo>();

        @Override
        public void init() {
            iMainView = View.inflate(mActivity, R.layout.gxq_p2p_order_add_new_card, null);
            //获取支持的银行和返回按钮
            iListView = (ListView) iMainView.findViewById(R.id.gxq_p2p_order_add_new_card_listview);
            iCloseView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_close);
            iBackView = iMainView.findViewById(R.id.gxq_p2p_order_add_bank_back);

            //返回的点击事件
            iBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPage(0);
                }
            });

            //关闭的点击事件
            iCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });

            // Dual-role adapter, as on the left page, so taps resolve through supportCards.
            iListView.setOnItemClickListener(iAdapter);
            iListView.setAdapter(iAdapter);
        }

        //重新设置数据源并显示
        public void setData(List<GxqUserOpenAccountUserInfoParam.UserBankInfo> datas) {
            supportCards = datas;
            iAdapter.notifyDataSetChanged();
        }

        //是否显示返回箭头
        public void showArrow(boolean show) {
            // GONE removes the arrow from the layout entirely rather than only hiding it.
            iBackView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public View getMainView() {
            return iMainView;
        }

        private class RightAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

            @Override
            public int getCount() {
                return supportCards != null && supportCards.size() > 0 ? supportCards.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return supportCards != null && supportCards.size() > 0 ? supportCards.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return supportCards != null && supportCards.size() > 0 ? i : 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Same holder pattern as the left page: the holder is created only for freshly
                // inflated rows.
                if (view == null) {
                    view = View.inflate(mActivity, R.layout.gxq_p2p_order_add_new_bank_item, null);
                    SupportCardItem mSupcardItem = new SupportCardItem();
                    mSupcardItem.ivBmp = (JfzImageView) view.findViewById(R.id.gxq_p2p_order_add_new_bank_item_ico);
                    mSupcardItem.bankName = (TextView) view
                            .findViewById(R.id.gxq_p2p_order_add_new_bank_item_bankname);
                    view.setTag(mSupcardItem);
                }
                SupportCardItem mSupcardItem = new SupportCardItem();
                mSupcardItem = (SupportCardItem) view.getTag();
                mSupcardItem.setItem(i);

                return view;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the left page, no analytics event is sent here. The receiver gets the
                // same CurrentBankEventParam type whichever page the tap came from.
                CurrentBankEventParam p = new CurrentBankEventParam();
                GxqUserOpenAccountUserInfoParam.UserBankInfo supportBankData = (GxqUserOpenAccountUserInfoParam.UserBankInfo) getItem(
                        position);
                p.data = supportBankData;
                eventOver(p, 0);
                mActivity.finish();
            }

            private class SupportCardItem {
                private TextView bankName;
                private JfzImageView ivBmp;
                private GxqCommonSyncAppData.SupportedBank supportBank;

                public void setItem(int position) {
                    // A null entry leaves the recycled row's previous name and icon unchanged.
                    GxqUserOpenAccountUserInfoParam.UserBankInfo supportcardItem = supportCards.get(position);
                    if (supportcardItem == null) {
                        return;
                    }
                    //显示银行的名字，并且获取它的银行logo
                    bankName.setText(supportcardItem.bankName);
                    // Looks up display details by bankId. An unknown bank hides the icon but keeps
                    // its space.
                    supportBank = ((GxqBaseApplication) mApplication).getSupportedBank(supportcardItem.bankId);
                    //通过logo对应的url将它的图片show出来
                    if (supportBank != null) {
                        ivBmp.setVisibility(View.VISIBLE);
                        ivBmp.showImage(new ImageLoaderOptions.Builder().setLoadObj(supportBank.iconUrl)
                                .build());
                    } else {
                        ivBmp.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }

    }

    private LeftView mLeftView;
    private RightView mRightView;
    private GxqScrollViewPager mMainView;

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        // The pager is created in code, not inflated. It fills its parent but is capped at 300dp
        // converted to pixels.
        mMainView = new GxqScrollViewPager(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMainView.setLayoutParams(params);
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, so
        // 787.5 becomes 788 rather than 787.
        mMainView.setMaxHeight((int) (AndroidUtils.dip2px(mActivity, 300) + 0.5f));
        mLeftView = new LeftView();
        mLeftView.init();
        mRightView = new RightView();
        mRightView.init();

        // The order of addView fixes the page indices: the left page is 0 and the right page is 1.
        // setCurrentPage and NewPlanBankInfo's position rely on these indices.
        mMainView.addView(mLeftView.getMainView());
        mMainView.addView(mRightView.getMainView());
    }

    @Override
    protected void onRecycle() {

    }

    public void setCurrentPage(int position) {
        // Animates the scroll to the given page index over a duration of 350.
        mMainView.scrollToPage(position, 350);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param is ignored. Any non-null param is cast to NewPlanBankInfo, so callers must
        // pass that type.
        if (param != null) {
            NewPlanBankInfo bankParam = (NewPlanBankInfo) param;
            mLeftView.setData(bankParam.iBankInfo.bindCards);
            mRightView.setData(bankParam.iBankInfo.supportBanks);
            setCurrentPage(bankParam.postion);
            // The back arrow shows only when the dialog opens on page 0. Opening with position 1
            // hides it, leaving the close button as the only way out of that page.
            mRightView.showArrow(bankParam.postion == 0);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
    }

    /**
     * Input for onRequestRefreshView: the bank info with both card lists, plus the page to show
     * first. Its private fields are still readable by the enclosing helper.
     */
    public static class NewPlanBankInfo implements IEventFlower.IEventParam {
        private GxqUserOpenAccountUserInfoParam.BankInfo iBankInfo;
        private int postion;

        //BankInfo 包括支持的银行和绑定的银行卡信息
        public NewPlanBankInfo(GxqUserOpenAccountUserInfoParam.BankInfo bankInfo, int pos) {
            iBankInfo = bankInfo;
            // pos should be 0 or 1, matching the pager order set in onInit.
            postion = pos;
        }
    }

    /**
     * Result sent through eventOver when the user picks a card from either page.
     */
    public static class CurrentBankEventParam implements IEventFlower.IEventParam {
        public GxqUserOpenAccountUserInfoParam.UserBankInfo data;
    }

}
