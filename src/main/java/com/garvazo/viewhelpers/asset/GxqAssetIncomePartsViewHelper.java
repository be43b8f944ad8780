/*
 * Shows a breakdown of the user's income as a two-level list, where each group is a product type
 * and each row is a product with its income. onInit inflates the body and wires up the list, the
 * pinned header, product-row clicks and an FAQ banner. onRequestRefreshView shows the total income
 * carried by the incoming event and sends the request held in mIncomePart. onReceivedSucceed
 * passes the parsed mainProducts to setIncomePart. setIncomePart stores them in incomePartList,
 * which the adapter and the pinned header both read, expands every group and shows an error page
 * when the list is empty.
 */
package com.garvazo.viewhelpers.asset;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventUserModel.UserAssetCurrentIncomeAll;
import com.garvazo.utils.eventmodel.GxqEventUserModel.UserAssetPrdParam;
import com.garvazo.utils.requestparam.GxqUserIncomePartParam;
import com.garvazo.utils.requestparam.GxqUserIncomePartParam.MainIncomePart;
import com.garvazo.utils.requestparam.GxqUserIncomePartParam.ProductProfit;
import com.garvazo.utils.views.GxqErrorPageView;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper.GxqFaqVHParam;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.view.pullrefresh.PinnedHeaderExpandableListView;
import com.melronix.view.pullrefresh.PinnedHeaderExpandableListView.OnHeaderUpdateListener;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;
import com.ixmevio.utils.JavaUtils;

import java.util.List;

@JfzViewHelperKeyTag(eventId = 20103)
public class GxqAssetIncomePartsViewHelper extends AbsGxqActivityViewHelper {
    /**
     * FAQ banner inside the body view. Tapping its text raises the FAQ second-page event with
     * parameter "1001" and reports it, and tapping the cross hides the banner.
     */
    class FaqView implements IObject, OnClickListener {

        private View mCrossView;
        private View mFaqText;
        private View mFaqView;

        ;

        /**
         * The visibility check makes repeated calls do nothing. The container is shrunk to a
         * height of 1 pixel while staying in the layout, and its text and cross are set to GONE.
         */
        public void hide() {
            if (mFaqText.getVisibility() != View.GONE) {
                mFaqText.setVisibility(View.GONE);
                mCrossView.setVisibility(View.GONE);
                LayoutParams params = mFaqView.getLayoutParams();
                params.height = 1;
                mFaqView.setLayoutParams(params);
            }

        }

        @Override
        public void init() {
            // Reads mBodyView, so this must run only after onInit has inflated it; called any
            // earlier, the lookup would throw a NullPointerException.
            mFaqView = mBodyView.findViewById(R.id.gxq_main_asset_current_income_faq);
            mFaqText = mFaqView.findViewById(R.id.gxq_main_asset_current_income_faq_txt);
            mFaqText.setOnClickListener(this);
            mCrossView = mFaqView.findViewById(R.id.gxq_main_asset_current_income_cross);
            mCrossView.setOnClickListener(this);
        }

        @Override
        public void recycle() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gxq_main_asset_current_income_faq_txt:
                    doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqVHParam(null, "1001"));
                    reportEventToUmeng("V3_T3_EVENT_03_002");
                    break;
                case R.id.gxq_main_asset_current_income_cross:
                    hide();
                    break;
                default:
                    break;
            }
        }

    }

    ;

    /**
     * Holds the type label of a group row. Adapter group rows and the pinned header both use it,
     * and a null part leaves the previous text in place.
     */
    class GroupHolder {
        TextView mMainType;

        void setViews(MainIncomePart profit) {
            if (null != profit) {
                mMainType.setText(profit.prdTypeName);
            }
        }

    }

    private View mErrPage;
    /**
     * 数据部分
     */
    private GxqUserIncomePartParam mIncomePart = new GxqUserIncomePartParam();
    /**
     * 主体视图
     */
    private View mBodyView;
    /**
     * 列表
     */
    private PinnedHeaderExpandableListView mElv;
    /**
     * 总收益
     */
    private TextView mIncomeAll;
    /**
     * faq
     */
    private FaqView mFaqView;
    /**
     * 子类数据
     */
    private List<MainIncomePart> incomePartList;
    /**
     * 列表适配器
     */
    private BaseExpandableListAdapter mAdapter = new BaseExpandableListAdapter() {
        // Binds one product row. The enabled state and the arrow follow the parent group's
        // canShow, and the bottom divider is hidden on a group's last child.
        class ChildHolder {
            View arrow;
            View lasLine;
            TextView mIncome;
            TextView mIncomeTitle;
            TextView mPrdName;

            void setViews(int groupPosition, int childPosition, boolean islast) {
                MainIncomePart pf = (MainIncomePart) getGroup(groupPosition);
                if (null != pf) {
                    // Relies on childPosition being inside products; the list only asks for
                    // positions below getChildrenCount.
                    ProductProfit profit = pf.products.get(childPosition);
                    mPrdName.setEnabled(pf.canShow());
                    arrow.setVisibility(pf.canShow() ? View.VISIBLE : View.INVISIBLE);
                    mPrdName.setText(profit.prdName);
                    mIncomeTitle.setText(pf.profitTypeName);
                    // Income is turned into a double and formatted with 2 as the decimal-place
                    // argument.
                    mIncome.setText(JavaUtils.getCalculateDecimal(profit.income.doubleValue(), 2));
                    lasLine.setVisibility(islast ? View.INVISIBLE : View.VISIBLE);
                }
            }

        }

        // Ids come straight from positions (see getGroupId and getChildId), so they stay the same
        // for the same position.
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Only children of groups whose canShow is true are selectable, so onChildClick fires
            // just for those rows.
            MainIncomePart part = (MainIncomePart) getGroup(groupPosition);

            return part.canShow();
        }

        ;

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // Inflates a row and its holder only when no recycled view is given; recycled views
            // keep their holder in the tag.
            if (null == convertView) {
                convertView = View.inflate(mActivity, R.layout.gxq_asset_income_parts_group_item, null);
                GroupHolder holder = new GroupHolder();
                holder.mMainType = (TextView) convertView.findViewById(R.id.gxq_main_asset_current_income_goup_prdtype);
                convertView.setTag(holder);
            }

            GroupHolder holder = (GroupHolder) convertView.getTag();
            holder.setViews((MainIncomePart) getGroup(groupPosition));
            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return (null != incomePartList) ? incomePartList.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns null for negative or too-large positions, and for any position while
            // incomePartList is null, because the count is then 0.
            return (getGroupCount() > groupPosition) && (groupPosition >= 0) ? incomePartList
                    .get(groupPosition) : null;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            MainIncomePart part = (MainIncomePart) getGroup(groupPosition);

            // A missing group reports zero children, so nothing is drawn under it.
            return null != part ? part.products.size() : 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(mActivity,
                        R.layout.gxq_asset_income_parts_child_item, null);

                ChildHolder holder = new ChildHolder();

                holder.mPrdName = (TextView) convertView
                        .findViewById(R.id.gxq_main_asset_current_income_child_prdname);
                holder.mIncome = (TextView) convertView
                        .findViewById(R.id.gxq_main_asset_current_income_child_income);
                holder.mIncomeTitle = (TextView) convertView
                        .findViewById(R.id.gxq_main_asset_current_income_child_title);
                holder.lasLine = convertView.findViewById(R.id.gxq_main_asset_current_income_child_line);
                holder.arrow = convertView.findViewById(R.id.gxq_main_asset_current_income_child_arrow);
                convertView.setTag(holder);
            }
            ChildHolder holder = (ChildHolder) convertView.getTag();
            holder.setViews(groupPosition, childPosition, isLastChild);
            return convertView;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Puts the group in the bits above the low 8 and the child in those 8. For example,
            // group 2, child 5 gives 2<<8 = 512, and 512 | 5 = 517. Ids stay distinct while every
            // child index is below 256.
            return (groupPosition << 8) | (childPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            MainIncomePart part = (MainIncomePart) getGroup(groupPosition);

            // Returns null outside the group's product range; onChildClick checks for that null.
            return null != part && (childPosition >= 0)
                    && (childPosition < part.products.size()) ? part.products
                    .get(childPosition) : null;
        }
    };

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    /**
     * The error page is built once, on first use, and placed as the header's background view.
     * Showing it makes the background visible and the body INVISIBLE. Hiding it only touches the
     * background if the page was ever built.
     */
    private void showErrorPage(boolean isShow) {
        if (isShow) {
            if (null == mErrPage) {

                GxqErrorPageView page = new GxqErrorPageView(mActivity, R.drawable.gxq_ico_earnings, "您还未进行交易，尚未产生收益流水");

                page.init();

                mErrPage = page.getErrorPage();

                mHeader.replaceBgView(mErrPage);
            }

            mHeader.getBodyBgViewGroup().setVisibility(View.VISIBLE);

            mBodyView.setVisibility(View.INVISIBLE);


        } else {

            if (null != mErrPage) {
                mHeader.getBodyBgViewGroup().setVisibility(View.INVISIBLE);
            }

            mBodyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onInit() {
        // The body fills its parent and is handed to the header later, in ExpainedAllItem.
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_income_parts, null);
        mBodyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mElv = (PinnedHeaderExpandableListView) mBodyView
                .findViewById(R.id.gxq_main_asset_current_income_elv);
        mElv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // getPinnedHeader builds a view shaped like a group row with its own GroupHolder in the
        // tag. updatePinnedHeader then rebinds that view to the first visible group, or hides it
        // while there is no data.
        mElv.setOnHeaderUpdateListener(new OnHeaderUpdateListener() {
            @Override
            public void updatePinnedHeaderNoData(View headerView) {
                headerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void updatePinnedHeader(View headerView,
                                           int firstVisibleGroupPos) {
                if (null != incomePartList) {
                    headerView.setVisibility(View.VISIBLE);
                    GroupHolder holder = (GroupHolder) headerView.getTag();
                    // Assumes firstVisibleGroupPos is a valid index in incomePartList.
                    holder.setViews(incomePartList
                            .get(firstVisibleGroupPos));
                } else {
                    headerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public View getPinnedHeader() {
                View convertView = View.inflate(mActivity, R.layout.gxq_asset_income_parts_group_item, null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swallow clicks on the pinned header
                    }
                });
                convertView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                GroupHolder holder = new GroupHolder();
                holder.mMainType = (TextView) convertView
                        .findViewById(R.id.gxq_main_asset_current_income_goup_prdtype);
                convertView.setTag(holder);
                return convertView;
            }
        });
        mElv.setVerticalScrollBarEnabled(false);
        // Returning true consumes group taps, so groups can't be collapsed and stay as
        // ExpainedAllItem left them.
        mElv.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        mIncomeAll = (TextView) findViewById(R.id.gxq_main_asset_all_asset_current_income_title);

        // Product taps raise event 20104 with the product's name, code and type as an int, then
        // report the tap.
        mElv.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // getChild returns null for invalid positions, and then no event is sent; the tap
                // is still marked handled.
                ProductProfit profit = (ProductProfit) mAdapter
                        .getChild(groupPosition, childPosition);
                if (null != profit) {
                    doEvent(20104
                            , new UserAssetPrdParam(profit.prdName
                            , profit.prdCode
                            , profit.prdType.intValue()));
                    reportEventToUmeng("V3_T3_EVENT_03_001");
                }
                return true;
            }
        });

        mElv.setAdapter(mAdapter);

        mHeader.setFondTitle("收益组成");
        // Created last, because FaqView.init looks up views inside the already inflated mBodyView.
        mFaqView = new FaqView();
        mFaqView.init();
    }

    /**
     * 强制展开的每一条
     */
    private void ExpainedAllItem() {
        // Puts the body into the header, then expands groups from last to first. With 3 groups it
        // expands 2, 1 and then 0. The count comes from the adapter, so a null list gives 0 groups
        // and the loop doesn't run.
        mHeader.replaceBodyView(mBodyView);
        int cnt = mElv.getExpandableListAdapter().getGroupCount() - 1;
        for (; cnt >= 0; cnt--) {
            mElv.expandGroup(cnt);
        }
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Lets the base class handle the response first, then reads the parsed list from the same
        // request object.
        super.onReceivedSucceed(params);
        // The parsed bean of the income request is a MainIncomePartList.
        setIncomePart(mIncomePart.getStringBean().mainProducts);
    }

    /**
     * 刷新数据
     */
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam iEvent) {
        super.onRequestRefreshView(iEvent);
        // Assumes the event is a UserAssetCurrentIncomeAll; any other type throws
        // ClassCastException. setParams is called before the request is sent, so the request goes
        // out with its parameters filled in.
        UserAssetCurrentIncomeAll income = (UserAssetCurrentIncomeAll) iEvent;
        mIncomeAll.setText(income.incomeAll);
        mIncomePart.setParams();
        requestHttpParam(mIncomePart);
    }

    /**
     * The order matters: store the list, expand the groups, refresh the adapter, then choose
     * between the body and the error page.
     */
    public void setIncomePart(List<MainIncomePart> list) {
        this.incomePartList = list;
        ExpainedAllItem();
        mAdapter.notifyDataSetChanged();

        // An empty list shows the error page and makes the body invisible; a non-empty one shows
        // the body.
        showErrorPage(incomePartList.size() > 0 ? false : true);
    }

}
