/*
 * Shows the detail screen for one fund holding. A refresh request that carries a product id covers
 * the page with a loading view and sends a detail request. When that succeeds, it fills the title,
 * market value, change, share grid, descriptor grid, position list, bottom buttons, risk tip and
 * trend tabs. Checking a trend tab either reuses data the chart already holds or sends a trend
 * request, whose response fills the chart legend. The callbacks tell the two requests apart by
 * reference against mDetailParam and mTrendParam, and isAddLoadding tells them whether the
 * full-page loading overlay is present.
 */
package com.garvazo.viewhelpers.asset;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.IntegerColor;
import com.android5.view.pullrefresh.SwipyRefreshLayout;
import com.android5.view.pullrefresh.SwipyRefreshLayoutDirection;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundProductDetailParams;
import com.garvazo.utils.requestparam.fundpurchase.product.GxqFundTrendParams;
import com.garvazo.utils.requestparam.user.property.GxqFundPropertyDetailParam;
import com.garvazo.utils.views.CircleDrawable;
import com.garvazo.utils.views.GunFundBottomLayout;
import com.garvazo.utils.views.GxqTrendViewLayout;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.utils.FormatUtil;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.util.List;

/**
 * 我的基金详情
 */
@JfzViewHelperKeyTag(eventId = GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_PURCHASE_DETAIL)
public class GxqAssetFundDetailViewHelper extends AbsGxqViewHelper {
    /**
     * Root view inflated in onInit and returned by getMainView; every other view field is looked
     * up inside it, so onInit must run before any of them is used.
     */
    private View mBodyView;

    /**
     * Made visible only when the detail response carries a non-empty icon to load, and hidden
     * otherwise.
     */
    private JfzImageView mTitleIcon;
    /**
     * 我的基金
     */
    private TextView mTitleTextView;

    /**
     * 基金名称
     */
    private TextView mSubTitleTextView;

    /**
     * 账户市值
     */
    private TextView mMoneyTitle;

    /**
     * 账户市值数
     */
    private TextView mMoneyValue;

    /**
     * 本基金上涨幅度
     */
    private TextView mAmplitudeTitle;

    /**
     * 本基金上涨数
     */
    private TextView mAmplitudeValue;
    /**
     * 份额列表
     */
    private LinearLayout mAmountListLayout;
    /**
     * 未确认
     */
    private TextView mNoConfimInfo;
    /**
     * 业绩走势
     */
    private LinearLayout mTrendRootLayout;

    /**
     * 时间选择框层
     */
    private RadioGroup mTrendTimeRadio;

    /**
     * 趋势图的title
     */
    private LinearLayout mTrendTitleLayout;

    /**
     * 趋势图框
     */
    private GxqTrendViewLayout mTrendLayout;

    /**
     * 基金详情
     */
    private LinearLayout mDescriptorListLayout;

    /**
     * 主布局，加载页和错误页加在这里
     */
    private RelativeLayout mChildMainLayout;

    /**
     * Detail request object, created lazily by requestDetail and reused for every reload; the
     * callbacks compare against it by reference, and the trade click reads its parsed bean at
     * click time.
     */
    private GxqFundPropertyDetailParam mDetailParam;

    /**
     * Full-page loading overlay, created in onRequestRefreshView and attached to mChildMainLayout
     * each time isAddLoadding is set to true.
     */
    private View mLoaddingView;

    /**
     * Full-page error view whose click removes itself, re-adds the loading overlay and sends the
     * detail request again.
     */
    private View mErrorView;

    /**
     * Shown only when the response's subFundDetail is non-empty; its click listener is replaced on
     * each fill.
     */
    private RelativeLayout mStopFundLayout;

    private TextView mStopFundTitle;

    private TextView mStopFundName;

    /**
     * Pull-to-refresh container; only a pull from the top reloads the detail, and both callbacks
     * stop its spinner.
     */
    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * One trend request object shared by every period tab; the tab listener overwrites its
     * parameters before each send, and the callbacks identify trend responses by reference to it.
     */
    private GxqFundTrendParams mTrendParam = new GxqFundTrendParams();

    /**
     * Set to true whenever the loading overlay is added and cleared only by a successful detail
     * response. A failed detail request leaves it true, so later detail failures go to the error
     * view rather than a toast.
     */
    private boolean isAddLoadding = false;

    /**
     * Position header, shown only for the four product types checked in setDatas; its click opens
     * the translate record event.
     */
    private RelativeLayout mCurrentFundLayout;

    private LinearLayout mCurrentFundList;

    /**
     * 持仓信息
     */
    private TextView mPrdPresent;

    private RelativeLayout mTradeItemLayout;
    /**
     * 风险评级
     */
    private TextView mRiskLevelTips;

    /**
     * Set by onRequestRefreshView and supplies prdId and bankId to every request and to the
     * translate record event; until it is set, requestDetail returns without sending.
     */
    private FundAssetParams mFundAssetParams;

    /**
     * Bottom button bar, emptied and rebuilt from the response's button list on each fill.
     */
    private GunFundBottomLayout mBottomLayout;

    /**
     * Returns the view inflated in onInit, so it is null if called earlier.
     */
    @Override
    public View getMainView() {
        return mBodyView;
    }

    /**
     * Inflates the page, binds the view fields, then wires pull-to-refresh, the trade row and the
     * back button; no request is sent here, that waits for onRequestRefreshView.
     */
    @Override
    protected void onInit() {
        // Reports two event ids each time the screen is initialised.
        reportEventToUmeng("V3_T3_EVENT_16_03");
        reportEventToUmeng("V5_T1_ASSETS_03_01");
        mBodyView = View.inflate(mActivity, R.layout.gxq_fund_purchase_detail, null);

        // With ADJUST_PAN the window shifts to keep a focused input visible instead of resizing
        // the layout.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must come before the listener setup below, which dereferences the fields this assigns.
        initViews();

        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulls from the bottom edge are ignored; only a top pull sends the detail request
                // again.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    requestDetail();
                }
            }
        });
        mTradeItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEventToUmeng("V3_T3_EVENT_16_04");
                // The trade jump runs only after a detail response has been parsed and its trade
                // jump is non-empty; a click before that still reports the first event id but does
                // nothing else.
                if (mDetailParam != null && mDetailParam.getStringBean() != null
                        && !mDetailParam.getStringBean().tradeList.jump.isEmpty()) {
                    reportEventToUmeng("V5_T1_ASSETS_03_01_004");
                    mDetailParam.getStringBean().tradeList.jump.doAppJumpAction();
                }
            }
        });
        // 返回键处理
        View backView = mBodyView.findViewById(R.id.back_layout);
        View icon = mBodyView.findViewById(R.id.back_icon);
        // On API 21 and up, the back icon gets its newer drawable and the back container takes the
        // theme's borderless selectable background, read through a TypedArray that is recycled at
        // the end. Older versions only swap the icon and leave the container's background and
        // visibility as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon.setBackgroundResource(R.drawable.gxq_main_md_black_back);
            TypedValue typedValue = new TypedValue();
            mActivity.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
            int[] attribute = new int[]{
                    android.R.attr.selectableItemBackgroundBorderless
            };
            TypedArray typedArray = mActivity.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            backView.setBackgroundDrawable(typedArray.getDrawable(0));
            backView.setVisibility(View.VISIBLE);
            // The TypedArray must not be read after recycle, so the drawable is taken from it
            // first.
            typedArray.recycle();
        } else {
            icon.setBackgroundResource(R.drawable.gxq_main_back_btn_normal_new);
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Binds each field to its id in mBodyView; a layout whose view type differs from the cast
     * throws ClassCastException here.
     */
    private void initViews() {
        mChildMainLayout = (RelativeLayout) mBodyView.findViewById(R.id.main_view);

        mSwipyRefreshLayout = (SwipyRefreshLayout) mBodyView.findViewById(R.id.gxq_asset_fund_body_prsv);

        mTitleIcon = (JfzImageView) mBodyView.findViewById(R.id.title_icon);

        mTitleTextView = (TextView) mBodyView.findViewById(R.id.gxq_activity_body_frame_title);
        mSubTitleTextView = (TextView) mBodyView.findViewById(R.id.gxq_activity_body_sub_title);

        mMoneyTitle = (TextView) mBodyView.findViewById(R.id.monery_text_view);
        mMoneyValue = (TextView) mBodyView.findViewById(R.id.monery_lable_text_view);

        mAmplitudeTitle = (TextView) mBodyView.findViewById(R.id.info_text_view);
        mAmplitudeValue = (TextView) mBodyView.findViewById(R.id.info_lable_text_view);

        mNoConfimInfo = (TextView) mBodyView.findViewById(R.id.no_confim_info);
        mAmountListLayout = (LinearLayout) mBodyView.findViewById(R.id.amount_list);

        mDescriptorListLayout = (LinearLayout) mBodyView.findViewById(R.id.descriptor_list);

        mStopFundLayout = (RelativeLayout) mBodyView.findViewById(R.id.stop_fund_layout);
        mStopFundTitle = (TextView) mBodyView.findViewById(R.id.stop_fund_title);
        mStopFundName = (TextView) mBodyView.findViewById(R.id.stop_fund_name);

        mTrendRootLayout = (LinearLayout) mBodyView.findViewById(R.id.trend_layout);
        mTrendTimeRadio = (RadioGroup) mBodyView.findViewById(R.id.time_radio);
        mTrendTitleLayout = (LinearLayout) mBodyView.findViewById(R.id.trend_title);
        mTrendLayout = (GxqTrendViewLayout) mBodyView.findViewById(R.id.trend_view);

        mCurrentFundLayout = (RelativeLayout) mBodyView.findViewById(R.id.current_fund_layout);
        mCurrentFundList = (LinearLayout) mBodyView.findViewById(R.id.fund_list);

        mPrdPresent = (TextView) mBodyView.findViewById(R.id.fund_details_prd_present);

        mTradeItemLayout = (RelativeLayout) mBodyView.findViewById(R.id.prd_trade_title);

        mRiskLevelTips = (TextView) mBodyView.findViewById(R.id.riskLevelTips);
        mBottomLayout = (GunFundBottomLayout) mBodyView.findViewById(R.id.bottom_bt_layout);
    }

    /**
     * Casts the event parameter to FundAssetParams and closes the activity when prdId is null or
     * empty. Otherwise it builds the error view and the loading view, lays the loading view over
     * the page at full size, and sends the detail request.
     */
    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam viewParams) {
        mFundAssetParams = (FundAssetParams) viewParams;
        if (TextUtils.isEmpty(mFundAssetParams.prdId)) {
            mActivity.finish();
        } else {
            // The retry listener reads mLoaddingView only when clicked, so it is fine that the
            // loading view is created after this.
            mErrorView = getErrorView(mChildMainLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 移除错误页
                    mChildMainLayout.removeView(mErrorView);
                    // The flag is set before the overlay is re-added so that the next success
                    // callback removes the overlay.
                    isAddLoadding = true;
                    mChildMainLayout.addView(mLoaddingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    requestDetail();
                }
            });

            mLoaddingView = getLoadingView(mChildMainLayout);
            // The flag must be true before the request goes out, because the callbacks decide
            // whether to remove the overlay or show the error view from it.
            isAddLoadding = true;
            mChildMainLayout.addView(mLoaddingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            requestDetail();
        }
    }

    /**
     * Creates the request object once and reuses it, fills in the current prdId and bankId, and
     * sends it. The result comes back through onReceivedSucceed or onReceivedFailed, where it is
     * matched by reference to mDetailParam.
     */
    private void requestDetail() {
        if (mDetailParam == null) {
            mDetailParam = new GxqFundPropertyDetailParam();
        }
        // With no parameters or an empty prdId nothing is sent, so no callback follows.
        if (mFundAssetParams == null || TextUtils.isEmpty(mFundAssetParams.prdId)) {
            return;
        }
        mDetailParam.setParams(mFundAssetParams.prdId, mFundAssetParams.bankId);
        requestHttpParam(mDetailParam);
    }

    /**
     * Writes the parsed detail into the views. productInfo, mainDescriptor, subMainDescriptor,
     * subFundDetail, the lists, buttons and yieldCurve are dereferenced without null checks, so
     * the response must carry all of them. Lists are cleared before they are refilled, so repeated
     * refreshes do not stack rows.
     */
    private void setDatas(final GxqFundPropertyDetailParam.FundPropertyDetailBean bean) {
        // The default title is written back into the bean itself, not just into the view.
        if (TextUtils.isEmpty(bean.productInfo.title)) {
            bean.productInfo.title = "我的基金";
        }
        mTitleTextView.setText(bean.productInfo.title);

        if (TextUtils.isEmpty(bean.productInfo.productId)) {
            mSubTitleTextView.setVisibility(View.GONE);
        } else {
            mSubTitleTextView.setVisibility(View.VISIBLE);
            mSubTitleTextView.setText(bean.productInfo.productId);
        }

        if (!TextUtils.isEmpty(bean.productIcon)) {
            mTitleIcon.setVisibility(View.VISIBLE);
            mTitleIcon.showImage(new ImageLoaderOptions.Builder().setLoadObj(bean.productIcon).build());
        } else {
            mTitleIcon.setVisibility(View.GONE);
        }

        // An empty main title keeps whatever text the view already has, while an empty sub title
        // below clears its view.
        if (!TextUtils.isEmpty(bean.mainDescriptor.title)) {
            mMoneyTitle.setText(bean.mainDescriptor.title);
        }

        if (!TextUtils.isEmpty(bean.mainDescriptor.value)) {
            // The server color is applied only when it was parsed successfully; otherwise the
            // value keeps its current text color.
            if (bean.mainDescriptor.color.isSuccess()) {
                mMoneyValue.setTextColor(bean.mainDescriptor.color.getColor());
            }
            GxqUtils.formatTextViewNumber(mMoneyValue, bean.mainDescriptor.value);
        }

        if (!TextUtils.isEmpty(bean.subMainDescriptor.title)) {
            mAmplitudeTitle.setText(bean.subMainDescriptor.title);
        } else {
            mAmplitudeTitle.setText("");
        }

        if (!TextUtils.isEmpty(bean.subMainDescriptor.value)) {
            try {
                // Removes %, + and - only to test whether the magnitude is zero. For example
                // "+0.00%" becomes "0.00" and parses to 0, so the original string is shown in the
                // fixed color; "-1.25%" becomes "1.25", so the signed original goes to
                // setTextViewColor. Any parse exception falls back to plain text.
                String temp = bean.subMainDescriptor.value.replaceAll("%", "").replaceAll("[+]", "").replaceAll("-", "");
                if (FormatUtil.getString2Float(temp) == 0) {
                    mAmplitudeValue.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffff5e34));
                    mAmplitudeValue.setText(bean.subMainDescriptor.value);
                } else {
                    GxqUtils.setTextViewColor(mActivity, mAmplitudeValue, bean.subMainDescriptor.value);
                }
            } catch (Exception ex) {
                mAmplitudeValue.setText(bean.subMainDescriptor.value);
            }
        } else {
            mAmplitudeValue.setText("");
        }

        // Only the exact string "0" shows the share grid; an empty value, null or any other value
        // shows the pending message and hides the grid.
        if (!TextUtils.isEmpty(bean.subscribeFund) && "0".equals(bean.subscribeFund)) {
            mAmountListLayout.setVisibility(View.VISIBLE);
            mNoConfimInfo.setVisibility(View.GONE);
            // An empty share list hides the whole amount section and its divider line, even though
            // the grid itself was just made visible.
            if (bean.amountListBean.isEmpty()) {
                mBodyView.findViewById(R.id.amount_layout).setVisibility(View.GONE);
                mBodyView.findViewById(R.id.amount_list_line).setVisibility(View.GONE);
            } else {
                mAmountListLayout.setVisibility(View.VISIBLE);
                mAmountListLayout.removeAllViews();
                setListItem(mAmountListLayout, bean.amountListBean);
            }
        } else {
            mNoConfimInfo.setVisibility(View.VISIBLE);
            // Falls back to "- -" so the pending row is never blank.
            if (!TextUtils.isEmpty(bean.subscribeInfo)) {
                mNoConfimInfo.setText(bean.subscribeInfo);
            } else {
                // 防止出现没有确认中数据但是没有提示文字
                mNoConfimInfo.setText("- -");
            }
            mAmountListLayout.setVisibility(View.GONE);
        }

        // The click runs the sub-fund jump with this helper passed in, unlike the other jumps
        // here, which take no argument.
        if (!bean.subFundDetail.isEmpty()) {
            mStopFundLayout.setVisibility(View.VISIBLE);
            mStopFundTitle.setText(bean.subFundDetail.title);
            mStopFundName.setText(bean.subFundDetail.name);
            mStopFundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.subFundDetail.jump.doAppJumpAction(GxqAssetFundDetailViewHelper.this);
                }
            });
        }
        // Descriptor items use the same two-column layout as the share grid, but with a different
        // default value color, chosen in addRow.
        if (bean.descriptorListBean.isEmpty()) {
            mDescriptorListLayout.setVisibility(View.GONE);
        } else {
            mDescriptorListLayout.setVisibility(View.VISIBLE);
            mDescriptorListLayout.removeAllViews();
            setListItem(mDescriptorListLayout, bean.descriptorListBean);
        }

        // 基金持仓信息
        if (bean.productInfo.productType == 708 || bean.productInfo.productType == 710 || bean.productInfo.productType == 711 || bean.productInfo.productType == 712) {
            mCurrentFundLayout.setVisibility(View.VISIBLE);
            mCurrentFundList.setVisibility(View.VISIBLE);
            mCurrentFundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportEventToUmeng("V5_T1_ASSETS_03_01_003");
                    // The translate record event is given the same bankId and prdId that were used
                    // for the detail request.
                    IEventFlower.IEventParam params = new GxqFundTranslatedRecordVH.TranslatedRecordParam(mFundAssetParams.bankId, mFundAssetParams.prdId);
                    doEvent(GxqEventFundPurchaseModel.EVENT_FUND_TRANSLATE_RECORD, params);
                }
            });

            mPrdPresent.setVisibility(View.VISIBLE);
            // With positions present, a fixed hint is shown at the smaller size and a row is added
            // for each position, with a divider after every row except the last. For example,
            // three positions give dividers after rows 0 and 1 only.
            if (!bean.positionListBean.isEmpty()) {
                mPrdPresent.setText("* 申购确认成功后显示份额");
                mPrdPresent.setTextSize(11.333333f);
                mCurrentFundList.removeAllViews();
                for (int i = 0; i < bean.positionListBean.size(); i++) {
                    GxqFundPropertyDetailParam.PositionListBean pb = bean.positionListBean.get(i);
                    addCurrentFundItem(pb.fundName, pb.shareAmount, pb.color, i != bean.positionListBean.size() - 1);
                }
            } else {
                // With no positions, the server's tip is shown at the larger size on a white
                // background.
                mPrdPresent.setText(bean.positionTip);
                mPrdPresent.setBackgroundColor(0xFFFFFFFF);
                mPrdPresent.setTextSize(14.666667f);
            }

        } else {
            mPrdPresent.setVisibility(View.GONE);
            mCurrentFundLayout.setVisibility(View.GONE);
            mCurrentFundList.setVisibility(View.GONE);
        }

        // 底部按钮
        mBottomLayout.removeAllViews();
        // The button list is copied into an array of exactly its size for the varargs call.
        mBottomLayout.addButtongByStatus(mFundAssetParams.prdId, false, bean.buttons.toArray(new GxqFundPropertyDetailParam.ButtonStatus[bean.buttons.size()]));
        // The tip appears only when the user's risk level is positive and below the product's
        // level. For example, user 2 and product 3 shows it; a user level of 0 never does.
        if (mApplication.getUserInfo().getUserRiskLevel() > 0 && bean.productInfo.riskLevel > mApplication.getUserInfo().getUserRiskLevel()) {
            // 需要提示用户风险评级
            mRiskLevelTips.setVisibility(View.VISIBLE);
            mRiskLevelTips.setText(mApplication.getAppTextData().suitablyConfig.propertyDetail);
        } else {
            mRiskLevelTips.setVisibility(View.GONE);
        }

        // Asks for a new layout pass after the views were added and their visibility changed.
        mBodyView.requestLayout();

        // 趋势图配置
        setTrendViewButton(bean.yieldCurve);


        // The right header view's listener is replaced on every fill so that it captures the
        // latest bean; it does nothing while that bean's jump is null or empty.
        View gxqRightView = mBodyView.findViewById(R.id.gxq_right_view);
        gxqRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.jumpBean != null && !bean.jumpBean.isEmpty()) {
                    reportEventToUmeng("V5_T1_ASSETS_03_01_008");
                    bean.jumpBean.doAppJumpAction();
                }
            }
        });
    }

    /**
     * Lays items out two per row, and isDescriptor (true only when the target is the descriptor
     * list) picks the default value color. For example, 5 items make rows (0,1) and (2,3), then a
     * last row with item 4 on the left and the right half empty; 1 item makes one half-filled row;
     * 0 items add nothing.
     */
    private void setListItem(LinearLayout rootLayout, List<GxqFundPropertyDetailParam.DescriptorList> amountListBean) {
        boolean isDescriptor = (rootLayout == mDescriptorListLayout);
        int size = amountListBean.size();
        int amountCount = size / 2;
        if (size > 0) {
            // One or two items fit in a single row, which is the same result the loop below gives
            // for two items.
            if (size <= 2) {
                // 只有一行
                GxqFundPropertyDetailParam.DescriptorList one = amountListBean.get(0);
                LinearLayout[] rows = addOneLinearLayout(rootLayout);
                addRow(rows[0], one, isDescriptor);
                if (size == 2) {
                    addRow(rows[1], amountListBean.get(1), isDescriptor);
                }
            } else {
                int countSize = 0;
                for (int i = 0; i < amountCount; i++) {
                    GxqFundPropertyDetailParam.DescriptorList one = amountListBean.get(countSize++);
                    GxqFundPropertyDetailParam.DescriptorList second = amountListBean.get(countSize++);
                    LinearLayout[] rows = addOneLinearLayout(rootLayout);
                    addRow(rows[0], one, isDescriptor);
                    addRow(rows[1], second, isDescriptor);
                }
                // With an odd count, the loop has consumed size-1 items, so the final item goes
                // alone into the left half of a new row.
                if (size % 2 != 0) {
                    // 奇数个时最后一行右侧留空
                    GxqFundPropertyDetailParam.DescriptorList last = amountListBean.get(size - 1);
                    addRow(addOneLinearLayout(rootLayout)[0], last, isDescriptor);
                }
            }
        }
    }

    /**
     * Adds a name TextView and a value TextView to one half-row. A non-empty item.color goes
     * through Color.parseColor, which throws IllegalArgumentException on a malformed string.
     * Otherwise the value is black in the descriptor grid and dark grey in the share grid.
     */
    private void addRow(LinearLayout layout, final GxqFundPropertyDetailParam.DescriptorList item, boolean isDescriptor) {
        TextView title = getTextView(Gravity.LEFT, mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_44), mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff606060));
        layout.addView(title);
        if (!TextUtils.isEmpty(item.name)) {
            title.setText(item.name);
        }
        int color;
        if (!TextUtils.isEmpty(item.color)) {
            color = Color.parseColor(item.color);
        } else {
            if (isDescriptor) {
                color = mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff000000);
            } else {
                color = mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333);
            }
        }
        TextView vaule = getTextView(Gravity.LEFT, mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_44), color);
        layout.addView(vaule);
        if (!TextUtils.isEmpty(item.value)) {
            vaule.setText(item.value);
        }

        // jumpType 1 adds a right-aligned arrow and makes the whole half-row clickable; the click
        // runs the item's jump only when it is non-empty.
        if (item.jumpType == 1) {
            RelativeLayout arrowLayout = new RelativeLayout(mActivity);
            // The arrow's holder fills the rest of the half-row, so ALIGN_PARENT_RIGHT puts the
            // arrow at the right edge of that column.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.addView(arrowLayout, lp);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.jump.isEmpty()) {
                        item.jump.doAppJumpAction();
                    }
                }
            });

            ImageView image = new ImageView(mActivity);
            image.setBackgroundResource(R.drawable.gxq_more_userinfo_right_arrow);
            RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowLayout.addView(image, arrowLp);
        }

        // The number formatting runs on whatever text was set, which is an empty string when the
        // item had no value.
        GxqUtils.formatTextViewNumber(vaule, vaule.getText().toString());
    }

    /**
     * Appends one padded horizontal row to parent and returns its two halves, left at index 0 and
     * right at index 1. Width 0 with weight 1 each splits the row evenly, whatever the content.
     */
    private LinearLayout[] addOneLinearLayout(LinearLayout parent) {
        LinearLayout tmp = new LinearLayout(mActivity);
        tmp.setPadding(tmp.getPaddingLeft(), mActivity.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_35),
                tmp.getPaddingRight(), mActivity.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_35));
        parent.addView(tmp, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout[] result = new LinearLayout[2];
        result[0] = new LinearLayout(mActivity);
        result[0].setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.weight = 1f;
        tmp.addView(result[0], lp1);
        result[1] = new LinearLayout(mActivity);
        result[1].setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.weight = 1f;
        tmp.addView(result[1], lp2);
        return result;
    }

    /**
     * Builds a wrap_content label with right padding that separates it from the next label; the
     * size is applied in raw pixels because callers pass pixel dimensions.
     */
    private TextView getTextView(int gravity, int textSize, int textColor) {
        TextView text = new TextView(mActivity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(lp);
        text.setPadding(0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_24), 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        text.setTextColor(textColor);
        text.setGravity(gravity);
        return text;
    }

    /**
     * Appends one position row to mCurrentFundList with the name on the left and the share count
     * on the right, both in the server color when it parsed and dark grey otherwise. A divider
     * follows when isNeedLine is true.
     */
    private void addCurrentFundItem(String name, String shareCount, IntegerColor.IntegerColor16 color, boolean isNeedLine) {
        RelativeLayout content = new RelativeLayout(mActivity);
        content.setPadding(mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_50),
                mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_50), mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_40),
                mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_50));

        TextView fundName = new TextView(mActivity);
        fundName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_40));
        if (color.isSuccess()) {
            fundName.setTextColor(color.getColor());
        } else {
            fundName.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));
        }
        fundName.setText(name);
        RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        content.addView(fundName, nameLp);

        TextView shareCountView = new TextView(mActivity);
        shareCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_text_size_40));
        if (color.isSuccess()) {
            shareCountView.setTextColor(color.getColor());
        } else {
            shareCountView.setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));
        }
        shareCountView.setText(shareCount);
        RelativeLayout.LayoutParams shareLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        shareLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        content.addView(shareCountView, shareLp);

        mCurrentFundList.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 添加分割线
        if (isNeedLine) {
            TextView line = new TextView(mActivity);
            line.setBackgroundResource(garvazo.glibrary.R.color.gxq_color_fff2f2f2);
            // A width of -1 is MATCH_PARENT, so the divider spans the list at the height of
            // gxq_ui_size_2.
            mCurrentFundList.addView(line, new LinearLayout.LayoutParams(-1, mActivity.getResources().getDimensionPixelSize(R.dimen.gxq_ui_size_2)));
        }
    }

    /**
     * Hides the trend block when the curve has no title or reports itself empty. Otherwise it
     * rebuilds one fixed-width radio button per tab, with each button's tag holding the tab type
     * that the check listener reads.
     */
    private void setTrendViewButton(GxqFundProductDetailParams.YieldCurveBean bean) {
        if (TextUtils.isEmpty(bean.title) || bean.isEmpty()) {
            // 走势异常
            mTrendRootLayout.setVisibility(View.GONE);
            return;
        }
        mTrendRootLayout.setVisibility(View.VISIBLE);
        List<GxqFundProductDetailParams.TabListBean> list = bean.tabList;
        int size = list.size();
        // 屏幕宽度-2个padding=按钮和的总宽度
        int radioWidthTotal = mActivity.getResources().getDisplayMetrics().widthPixels - mTrendTimeRadio.getPaddingLeft() -
                mTrendTimeRadio.getPaddingRight();
        int buttonWidth = mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_188);
        int padd = 0;
        // The space left over is shared between the size-1 gaps using integer division. For
        // example, 1000 px with 4 buttons of 200 px gives (1000-800)/3 = 66 px per gap; a single
        // button gets no gap.
        if (size != 1) {
            // 除最后一个其他包含一个padd
            padd = (radioWidthTotal - size * buttonWidth) / (size - 1);
        }
        // 刷新时先清掉旧的按钮
        mTrendTimeRadio.removeAllViews();
        for (int i = 0; i < size; i++) {
            GxqFundProductDetailParams.TabListBean b = list.get(i);
            RadioButton radio = new RadioButton(mActivity);
            // A transparent button drawable hides the radio circle, so only the checked-state
            // background and text colors show the selection.
            radio.setButtonDrawable(android.R.color.transparent);
            radio.setText(b.name);
            radio.setGravity(Gravity.CENTER);
            radio.setTag(b.type);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_34));
            radio.setBackgroundResource(R.drawable.gxq_fund_trend_rate_check_bg);
            radio.setTextColor(mActivity.getResources().getColorStateList(R.color.gxq_fund_trend_rate_check_bt_color));
            radio.setOnCheckedChangeListener(mRateOnCheckedChangeListener);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(buttonWidth, mActivity.getResources().getDimensionPixelOffset(R.dimen.gxq_ui_size_72));
            if (i != size - 1) {
                // 加padd
                lp.rightMargin = padd;
            }
            mTrendTimeRadio.addView(radio, lp);
        }
        // 延时选中第一个按钮
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed check of the first tab fires the check listener, which loads or
                // reuses that period's data; the child count guard skips the check if the buttons
                // are gone by then.
                if (mTrendTimeRadio.getChildCount() > 0) {
                    ((RadioButton) mTrendTimeRadio.getChildAt(0)).setChecked(true);
                }
            }
        }, 500);
    }

    /**
     * Rebuilds the legend row from the two profit entries, each an equal-weight item with an HTML
     * title and a colored dot, filling in a default title and color when missing. If neither entry
     * is present, the chart shows its empty view labelled with the checked tab's text; otherwise
     * the bean is handed to the chart.
     */
    private void setTrendViewsTitle(GxqFundTrendParams.FundTradeProfitBean bean) {
        mTrendTitleLayout.removeAllViews();
        GxqFundTrendParams.Profit s = bean.selfProfit;
        if (s != null && !s.isEmpty()) {
            // 添加self
            View v = View.inflate(mActivity, R.layout.gxq_fund_trend_title_layout, null);
            TextView text = (TextView) v.findViewById(garvazo.glibrary.R.id.title);
            View point = v.findViewById(R.id.point);
            if (TextUtils.isEmpty(s.title)) {
                // Defaults are written into the bean, so a bean the chart later returns for the
                // same period already carries them.
                s.title = "本基金涨跌幅 --";
            }

            if (TextUtils.isEmpty(s.lineColor)) {
                s.lineColor = "#ffff9125";
            }
            text.setText(Html.fromHtml(s.title));
            // The line color is parsed with Color.parseColor, so a malformed server string throws
            // here.
            point.setBackgroundDrawable(new CircleDrawable(mActivity, Color.parseColor(s.lineColor)));
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.weight = 1;
            mTrendTitleLayout.addView(v, vlp);
        }
        GxqFundTrendParams.Profit h = bean.hsProfit;
        if (h != null && !h.isEmpty()) {
            View v = View.inflate(mActivity, R.layout.gxq_fund_trend_title_layout, null);
            TextView text = (TextView) v.findViewById(garvazo.glibrary.R.id.title);
            View point = v.findViewById(R.id.point);
            if (TextUtils.isEmpty(h.title)) {
                h.title = "沪深300 --";
            }

            if (TextUtils.isEmpty(h.lineColor)) {
                h.lineColor = "#ff42cfc8";
            }
            text.setText(Html.fromHtml(h.title));
            point.setBackgroundDrawable(new CircleDrawable(mActivity, Color.parseColor(h.lineColor)));
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.weight = 1;
            mTrendTitleLayout.addView(v, vlp);
        }
        // 两个数据都没有时显示空页，提示选中的时间段
        if ((s == null || s.isEmpty()) && (h == null || h.isEmpty())) {
            // This label is kept when no tab is checked, for example when the loop finds no
            // checked RadioButton.
            String timeLable = "近一个月";
            // 找选中的按钮
            for (int i = 0; i < mTrendTimeRadio.getChildCount(); i++) {
                View view = mTrendTimeRadio.getChildAt(i);
                if (view instanceof RadioButton) {
                    RadioButton r = (RadioButton) view;
                    if (r.isChecked()) {
                        timeLable = r.getText().toString();
                        break;
                    }
                }
            }
            // 服务器没有返回数据
            mTrendLayout.showEmptyView(timeLable);
        } else {
            mTrendLayout.setPointData(bean);
        }
    }

    /**
     * Handles only the check event (b true) of a tab. The tag's type string is first passed to the
     * chart's setPointData. If the chart already holds data for that type and returned a bean, the
     * legend is rebuilt from it; otherwise a trend request for prdId, type and bankId is sent and
     * the chart shows its loading state until a callback arrives.
     */
    private CompoundButton.OnCheckedChangeListener mRateOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                reportEventToUmeng("V5_T1_ASSETS_03_01_002");
                Object o = compoundButton.getTag();
                if (o != null) {
                    String type = o.toString();
                    if (!TextUtils.isEmpty(type)) {
                        GxqFundTrendParams.FundTradeProfitBean bean = mTrendLayout.setPointData(type);
                        // 判断图层是否有了数据，如果有了数据就显示上一个时候的数据值
                        if (mTrendLayout.containsData(type) && bean != null) {
                            setTrendViewsTitle(bean);
                        } else {
                            // 从服务器取数据
                            mTrendParam.setParams(mFundAssetParams.prdId, type, true, mFundAssetParams.bankId);
                            requestHttpParam(mTrendParam);
                            mTrendLayout.showLoadding("Loading");
                        }
                    }
                }
            }
        }
    };


    /**
     * Calls the base handler first. A detail response fills the page, stops the pull spinner and
     * removes the loading overlay if the flag says it is present; a trend response rebuilds the
     * legend and chart.
     */
    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam requestTarget) {
        super.onReceivedSucceed(requestTarget);
        if (requestTarget == mDetailParam) {
            setDatas(mDetailParam.getStringBean());
            if (mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(false);
            }
            if (isAddLoadding) {
                // 移除加载页
                mChildMainLayout.removeView(mLoaddingView);
                isAddLoadding = false;
            }
        } else if (requestTarget == mTrendParam) {
            GxqFundTrendParams.FundTradeProfitBean bean = mTrendParam.getStringBean();
            setTrendViewsTitle(bean);
        }

    }

    /**
     * A detail failure stops the spinner and then either swaps the overlay for the error view or,
     * when there is no overlay, shows a toast; an UnknownHostException message becomes a network
     * hint. A trend failure replaces a null or unknown-host message with a generic text before the
     * chart shows it. The possibly rewritten message is passed on to the base handler, whose
     * result is returned.
     */
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam requester, int errorCode, String errorMessage) {
        if (requester == mDetailParam) {
            if (mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(false);
            }
            if (isAddLoadding) {
                // 移除加载页，显示错误页
                mChildMainLayout.removeView(mLoaddingView);
                mChildMainLayout.addView(mErrorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } else if (errorMessage.contains("java.net.UnknownHostException")) {
                showErrorToast("请检查网络是否连接后再试");
            } else {
                showErrorToast(errorMessage);
            }
        } else if (requester == mTrendParam) {
            // 进行错误页处理
            if (errorMessage == null || errorMessage.startsWith("java.net.UnknownHostException")) {
                errorMessage = "拉取失败";
            }
            mTrendLayout.faileLoadding(errorMessage);
        }
        return super.onReceivedFailed(requester, errorCode, errorMessage);
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Event parameter carrying the bank id and product id; note that the constructor takes bankId
     * first. An empty prdId makes onRequestRefreshView close the activity instead of loading.
     */
    public static class FundAssetParams implements IEventFlower.IEventParam {

        public FundAssetParams(String bankId, String prdId) {
            this.bankId = bankId;
            this.prdId = prdId;
        }

        public String bankId;
        public String prdId;
    }

}
