/*
 * JSON bean that caches asset data per user in a list keyed by uid. A lookup by uid creates and
 * appends an entry when none exists. hasMessage uses each user's message list to tell whether a
 * message is new and records it the first time it is seen. Every field starts with a non-null
 * default except newerLeadTip.
 */
package com.garvazo.utils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.selvavio.stringbean.JSONBeanField;

import java.util.ArrayList;
import java.util.List;

public class GxqAssetDataBean extends GxqBaseJsonBean {
    @JSONBeanField(name = "bean")
    public List<UserAssetData> bean = new ArrayList<UserAssetData>();

    // Returns whether the message was already recorded for the user; records it if not
    public boolean hasMessage(String uid, String msg) {
        // For an unknown uid this adds a new entry to bean as a side effect.
        UserAssetData data = getUserAssetData(uid);
        boolean has = false;
        for (String _msg : data.msgs) {
            if (_msg.equals(msg)) {
                has = true;
                break;
            }
        }
        if (!has) {
            data.msgs.add(msg);
        }
        return has;
    }

    private UserAssetData getUserAssetData(String uid) {
        UserAssetData userAssetInfo = null;
        // The loop has no break, so if two entries share a uid, the last one is returned.
        for (UserAssetData item : bean) {
            if (item.uid.equals(uid)) {
                userAssetInfo = item;
            }
        }
        if (userAssetInfo==null) {
            userAssetInfo = new UserAssetData();
            userAssetInfo.uid = uid;
            bean.add(userAssetInfo);
        } 
        return userAssetInfo;
    }

    /**
     * Its private fields, such as uid and msgs, are read directly by the enclosing class's lookups
     * above.
     */
    public static class UserAssetData extends GxqBaseJsonBean {
        @JSONBeanField(name = "yesterdaIncome")
        private String yesterdaIncome = "0.00";
        
        
        @JSONBeanField(name = "currentTotalIncomeData")
        public HqbPropertyBean currentTotalIncomeData = new HqbPropertyBean();
        
        @JSONBeanField(name = "hqbProperty")
        public HqbPropertyBean hqbProperty = new HqbPropertyBean();

        @JSONBeanField(name = "p2pProperty")
        public HqbPropertyBean p2pProperty = new HqbPropertyBean();

        @JSONBeanField(name = "fundProperty")
        public HqbPropertyBean fundProperty = new HqbPropertyBean();

        @JSONBeanField(name = "fundTotalIncomeData")
        private HqbPropertyBean fundTotalIncomeData = new HqbPropertyBean();
        @JSONBeanField(name = "allIncome")
        private TotalAmount allIncome = new TotalAmount();
        @JSONBeanField(name = "uid")
        private String uid = "";
        @JSONBeanField(name = "showNewerPlane")
        private Boolean showedNewerPlane = false;

        @JSONBeanField(name = "eyeIsShow")
        public Boolean eyeIsShow = true;

        @JSONBeanField(name = "messages")
        private List<String> msgs = new ArrayList<String>();

    }

    /**
     * Shared shape for the current totals, hqb, p2p and fund sections of UserAssetData.
     */
    public static class HqbPropertyBean extends GxqBaseJsonBean {
        @JSONBeanField(name = "title")
        public String title = "";

        @JSONBeanField(name = "amount")
        public String amount = "";

        @JSONBeanField(name = "income")
        public String income = "";

        @JSONBeanField(name = "newerLeadTip")
        public String newerLeadTip;

        @JSONBeanField(name = "jump")
        public AppJumpBean jump = new AppJumpBean();
    }

    public static class TotalAmount extends GxqBaseJsonBean {
        @JSONBeanField(name = "desc")
        public String desc = "";
        @JSONBeanField(name = "value")
        public String value = "";
        @JSONBeanField(name = "tips")
        public String tips = "";
        @JSONBeanField(name = "endDate")
        public String endDate = "";

        @JSONBeanField(name = "isCalculation")
        public Integer isCalculation = 0;
    }
}
