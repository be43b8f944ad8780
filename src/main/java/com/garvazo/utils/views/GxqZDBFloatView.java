package com.garvazo.utils.views;

import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventUserModel;
import com.garvazo.utils.requestparam.GxqGetZDBListParam;
import com.garvazo.viewhelpers.main.GxqMainViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.ixmevio.objects.IObject;

import java.util.ArrayList;
import java.util.List;

public class GxqZDBFloatView implements IObject {
    public GxqMainViewHelper mMainViewHelper;
    /**
     * Root of the inflated layout; it is null until init, and both show and isShow dereference it,
     * so both need init to have run.
     */
    private View mMainView;
    /**
     * Key of a boolean in the activity's default SharedPreferences; this class only ever writes
     * true to it, from show.
     */
    public static final String ZDB_TIPS = "ZDB_TIPS";
    private IOnClickIKonw mOnClickIKonw;
    private View mCloseBtn;
    private View mIKnowBtn;

    // ZDB List
    private List<GxqGetZDBListParam.PurchaseInfo> purchaseList;
    private LinearLayout mListLayout;
    private RelativeLayout mTipsLayout;
    private ListView mZDBListView;
    /**
     * Rebuilt on every list-mode show, so rows reflect the list passed to the latest such call.
     */
    private ZDBItemAdapter mAdapter;

    public GxqZDBFloatView(GxqMainViewHelper mainViewHelper) {
        this.mMainViewHelper = mainViewHelper;
    }

    public interface IOnClickIKonw {
        public void onClickIKnow();
    }

    @Override
    public void init() {
        // Inflated with no parent, so it is attached only when show passes it to setShadowView;
        // starting INVISIBLE keeps isShow false until then.
        mMainView = View.inflate(mMainViewHelper.getActivity(), R.layout.gxq_hot_zdb_float_layout, null);
        mMainView.setVisibility(View.INVISIBLE);

        // 拦截TouchEvent
        mMainView.setClickable(true);
        // initView must come first, because initResponse sets listeners on the buttons that
        // initView looks up.
        initView();
        initResponse();
    }

    private void initResponse() {
        View.OnClickListener closeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close only hides the overlay; the IOnClickIKonw callback is not run.
                mMainViewHelper.hideShadowView();

            }
        };
        View.OnClickListener iKnowListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback, if set, runs before the overlay is hidden.
                if (mOnClickIKonw != null) {
                    mOnClickIKonw.onClickIKnow();
                }
                mMainViewHelper.hideShadowView();

            }
        };
        mIKnowBtn.setOnClickListener(iKnowListener);
        mCloseBtn.setOnClickListener(closeListener);
    }

    /**
     * 设置我知道了的监听
     *
     * @param onClickIKnow
     */
    public void setIKownListener(IOnClickIKonw onClickIKnow) {
        // Replaces any earlier listener; passing null turns the callback off.
        this.mOnClickIKonw = onClickIKnow;
    }

    /**
     * 填充内容到UI
     */
    private void bindDataToUi() {
        // The adapter receives the same list reference as purchaseList, so a tap position below
        // indexes the same entry that row displays.
        mAdapter = new ZDBItemAdapter();
        mAdapter.setProductList(purchaseList);
        mZDBListView.setAdapter(mAdapter);

        mZDBListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into purchaseList; the product type string is
                // converted to an int by FormatUtil.getString2Int, the amount and income values
                // are passed as they are, and 0 is the last argument.
                mMainViewHelper.doEvent(GxqEventUserModel.USER_ASSET_PRD_DETAIL,
                        new GxqEventUserModel.UserAssetPrdDetailParam(
                                purchaseList.get(position).productName,
                                purchaseList.get(position).productId,
                                FormatUtil.getString2Int(purchaseList.get(position).productType),
                                purchaseList.get(position).purchaseAmount.value,
                                purchaseList.get(position).currentIncome.value, 0));
            }
        });
    }

    /**
     * 需要将第一次进入的信息存储起来
     */
    private void firstEnter() {
        // apply updates memory at once and writes to disk in the background, so this call does not
        // block show.
        PreferenceManager
                .getDefaultSharedPreferences(mMainViewHelper.getActivity()).edit().putBoolean(GxqZDBFloatView.ZDB_TIPS, true).apply();
    }

    private void initView() {
        mIKnowBtn = mMainView.findViewById(R.id.gxq_hot_pager_zdb_show_tips_btn);
        mCloseBtn = mMainView.findViewById(R.id.gxq_hot_float_zdb_list_close);

        mZDBListView = (ListView) mMainView.findViewById(R.id.gxq_hot_zdb_listView);
        mTipsLayout = (RelativeLayout) mMainView.findViewById(R.id.gxq_hot_pager_zdb_show_tips_layout);
        mListLayout = (LinearLayout) mMainView.findViewById(R.id.gxq_hot_pager_zdb_list_layout);
    }

    /**
     * @param isTips      true：显示说明  false：显示内容
     * @param purchaseLis 内容
     */
    public void show(boolean isTips, List<GxqGetZDBListParam.PurchaseInfo> purchaseLis) {
        mMainView.setVisibility(View.VISIBLE);
        mMainViewHelper.setShadowView(true, mMainView);
        // 标记为已点击
        firstEnter();
        // Stored in both modes; bindDataToUi reads this field, so the assignment must come before
        // it.
        purchaseList = purchaseLis;
        // With isTips true the list layout is GONE and no adapter is built, so the passed list is
        // kept but not shown.
        if (isTips) {
            //  显示ZDBTips
            mTipsLayout.setVisibility(View.VISIBLE);
            mListLayout.setVisibility(View.GONE);
        } else {
            mTipsLayout.setVisibility(View.GONE);
            mListLayout.setVisibility(View.VISIBLE);
            bindDataToUi();
        }
    }

    /**
     * 判断是否显示
     */
    public boolean isShow() {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        if (mMainView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void recycle() {
    }

    /**
     * Row adapter over a list shared with the outer class; each row is a recycled item view with a
     * view holder in its tag.
     */
    private class ZDBItemAdapter extends BaseAdapter {
        // ZDB
        private List<GxqGetZDBListParam.PurchaseInfo> iTabList = new ArrayList<>();

        public void setProductList(
                List<GxqGetZDBListParam.PurchaseInfo> purchaseList) {
            // Keeps the caller's list object itself rather than a copy.
            this.iTabList = purchaseList;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as 0 rows; otherwise there is one row per entry, null
            // entries included.
            return (iTabList == null || iTabList.size() <= 0) ? 0 : iTabList.size();
        }

        @Override
        public Object getItem(int position) {
            return (iTabList == null || iTabList.size() <= 0) ? null : iTabList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (iTabList == null || iTabList.size() <= 0) ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FastenIncomeItem fastenIncomeItem = null;
            // Only a fresh row is inflated and has its child views looked up into a holder stored
            // as the tag; a recycled convertView already carries one.
            if (convertView == null) {
                fastenIncomeItem = new FastenIncomeItem();
                convertView = View.inflate(mMainViewHelper.getActivity(), R.layout.gxq_zdb_total_asset_detail_item, null);

                fastenIncomeItem.prdName = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_product);
                fastenIncomeItem.purchaseAmountDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_purchase_descript);
                fastenIncomeItem.purchaseAmountValue = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_principal);
                fastenIncomeItem.currentIncomeDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_income_descript);
                fastenIncomeItem.currentIncomeValue = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_income);
                fastenIncomeItem.rightBtnTag = (TextView) convertView.findViewById(R.id.gxq_xq_asset_total_asset_detail_fasten_item_tag);
                fastenIncomeItem.financialPeriodDesc = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_dates);
                fastenIncomeItem.remainingTerm = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_current_date);
                fastenIncomeItem.bankName = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_bankname);
                fastenIncomeItem.ivBmp = (JfzImageView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_bankico);
                fastenIncomeItem.isRepeatedly = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_isrepeat);
                fastenIncomeItem.purchaseDate = (TextView) convertView.findViewById(R.id.gxq_asset_total_asset_detail_fasten_item_purchase_date);
                convertView.setTag(fastenIncomeItem);
            }
            fastenIncomeItem = new FastenIncomeItem();
            fastenIncomeItem = (FastenIncomeItem) convertView.getTag();
            // The holder, taken from the tag, fills its views from the entry at this position.
            fastenIncomeItem.setItem(position);
            // A new white drawable is built on each call; setCornerRadius takes pixels, so the
            // radius of 14 does not scale with screen density.
            GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setColor(0xFFFFFFFF);                    //背景颜色
            gdDefault.setCornerRadius(14.00f);                    //圆角半径
            convertView.setBackgroundDrawable(gdDefault);
            return convertView;
        }

        /*固收*/
        private class FastenIncomeItem {
            private TextView prdName;
            private TextView purchaseAmountDesc;
            private TextView purchaseAmountValue;
            private TextView currentIncomeDesc;
            private TextView currentIncomeValue;
            private TextView rightBtnTag;
            private TextView financialPeriodDesc;   //理财周期
            private TextView remainingTerm;        // 剩余期限
            private TextView bankName;
            private JfzImageView ivBmp;
            private TextView isRepeatedly;
            private TextView purchaseDate;

            //固收
            public void setItem(int position) {
                GxqGetZDBListParam.PurchaseInfo tabListItem = iTabList.get(position);
                // A null entry leaves the views as they were, which on a recycled row means the
                // previous entry's text.
                if (tabListItem != null) {
                    this.prdName.setText(tabListItem.productName);
                    this.purchaseAmountDesc.setText(tabListItem.purchaseAmount.desc);
                    this.purchaseAmountValue.setText(tabListItem.purchaseAmount.value);
                    this.currentIncomeDesc.setText(tabListItem.currentIncome.desc);
                    this.currentIncomeValue.setText(tabListItem.currentIncome.value);

                    this.financialPeriodDesc.setText(tabListItem.financialPeriodDesc);
                    this.remainingTerm.setText(tabListItem.remainingTerm);

                    this.bankName.setText(tabListItem.bankInfo.bankName);
                    this.isRepeatedly.setText(tabListItem.isRepeatedly.desc);
                    // The repeat label shows only when its value is exactly "1"; otherwise it is
                    // INVISIBLE and still takes its space, and a null value also hides it.
                    this.isRepeatedly.setVisibility("1".equals(tabListItem.isRepeatedly.value) ? View.VISIBLE : View.INVISIBLE);
                    this.purchaseDate.setText(tabListItem.purchaseDate);
                    this.ivBmp.showImage(new ImageLoaderOptions.Builder().setLoadObj(tabListItem.bankInfo.bankIcon).build());
                }
            }

        }
    }
}
