/*
 * Requests the new-user task list. initPrams sends only the user info and calls createMd5 after
 * it. The response maps into NewerTask, which holds progress counts as strings and a list of
 * tasks. Each task has a name, ids, labels, an earn count and a button whose jump is an
 * AppJumpBean.
 */
package com.garvazo.utils.requestparam.newuser;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "newer/product/getNewerTask")
public class GxqNewerTaskParams extends GxqBaseRequestParam<GxqNewerTaskParams.NewerTask> {
    private static final String TAG = "GxqNewerTaskParams";

    public void initPrams() {
        // resetParams comes before anything is added, so each call rebuilds the parameter set from
        // the start; createMd5 comes last.
        resetParams();
        addUserInfo();
        createMd5();
    }

    public static class NewerTask extends GxqBaseJsonBean {
        /**
         * The counts arrive as strings, so callers must parse them before doing arithmetic.
         */
        @JSONBeanField(name = "finishedCount")
        public String finishedCount;
        @JSONBeanField(name = "finishedWithoutRewordCount")
        public String finishedWithoutRewordCount;
        @JSONBeanField(name = "notFinished")
        public String notFinished;
        @JSONBeanField(name = "taskList")
        public List<TaskListBean> taskList;

        public static class TaskListBean extends GxqBaseJsonBean {
            @JSONBeanField(name = "button")
            public ButtonBean button;
            @JSONBeanField(name = "earnCount")
            public String earnCount;
            @JSONBeanField(name = "label")
            public List<String> label;
            @JSONBeanField(name = "name")
            public String name;
            @JSONBeanField(name = "taskId")
            public String taskId;
            @JSONBeanField(name = "typeId")
            public String typeId;

            public static class ButtonBean extends GxqBaseJsonBean {
                @JSONBeanField(name = "desc")
                public String desc;
                /**
                 * isFinished is a string here, unlike the boolean isFinished in the plan detail
                 * beans, so compare its text instead of testing it as a flag.
                 */
                @JSONBeanField(name = "isFinished")
                public String isFinished;
                @JSONBeanField(name = "jump")
                public AppJumpBean jump;
            }
        }
    }
}
