/*
 * Shows where a transfer stands in a queue, with its title, the number of users ahead and a
 * description, plus buttons to go back to the main page or withdraw. onRequestRefreshView copies
 * the order ids and transfer id into both the query and cancel requests, then sends the query, and
 * success fills the page through setData. Withdraw first asks for confirmation in a two-button
 * dialog. Confirming shows a loading dialog and posts the cancel. Success closes loading, finishes
 * the activity and toasts the server message, while failure closes loading and shows the error in
 * a one-button dialog.
 */
package com.garvazo.viewhelpers.asset;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqGetTransferQueueParam;
import com.garvazo.utils.requestparam.GxqPostCancelTransferParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqFaqSecondViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = 20124)
public class GxqAssetQueueViewHelper extends AbsGxqActivityViewHelper {

    private View mBodyView;
    private GxqGetTransferQueueParam mGxqGetTransferQueueParam = new GxqGetTransferQueueParam();
    /**
     * An empty bean until the first successful query replaces it with the parsed response.
     */
    private GxqGetTransferQueueParam.Bean bean = new GxqGetTransferQueueParam.Bean();
    private GxqPostCancelTransferParam mGxqPostCancelTransferParam = new GxqPostCancelTransferParam();

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mBodyView = View.inflate(mActivity, R.layout.gxq_asset_queue, null);
        mHeader.enableRightView(true, R.drawable.gxq_queary_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GxqAssetQueueViewHelper.this.doEvent(GxqEventNormalModel.EVENT_NROMAL_FAQ_SECOND, new GxqFaqSecondViewHelper.GxqFaqVHParam(null, "1003"));
            }});
        title = (TextView) mBodyView.findViewById(R.id.gxq_asset_queue_text);
        content = (TextView) mBodyView.findViewById(R.id.gxq_asset_queue_content);
        colorText = (TextView) mBodyView.findViewById(R.id.gxq_asset_queue_color_content);
    }

    /**
     * Assigned in onInit, so setData works only after onInit has run.
     */
    private TextView title, content, colorText;

    private void setData() {
        title.setText(bean.title);
        // The rank is put into an HTML string with only the number and 名 coloured; a rank of 5
        // reads 前面还有5名用户正在排队.
        colorText.setText(Html.fromHtml("前面还有<font color=\"#ff9125\">"+bean.rank+"名</font>用户正在排队"));
        GxqUtils.setColorText(content, bean.description);
        // Both button listeners are attached in setData, so the buttons do nothing before the
        // first successful query, and each later success replaces them.
        mBodyView.findViewById(R.id.gxq_asset_queue_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEventToUmeng("V3_T3_EVENT_13_006");
                doEvent(GxqEventNormalModel.EVENT_NROMAL_MAIN_HOT);
            }
        });
        mBodyView.findViewById(R.id.gxq_asset_queue_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam(bean.cancelTips, "继续撤回", "不撤回"), new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean dispatched, int dialogButton, IEventFlower.IEventParam eventParam) {
                        // Button value 1 sends the cancel request; any other value only reports an
                        // event, and returning true ends the event in both cases.
                        if (dialogButton == 1) {
                            GxqAssetQueueViewHelper.this.doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在提交"));
                            GxqAssetQueueViewHelper.this.requestHttpParam(mGxqPostCancelTransferParam);
                            GxqAssetQueueViewHelper.this.reportEventToUmeng("V3_T3_EVENT_13_009");
                        } else {
                            GxqAssetQueueViewHelper.this.reportEventToUmeng("V3_T3_EVENT_13_008");
                        }
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorcode, String msg) {
        // Query failures go to the base handling, while cancel failures are handled here, and any
        // other request type also returns true without calling the base class.
        boolean isDispatch;
        if (params instanceof GxqGetTransferQueueParam) {
            isDispatch = super.onReceivedFailed(params, errorcode, msg);
        } else {
            if (params instanceof GxqPostCancelTransferParam) {
                doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
                doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(this.mGxqPostCancelTransferParam.getErrorMsg()));
            }
            isDispatch = true;
        }
        return isDispatch;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        if (params instanceof GxqGetTransferQueueParam) {
            this.bean = this.mGxqGetTransferQueueParam.getStringBean();
            this.setData();
        }else if (params instanceof GxqPostCancelTransferParam) {
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            // The activity is finished before the toast event, which shows the cancel response's
            // message.
            this.mActivity.finish();
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, this.mGxqPostCancelTransferParam.getStringBean().message));
        }
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam eventParam) {
        // A null parameter skips the super call and keeps the earlier ids, but the query is still
        // sent again with them.
        if (eventParam != null){
            super.onRequestRefreshView(eventParam);
            GxqAssetQueueParam p = (GxqAssetQueueParam)eventParam;
            this.mGxqGetTransferQueueParam.setParams(p.orderIds, p.transferId);
            this.mGxqPostCancelTransferParam.setParam(p.transferId, p.orderIds);
        }
        this.requestHttpParam(this.mGxqGetTransferQueueParam);
    }

    @Override
    protected void onRecycle() {

    }

    /**
     * Carries the order ids and transfer id, which setParams and setParam above take in opposite
     * orders.
     */
    public static class GxqAssetQueueParam implements IEventFlower.IEventParam {
        private String orderIds;
        private String transferId;

        public GxqAssetQueueParam(String orderIds, String transferId) {
            this.orderIds = orderIds;
            this.transferId = transferId;
        }
    }
}
