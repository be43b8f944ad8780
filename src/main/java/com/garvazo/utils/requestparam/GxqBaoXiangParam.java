/*
 * Requests the treasure-box task list and maps its reply. setParams adds only the user's uid and
 * sid on top of the common fields and signature. The reply's BaoXiangBean carries the task type, a
 * box count, an optional jump and a list of BeanList groups. Each group pairs display entries
 * (TeQuan) with action entries (Baoxiang).
 */
package com.garvazo.utils.requestparam;

import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "more/treasureBox/taskList")
public class GxqBaoXiangParam extends GxqBaseRequestParam<GxqBaoXiangParam.BaoXiangBean> {
    public void setParams() {
        resetParams();
        addUserInfo();
        createMd5();
    }

    /**
     * Display strings default to empty, tplId to 0 and redirectInfo to an empty object, so nothing
     * here starts null.
     */
    public static class TeQuan extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";
        @JSONBeanField(name = "desc")
        public String desc = "";
        @JSONBeanField(name = "tplId")
        public int tplId = 0;
        @JSONBeanField(name = "redirectInfo")
        public RedirectInfo redirectInfo = new RedirectInfo();
    }

    public static class RedirectInfo extends GxqBaseJsonBean {
        @JSONBeanField(name = "descType")
        public String descType = "";
        @JSONBeanField(name = "desc")
        public String desc = "";
        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    /**
     * An action entry: a module and action name, a callback string and its Params.
     */
    public static class Baoxiang extends GxqBaseJsonBean {
        @JSONBeanField(name = "params")
        public Params params;
        @JSONBeanField(name = "action")
        public String action;
        @JSONBeanField(name = "module")
        public String module;
        @JSONBeanField(name = "callback")
        public String callback;
    }

    /**
     * Holds the same three keys that GxqBaoXiangPrizeParam.setParams takes as arguments.
     */
    public static class Params extends GxqBaseJsonBean {
        @JSONBeanField(name = "taskId")
        public String taskId;
        @JSONBeanField(name = "typeId")
        public String typeId;
        @JSONBeanField(name = "isShowMoreTaskBtn")
        public String isShowMoreTaskBtn;
    }

    /**
     * JSON keys differ from field names: showInfo fills tequanList and actionInfo fills
     * baoxiangList.
     */
    public static class BeanList extends GxqBaseJsonBean {
        @JSONBeanField(name = "showInfo")
        public List<TeQuan> tequanList = new ArrayList<>();
        @JSONBeanField(name = "actionInfo")
        public List<Baoxiang> baoxiangList = new ArrayList<>();
    }

    public static class BaoXiangBean extends GxqBaseJsonBean {
        // 0 日常任务 1 新手任务 2运营任务
        @JSONBeanField(name = "type")
        public int type;
        // 0 无宝箱 大于0 有几个宝箱
        @JSONBeanField(name = "count")
        public int count;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump;

        @JSONBeanField(name = "list")
        public List<BeanList> beanList = new ArrayList<>();

        /**
         * True only for type 1; types 0 and 2, and any other value, give false.
         */
        public boolean isNewerTask() {
            return type == 1;
        }

        /**
         * Any nonzero count shows the box, negative values included; only 0 hides it.
         */
        public boolean needShow() {
            return count != 0;
        }
    }
}
