/*
 * Shows a page of up to nine suggested saving targets. The user can tap one or use the button to
 * go on without a choice, and either way the set-target screen opens with the choice and the
 * current list bean. Each refresh and each tap on the change control requests the page held in
 * page. The reply fills the slots and stores nextPage, so repeated taps move through the pages. A
 * "target_finished" callbacker closes this screen; it unregisters itself and is unregistered again
 * in onRecycle.
 */
package com.garvazo.viewhelpers.targetsave;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.targetsave.GxqGetTargetListParam;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventTargetSaveModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.views.AutoScaleTextView;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventCallBackerManager;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId = GxqEventTargetSaveModel.LIST_MY_TARGET_VH)
public class GxqListMyTargetViewHelper extends AbsGxqActivityViewHelper {

    private View mBodyView;
    private TextView mTitle;
    private Button btn;
    /**
     * This starts at "1" and is replaced by nextPage after each successful reply.
     */
    private String page = "1";
    /**
     * These are the nine slot ids. setData needs bean.targetList to hold at most nine entries, one
     * per id here.
     */
    private int[] diamond = new int[]{R.id.gxq_tv_target1, R.id.gxq_tv_target2, R.id.gxq_tv_target3, R.id.gxq_tv_target4, R.id.gxq_tv_target5, R.id.gxq_tv_target6, R.id.gxq_tv_target7, R.id.gxq_tv_target8, R.id.gxq_tv_target9};

    private GxqGetTargetListParam mGxqGetTargetListParam = new GxqGetTargetListParam();
    /**
     * It starts as an empty bean, so doNext still passes a non-null bean before any reply arrives.
     */
    private GxqGetTargetListParam.Bean mBean = new GxqGetTargetListParam.Bean();
    private IEventCallBackerManager.IEventCallBacker mTargetFinishedCallBacker;

    @Override
    protected View getBodyView() {
        return mBodyView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("目标理财");

        mBodyView = View.inflate(mActivity, R.layout.gxq_targetsave_list, null);
        mTitle = (TextView) mBodyView.findViewById(R.id.gxq_text_title);
        btn = (Button) mBodyView.findViewById(R.id.gxq_targetsave_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string means no target was picked from the list.
                doNext("");
                reportEventToUmeng("V3_T1_EVENT_07_002");
            }
        });
        mBodyView.findViewById(R.id.gxq_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
                reportEventToUmeng("V3_T1_EVENT_07_004");
            }
        });
        regiestEventCallBacker("target_finished", mTargetFinishedCallBacker = new IEventCallBackerManager.IEventCallBacker() {
            @Override
            public void onEventCallBack(String action, Message msg) {
                unregiestEventCallBacker("target_finished", this);
                finish();
            }
        });
    }

    private void setData(GxqGetTargetListParam.Bean bean) {
        // The latest bean is kept so that doNext can pass it on.
        mBean = bean;
        // Slots past the list size are cleared and lose their listener.
        for (int i = 0; i < bean.targetList.size(); i++) {
            ((AutoScaleTextView) mBodyView.findViewById(diamond[i])).setText(bean.targetList.get(i));
            // The listener reads the slot's own text when it is clicked, so it always sends the
            // label currently shown.
            mBodyView.findViewById(diamond[i]).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    doNext(((TextView) view).getText().toString());
                }
            });
        }
        // For example, with 6 targets, indices 6 to 8 are blanked and made unclickable, so stale
        // labels from an earlier page disappear.
        for (int i = bean.targetList.size(); i < diamond.length; i++) {
            ((AutoScaleTextView) mBodyView.findViewById(diamond[i])).setText("");
            mBodyView.findViewById(diamond[i]).setOnClickListener(null);
        }
        mTitle.setText(bean.targetListTitle);
        // The next request uses the page the server named, which advances the "change" cycle.
        page = bean.nextPage;
    }

    public void doNext(String target) {
        // The set-target screen receives both the chosen text and the whole list bean.
        doEvent(GxqEventTargetSaveModel.SET_MY_TARGET_VH, new GxqSetMyTargetViewHelper.GxqSetMyTargetParam(target, mBean));
    }

    @Override
    protected void onRecycle() {
        unregiestEventCallBacker("target_finished", mTargetFinishedCallBacker);
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        request();
    }

    private void request() {
        // This sends whatever page the last reply set, or "1" before any reply has arrived.
        mGxqGetTargetListParam.setParam(page);
        requestHttpParam(mGxqGetTargetListParam);
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int failCode, String failMsg) {
        return super.onReceivedFailed(params, failCode, failMsg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Only the list request's reply fills the slots. The identity check skips any other
        // request handled here.
        if (params == mGxqGetTargetListParam) {
            setData(mGxqGetTargetListParam.getStringBean());
        }
        // The body is attached on every success, so the screen first appears once a reply has
        // arrived.
        setToBodyView();
    }

}
