/*
 * Opens the target-saving flow. WENT_TO_TARGET_SAVE shows loading, requests the user's latest
 * target data and ends the event straight away. The response callback hides loading and wraps the
 * bean in a DefaultEventParam. It posts MY_TARGET_VH if a target was ever set, and
 * DEF_MY_TARGET_VH if not. Failures hide loading and show an error. All other ids go to the base
 * class.
 */
package com.garvazo.utils.eventmodel;

import com.garvazo.utils.requestparam.targetsave.GxqUserLatestTargetDataParam;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

public class GxqEventTargetSaveModel extends AbsGxqEventModel implements IHttpRequester.OnHttpRequestParamListener{

    /**
     * Ids run 50001 to 50007 above this base.
     */
    public static final int MODEL_ID = 50000;
    public static final int WENT_TO_TARGET_SAVE = MODEL_ID + 1;
    public static final int SET_MY_TARGET_VH = MODEL_ID + 2;
    public static final int MY_TARGET_VH = MODEL_ID + 3;
    public static final int ALARM_PROMPT = MODEL_ID + 4;
    public static final int DEF_MY_TARGET_VH = MODEL_ID + 5;
    public static final int LIST_MY_TARGET_VH = MODEL_ID + 6;
    public static final int TARGET_HISTORY = MODEL_ID + 7;

    GxqEventTargetSaveModel(GxqEventManager manager) {
        super(manager,MODEL_ID);
    }

    @Override
    protected int onDoEvent(AbsEventFlower.Event event) {
        // Stays 0 for WENT_TO_TARGET_SAVE. Only the other ids take the base class result.
        int result = 0;
        int eventID = event.getEventId();
        if (eventID == WENT_TO_TARGET_SAVE){
            mManager.showLoading(true);
            GxqUserLatestTargetDataParam latestTargetData = new GxqUserLatestTargetDataParam();
            latestTargetData.setParam();
            requestHttp(latestTargetData);
            // Ends the event right after the request is sent, before any response. The next screen
            // comes from the event posted in onReceivedData, not from this call.
            mManager.eventOver(event, result, null);
        }
        else
            result = super.onDoEvent(event);
        return result;
    }

    /**
     * Sets this object as listener before handing the param to the manager, so its callbacks
     * arrive here.
     */
    private void requestHttp(IHttpRequester.IHttpRequestParam param) {
        param.setOnHttpRequestParamListener(this);
        mManager.requestHttp(param);
    }

    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params) {
        if (params instanceof GxqUserLatestTargetDataParam){
            mManager.showLoading(false);
            GxqUserLatestTargetDataParam ldp = (GxqUserLatestTargetDataParam) params;
            GxqUserLatestTargetDataParam.UserTargetSaveData utsData = ldp.getStringBean();
            IEventFlower.DefaultEventParam param = new IEventFlower.DefaultEventParam();
            param.obj = utsData;
            // Chooses the screen from isEverSetTarget and assumes the parsed bean is not null.
            // Both screens get the same wrapped bean.
            if (utsData.isEverSetTarget){
                mManager.postDelayedEvent(MY_TARGET_VH, param);
            }else{
                mManager.postDelayedEvent(DEF_MY_TARGET_VH,param);
            }
        }

    }

    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg) {
        if (params instanceof GxqUserLatestTargetDataParam){
            mManager.showLoading(false);
        }
        // Loading is hidden only for the target data request, but the error is shown for any
        // failed param, and true is returned in every case.
        mManager.showErrorMsg(params);
        return true;
    }
}
