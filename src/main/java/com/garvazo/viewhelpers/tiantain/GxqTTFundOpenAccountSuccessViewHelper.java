/*
 * Shows the success screen after a fund account is opened or a bank card is added. onInit builds
 * the views, wires the confirm button, sends the OPEN_ACCOUNT_SUCCESS message to the caller and
 * attaches the body. onRequestRefreshView keeps the OpenAccountSuccessParam in mParam, sets the
 * title, text, background and button label, and reports an analytics event. The confirm click
 * reads mParam, so it depends on a refresh with a non-null param having run first.
 */
package com.garvazo.viewhelpers.tiantain;

import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTradeTianTianModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.ixmevio.eventflower.IEventFlower;

/**
 * @DESC 开户成功
 */
@JfzViewHelperKeyTag(eventId = GxqEventTradeTianTianModel.TT_OPEN_ACCOUNT_SUCCESS)
public class GxqTTFundOpenAccountSuccessViewHelper extends AbsGxqActivityViewHelper {
    /**
     * Message name passed to sendMessageToEventCallBacker in onInit, with a null payload.
     */
    public static String OPEN_ACCOUNT_SUCCESS = "open_account_success";

    private View mBodyView;
    private TextView mSuccessText;
    private TextView mSure;
    private View mBg;

    /**
     * Assigned only in onRequestRefreshView when its param is non-null; read by the confirm click
     * handler.
     */
    private OpenAccountSuccessParam mParam;

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_tt_fund_open_account_success, null);
        mSure = (TextView)mBodyView.findViewById(R.id.gxq_tt_fund_open_account_success_sure);
        mSuccessText = (TextView)mBodyView.findViewById(R.id.gxq_tt_fund_open_account_success_text);
        mBg = mBodyView.findViewById(R.id.gxq_tt_fund_bg);

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the param stored under "openaccout_event" in mApplication; when it is
                // null, nothing is reported or forwarded and the screen just finishes.
                IEventFlower.IEventParam openAccoutParam = mApplication.clearValue("openaccout_event");
                if(null != openAccoutParam){
                    if(mParam.operate_type == 1){
                        reportEventToUmeng("V3_T2_EVENT_07_003");
                    }else {
                        reportEventToUmeng("V3_T2_EVENT_07_011");
                    }

                    // Forwards the stored param unchanged as event -40000 before finish() closes
                    // this screen.
                    doEvent(-40000,openAccoutParam);
                }

                finish();
            }
        });

        //只是向调用者返回一个事件，通知一下
        sendMessageToEventCallBacker(OPEN_ACCOUNT_SUCCESS,null);

        setToBodyView();
    }

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onRecycle() {
    }

    /**
     * Any operate_type other than 1 takes the add-card branch. In the open branch only into_type 1
     * gives "确定"; in the add-card branch only into_type 2 gives "继续购买". Example: operate_type 2,
     * into_type 3 gives the add-card title with "确定".
     */
    private void setTitleAndText(int operate_type,int into_type){
        if(1 == operate_type){//开通
            if(1 == into_type){//自主开通
                mSure.setText("确定");
            }else {
                mSure.setText("继续购买");
            }

            mHeader.setTitle("基金开户");
            mSuccessText.setText("开户成功!");
            mBg.setBackgroundResource(R.drawable.gxq_tt_fund_open_success_bg);
        }else { //添加银行卡
            if(2 == into_type){
                mSure.setText("继续购买");
            }else {
                mSure.setText("确定");
            }

            mHeader.setTitle("添加银行卡");
            mSuccessText.setText("添加银行卡成功!");
            mBg.setBackgroundResource(R.drawable.gxq_tt_fund_add_bank_bg);
        }
    }

    @Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // A null param leaves the layout defaults shown, mParam unassigned and no event reported.
        if(null != param){
            // Any other IEventParam type fails this cast with a ClassCastException.
            mParam = (OpenAccountSuccessParam) param;
            setTitleAndText(mParam.operate_type,mParam.into_type);

            if(mParam.operate_type == 1){
                reportEventToUmeng("V3_T3_EVENT_07_05_03");
            }else {
                reportEventToUmeng("V3_T3_EVENT_07_05_04");
            }
        }
    }

    public static class OpenAccountSuccessParam implements IEventFlower.IEventParam{
        public int operate_type;// 1 开户  2 添加银行卡
        public int into_type; //1 自主开户  2 购买引导
    }
}
