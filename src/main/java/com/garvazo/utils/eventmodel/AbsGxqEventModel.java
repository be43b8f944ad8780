/*
 * Base for event models that each own one block of event ids, running from the model id up to the
 * model id plus GXQ_MODEL_STEP. doEvent and eventOver check that an id falls in the block and pass
 * it to the onDoEvent and onEventOver hooks, which return -1 (not handled) unless overridden.
 * startHttpRequest sends requests through the manager with the model itself as listener, so
 * replies come back in onReceivedData or onDealingFailed.
 */
package com.garvazo.utils.eventmodel;

import com.melronix.eventmodel.IJfzEventModel;
import com.selvavio.http.IHttpRequester;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

abstract class AbsGxqEventModel implements IJfzEventModel,IHttpRequester.OnHttpRequestParamListener {
    protected GxqEventManager mManager;
    protected int mModelId;
    AbsGxqEventModel(GxqEventManager manager, int modelId){
        mManager=manager;
        mModelId=modelId;
    }
    /**
     * Half-open range: for model id 70000, ids 70000 to 79999 match and 80000 does not.
     */
    protected boolean onModel(int eventId){
        return  eventId>=mModelId && eventId<mModelId+GxqEventManager.GXQ_MODEL_STEP;
    }
    @Override
    public void init() {
    }

    @Override
    public void recycle() {

    }

    @Override
    public final int doEvent(AbsEventFlower.Event event) {
        return onModel(event.getEventId())? onDoEvent(event):-1;
    }
    @Override
    public final int eventOver(int eventId, IEventFlower.IEventParam returnObj, int state) {
        return onModel(eventId)?onEventOver(eventId,returnObj,state):-1;
    }

    /**
     * 事件处理
     * @param event  事件
     * @return  >=0表示处理，其他不处理
     */
    protected int onDoEvent(AbsEventFlower.Event event){
        return -1;
    }
    /**
     * 事件对应callback处理
     * @param eventId    事件id
     * @param returnObj  返回值
     * @param state      返回状态
     * @return  >=0表示处理，其他不处理
     */
    protected int onEventOver(int eventId, IEventFlower.IEventParam returnObj, int state){
        return -1;
    }

    protected void startHttpRequest(IHttpRequester.IHttpRequestParam param){
        // A null param is dropped without a request; otherwise the listener is set before
        // requestHttp so the reply reaches this model.
        if (param!=null){
            param.setOnHttpRequestParamListener(this);
            mManager.requestHttp(param);
        }
    }
    /**
     * 请求成功的回调
     */
    @Override
    public void onReceivedData(IHttpRequester.IHttpRequestParam params){

    }
    /**
     * 请求失败的回调
     * @return true if handling success and onDealingFailed at the end
     */
    @Override
    public boolean onDealingFailed(IHttpRequester.IHttpRequestParam params, int errorCode, String errorMsg){
        return false;
    }

}
