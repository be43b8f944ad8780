/*
 * Builds the request that reports a finished snow-coin task for the signed-in user, sending the
 * task id and type, and reads the reply as a GainMessage holding the snowCoin and snowCoinValue
 * strings. The task name is never sent; setParams only keeps it on the object so the caller can
 * read it back through getTaskName once the reply arrives.
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.GxqBaseApplication;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "common/User/FinishUserScoinTask", requestType = 2)
public class GxqUserFinishSnowCoinTaskParam extends GxqBaseRequestParam<GxqUserFinishSnowCoinTaskParam.GainMessage>
{
    /** 任务名字 */
    private String taskName ;

    public void setParams(String taskName,String taskId,String taskType)
    {
        this.taskName = taskName ;

        resetParams();

        final GxqBaseApplication app = (GxqBaseApplication) GxqBaseApplication.getPackageApplication();
        // uid and sid are read from the application's current user info on every call, so they
        // reflect whoever is signed in at that moment.
        addParam("uid", app.getUserInfo().getUid());
        addParam("sid", app.getUserInfo().getSid());
        addParam("taskId",taskId);
        addParam("taskType",taskType);
        createMd5();
    }

    public String getTaskName()
    {
        return taskName;
    }

    public static class GainMessage extends GxqBaseJsonBean
    {
        /** 通知客户端雪球 */
        @JSONBeanField(name = "snowCoin")
        public String  snowCoin ;

        /** 通知客户端雪球值 */
        @JSONBeanField(name = "snowCoinValue")
        public String snowCoinValue = "";
    }
}
