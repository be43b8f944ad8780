/*
 * Fetches the user's latest saving target from tfund/TargetSave/GetUserLatestTargetData, sending
 * only user info, and models the reply as UserTargetSaveData. That root holds the current
 * TargetData, the declaration texts, and three confirm-box wrappers for closing a target, setting
 * a new one and finishing one. TargetData and TTFundProductData keep some raw strings private and
 * expose them through getters; two of these pass the text through GxqUtils.createHtmlText on every
 * call. Nested objects start as empty instances, so they are non-null until reassigned, except
 * targetWarnTabDescInfo.
 */
package com.garvazo.utils.requestparam.targetsave;

import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqBaseRequestParam;
import com.garvazo.utils.requestparam.bean.ComfirmBoxData;
import com.selvavio.http.AbsHttpRequestParam;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

@AbsHttpRequestParam.HttpRequestParamTag(actionUri = "tfund/TargetSave/GetUserLatestTargetData")
public class GxqUserLatestTargetDataParam extends GxqBaseRequestParam<GxqUserLatestTargetDataParam.UserTargetSaveData> {

    public void setParam() {
        this.resetParams();

        addUserInfo();

        this.createMd5();
    }

    /**
     * Root of the reply; note that the field targetDatas is filled from the JSON key targetData.
     */
    public static class UserTargetSaveData extends GxqBaseJsonBean {

        @JSONBeanField(name = "isEverSetTarget")
        public boolean isEverSetTarget;

        @JSONBeanField(name = "declarationData")
        public DeclarationData declarationData = new DeclarationData();

        @JSONBeanField(name = "saveBtnDesc")
        public String saveBtnDesc = "";

        @JSONBeanField(name = "targetData")
        public TargetData targetDatas = new TargetData();

        @JSONBeanField(name = "closeTargetData")
        public CloseTargetData closeTargetData = new CloseTargetData();

        @JSONBeanField(name = "settingNewTargetData")
        public SettingNewTargetData settingNewTargetData = new SettingNewTargetData();

        @JSONBeanField(name = "finishTargetData")
        public FinishTargetData finishTargetData = new FinishTargetData();
    }

    public static class TargetData extends GxqBaseJsonBean {

        /**
         * Filled from the JSON key isShowHistoryTargetBtn even though the field is an int named
         * historyCounts, so it holds whatever number that key carries.
         */
        @JSONBeanField(name = "isShowHistoryTargetBtn")
        public int historyCounts;

        @JSONBeanField(name = "targetId")
        public String targetId = "";

        @JSONBeanField(name = "target")
        public String target = "";

        /**
         * Private, so other classes see these lines only through getTargetDescs.
         */
        @JSONBeanField(name = "targetDesc")
        private ArrayList<String> targetDesc = new ArrayList<>(5);

        @JSONBeanField(name = "savePercent")
        public int savePercent;

        @JSONBeanField(name = "targetStatus")
        public int targetStatus;

        @JSONBeanField(name = "saveAmount")
        public String saveAmount = "";

        @JSONBeanField(name = "saveAmountTip")
        public String saveAmountTip = "";

        @JSONBeanField(name = "targetWarnData")
        public TargetWarnData targetWarnData = new TargetWarnData();

        @JSONBeanField(name = "ttFundProductData")
        public TTFundProductData ttFundProductData = new TTFundProductData();

        // Joins the description lines with newlines, without a trailing one
        public CharSequence getTargetDescs() {
            // Example: ["Save 1000", "By year end"] builds "Save 1000\nBy year end\n", and the
            // substring drops the final newline. An empty list skips the builder and returns "".
            // An empty element still adds its own newline, so ["a", ""] gives "a\n".
            String s = "";
            if (!targetDesc.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (String s1 : targetDesc) {
                    builder.append(s1);
                    builder.append("\n");
                }
                s = builder.substring(0, builder.length() - 1);
            }

            return s;
        }

        @JSONBeanField(name = "isNeedShowFinishTargetAlert")
        public boolean isNeedShowFinishTargetAlert;

        @JSONBeanField(name = "isLatestTargetFinish")
        public boolean isLatestTargetFinish;

        /**
         * Converts saveAmountTip anew on each call, and the result is not stored.
         */
        public CharSequence getAmountTip() {
            return GxqUtils.createHtmlText(saveAmountTip);
        }

        @JSONBeanField(name = "declarationTip")
        public String declarationTip = "";
    }

    public static class TTFundProductData extends GxqBaseJsonBean {

        @JSONBeanField(name = "ttFundCode")
        public String ttFundCode = "";

        /**
         * Private like targetDesc, so its text is read only through getTtfundDesc.
         */
        @JSONBeanField(name = "ttFundDesc")
        private String ttFundDesc = "";

        public CharSequence getTtfundDesc() {
            return GxqUtils.createHtmlText(ttFundDesc);
        }
    }

    public static class TargetWarnData extends GxqBaseJsonBean {

        @JSONBeanField(name = "isTargetWarnOpen")
        public boolean isTargetWarnOpen;

        @JSONBeanField(name = "targetWarnBtnDesc")
        public String targetWarnBtnDesc = "";

        @JSONBeanField(name = "targetWarnDayEachMonth")
        public int targetWarnDayEachMonth;

        /**
         * Starts as null rather than as an empty instance, unlike the other nested objects here,
         * so check it before reading its strings.
         */
        @JSONBeanField(name = "targetWarnTabDescInfo")
        public TargetWarnTabDescInfo targetWarnTabDescInfo;
    }

    public static class TargetWarnTabDescInfo extends GxqBaseJsonBean {

        @JSONBeanField(name = "settingBtnBoxTitle")
        public String settingBtnBoxTitle = "";

        @JSONBeanField(name = "settingBtnBoxTip")
        public String settingBtnBoxTip = "";

        @JSONBeanField(name = "warnCalendarTitle")
        public String warnCalendarTitle = "";

        @JSONBeanField(name = "settingWarningDateTip")
        public String settingWarningDateTip = "";

    }

    public static class DeclarationData extends GxqBaseJsonBean {
        @JSONBeanField(name = "icon")
        public String icon = "";

        /**
         * Both lists default to empty, so they can be iterated without a null check until
         * reassigned.
         */
        @JSONBeanField(name = "declaration")
        public List<String> declaration = new ArrayList<>();

        @JSONBeanField(name = "declarationTip")
        public List<String> declarationTip = new ArrayList<>();
    }

    public static class SettingNewTargetData extends GxqBaseJsonBean {
        @JSONBeanField(name = "isFullTarget")
        public boolean isFullTarget;

        /**
         * Uses the shared ComfirmBoxData bean, not the ComfirmBoxDataItem declared in
         * GxqGetTargetListParam; the close and finish wrappers below use the same type.
         */
        @JSONBeanField(name = "comfirmBoxData")
        public ComfirmBoxData comfirmBoxData = new ComfirmBoxData();
    }

    public static class CloseTargetData extends GxqBaseJsonBean {
        @JSONBeanField(name = "comfirmBoxData")
        public ComfirmBoxData comfirmBoxData = new ComfirmBoxData();
    }

    public static class FinishTargetData extends GxqBaseJsonBean {
        @JSONBeanField(name = "comfirmBoxData")
        public ComfirmBoxData comfirmBoxData = new ComfirmBoxData();
    }
}
