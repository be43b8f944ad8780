/*
 * Presents a list of redeem options over a transparent activity and forwards the chosen one to the
 * current-redeem flow. Each refresh animates the panel in. When the supplied CurrentAuthBean is
 * not empty, the refresh hands it and its redeem buttons to the adapter. The adapter styles each
 * row by its recommend flag and status. A click on an enabled row raises the redeem event with the
 * stored bean and then closes the panel, and the cancel view and the layout view close it with the
 * same analytics report.
 */
package com.garvazo.viewhelpers.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvazo.activity.GxqTransparentActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqViewHelperManager;
import com.garvazo.utils.requestparam.fundpurchase.trade.GxqCurrentReemAuthParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.garvazo.viewhelpers.tplus0.GxqCurrentRednnmViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.melronix.view.utils.DataCoverUiController;
import com.melronix.view.utils.ResLayoutAdapter;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_FUND_ASSET_XJB_REDEEM_VH)
@JfzViewHelperActivityTag(activityCls = GxqTransparentActivity.class)
public class GxqXJBRedeemViewHelper extends AbsTransparentVH {
    /**
     * Status value that marks a redeem button as usable. Recommended rows with any other status
     * are styled grey, and rows with any other status ignore clicks.
     */
    private static final int BUTTON_STATUS = 1;
    private ListView mLv;
    private View mView;
    private RedeemAdapter mAdapter = new RedeemAdapter();

    @Override
    protected void onInit() {
        mView = inflate(R.layout.gxq_asset_fund_xjb_redeem, null);
        mLv = (ListView) mView.findViewById(R.id.take_out_lv);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(mAdapter);
        mView.findViewById(R.id.gxq_redeem_cancel).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V5_T1_ASSETS_02_02_004");
                finish();
            }
        });
        // This second view closes the panel the same way as the cancel button and reports the same
        // event.
        mView.findViewById(R.id.gxq_asset__xjb_redeem_layout).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V5_T1_ASSETS_02_02_004");
                finish();
            }
        });
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The panel is animated in on every refresh, before the param is read, so it appears even
        // when the bean is empty and no rows are filled.
        View view = findViewById(R.id.gxq_xjb_redeem_layout);
        startWithView(view);
        XJBRedeemParams iparam = (XJBRedeemParams) param;
        // setData and the row list are updated together so that row clicks pass the bean the rows
        // came from. If the bean is empty, the adapter keeps whatever it held before.
        if (!iparam.bean.isNULL()) {
            mAdapter.setData(iparam.bean);
            mAdapter.setItemDatas(iparam.bean.tplusStruct.redeemButtons);
        }
    }

    @Override
    public void finish() {
        // Closes through closeWithView on the same layout that onRequestRefreshView animated in,
        // so both cancel views and a row click leave through this exit.
        closeWithView(findViewById(R.id.gxq_xjb_redeem_layout));
    }

    @Override
    public View getMainView() {
        return mView;
    }

    @GxqViewHelperManager.PendingTransition(in = R.anim.alpha_in,out = R.anim.slide_right_out)
    public static class XJBRedeemParams extends TransparentParams {
        private GxqCurrentReemAuthParams.CurrentAuthBean bean;

        public XJBRedeemParams(GxqCurrentReemAuthParams.CurrentAuthBean bean) {
            this.bean = bean;
        }
    }

    private class RedeemAdapter extends ResLayoutAdapter<GxqCurrentReemAuthParams.RedeemButton> {
        /**
         * Set by setData and read only inside row click listeners, so it holds the bean from the
         * last non-empty refresh.
         */
        GxqCurrentReemAuthParams.CurrentAuthBean currentAuthBean;

        public RedeemAdapter() {
            super(R.layout.gxq_current_take_item);
        }

        public void setData(GxqCurrentReemAuthParams.CurrentAuthBean bean) {
            this.currentAuthBean = bean;
        }

        @Override
        protected void convertItemData(DataCoverUiController<GxqCurrentReemAuthParams.RedeemButton> ctr, final GxqCurrentReemAuthParams.RedeemButton bean, int position, int viewType) {
            ctr.setTextToTextView(R.id.gxq_fast_take_out, bean.title);
            ctr.setTextToTextView(R.id.gxq_fast_take_out_explain, bean.desc);
            // Non-recommended rows only hide the tag. The color, background and text size changes
            // below apply only to recommended rows.
            if (bean.isRecommend) {
                ctr.findView(R.id.gxq_recommend_tv).setVisibility(View.VISIBLE);
                // For example, a recommended button with status 1 shows its label in white on the
                // recommend drawable at the 36 text size. With status 0 it shows the unsupported
                // label in grey on a white background at the 50 text size.
                if (bean.status == BUTTON_STATUS) {
                    ctr.setTextToTextView(R.id.gxq_recommend_tv, "推荐");
                    ((TextView) ctr.findView(R.id.gxq_fast_take_out)).setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff333333));
                    ((TextView) ctr.findView(R.id.gxq_recommend_tv)).setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ffffffff));
                    ctr.findView(R.id.gxq_recommend_tv).setBackgroundResource(R.drawable.gxq_asset_fund_xjb_redeem_recommend);
                    ((TextView) ctr.findView(R.id.gxq_recommend_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_36));
                } else {
                    ctr.setTextToTextView(R.id.gxq_recommend_tv, "暂不支持此交易方式");
                    ((TextView) ctr.findView(R.id.gxq_fast_take_out)).setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
                    ((TextView) ctr.findView(R.id.gxq_recommend_tv)).setTextColor(mActivity.getResources().getColor(garvazo.glibrary.R.color.gxq_color_ff999999));
                    ctr.findView(R.id.gxq_recommend_tv).setBackgroundResource(garvazo.glibrary.R.color.gxq_color_ffffffff);
                    ((TextView) ctr.findView(R.id.gxq_recommend_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.gxq_text_size_50));
                }
            } else {
                ctr.findView(R.id.gxq_recommend_tv).setVisibility(View.GONE);
            }
            ctr.findView(R.id.gxq_fast_take_layout).setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    // The literal 1 equals BUTTON_STATUS, so only usable rows react. Taps on other
                    // rows do nothing and the panel stays open.
                    if (bean.status == 1) {
                        // redeemType 1 picks one analytics event and every other type picks the
                        // other. Both paths then raise the same redeem event.
                        if (bean.redeemType == 1) {
                            reportEventToUmeng("V5_T1_ASSETS_02_02_003");
                        } else {
                            reportEventToUmeng("V5_T1_ASSETS_02_02_002");
                        }
                        // The event carries the bean from the last refresh plus this row's
                        // redeemType and title. The panel closes only after the event is raised.
                        doEvent(GxqEventFundPurchaseModel.EVENT_CURRENT_REDNNM, new GxqCurrentRednnmViewHelper.CurrentRednnmBean(currentAuthBean, bean.redeemType, bean.title));
                        finish();
                    }
                }
            });
        }
    }
}
