/*
 * Shows the result of a completed surrender. onInit builds a GxqActivityHeader, puts the inflated
 * body inside it and looks up the text views. getMainView returns the header's view, so the header
 * must exist before the framework asks for it. onRequestRefreshView expects the
 * GxqInsuranceRedeemSucceedParam that GxqInsuranceRedeemViewHelper sends after a successful redeem
 * request, and copies its RedeemInfo fields into the views.
 */
package com.garvazo.viewhelpers.insruance;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqTradeInsuranceRedeemParam;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.eventmodel.GxqEventTradeInsutanceModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventTradeInsutanceModel.REDEEM_INSURAN_SUCCEED)
public class GxqInsuranceRedeemSucceedViewHelper extends AbsGxqViewHelper {

    public static class GxqInsuranceRedeemSucceedParam implements IEventFlower.IEventParam {

        /**
         * Private, yet the enclosing helper can read it because Java lets an outer class reach
         * private members of its nested classes.
         */
        private final GxqTradeInsuranceRedeemParam.RedeemInfo redeemInfo;

        public GxqInsuranceRedeemSucceedParam(GxqTradeInsuranceRedeemParam.RedeemInfo redeemInfo) {
            this.redeemInfo = redeemInfo;
        }
    }

    private GxqActivityHeader mHeader;
    private View mBodyView;

    private TextView mTxtPrdName;
    private TextView mTxtBankCard;
    private TextView mTxtAmount;
    private TextView mRedeemTime;
    private TextView mAccountingTime;

    @Override
    public View getMainView() {
        return mHeader.getMainView();
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // The cast throws ClassCastException if the event carries another param type. All five
        // views are filled from the same RedeemInfo, and getBankCardString formats the card text.
        GxqInsuranceRedeemSucceedParam succeedParam = (GxqInsuranceRedeemSucceedParam) param;
        mTxtPrdName.setText(succeedParam.redeemInfo.productName);
        mTxtBankCard.setText(succeedParam.redeemInfo.getBankCardString());
        mTxtAmount.setText(succeedParam.redeemInfo.withdrawMoney);
        mRedeemTime.setText(succeedParam.redeemInfo.withDrawTime);
        mAccountingTime.setText(succeedParam.redeemInfo.withdrawSuccessTime);
    }

    @Override
    protected void onInit() {
        mHeader = new GxqActivityHeader(mActivity);
        mHeader.init();
        mHeader.setTitle("退保");
        mBodyView = View.inflate(mActivity, R.layout.gxq_redeem_insurance_susseed, null);
        // The body is shown inside the header, which is why getMainView returns the header's view
        // and not mBodyView.
        mHeader.replaceBodyView(mBodyView);
        initViews();
    }

    private void initViews(){
        mTxtPrdName = (TextView) mBodyView.findViewById(R.id.gxq_txt_prd_name);
        mTxtBankCard = (TextView) mBodyView.findViewById(R.id.gxq_txt_bank_card);
        mTxtAmount = (TextView) mBodyView.findViewById(R.id.gxq_txt_amount);
        mRedeemTime = (TextView) mBodyView.findViewById(R.id.gxq_txt_redeem_time);
        mAccountingTime = (TextView) mBodyView.findViewById(R.id.gxq_txt_accounting_time);
        mBodyView.findViewById(R.id.gxq_btn_back_to_asset_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the page by dispatching the main hot event rather than finishing the
                // activity, then reports an analytics event.
                doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
                reportEventToUmeng("V3_T3_EVENT_15_005");
            }
        });
    }

    @Override
    protected void onRecycle() {
        // Releases the header created in onInit.
        mHeader.recycle();
    }
}
