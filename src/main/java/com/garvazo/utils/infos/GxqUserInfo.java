/*
 * Holds the signed-in user's profile and session identifiers, along with two nested records: one
 * for fund-account tokens and one for gesture-password state. Each persisted field is tagged with
 * a JSON key name. State enters through three package-private paths: setGxqUserInfo copies from
 * another instance, setUserStringBeanInfo applies a login, profile-update or sync bean, and
 * setShumiInfo copies token data. resetUserInfoForLogout clears the session side. The shown
 * methods never replace the nested ShumiInfo and GesturesInfo objects; they copy values into them,
 * so references taken from their getters stay current.
 */
package com.garvazo.utils.infos;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.garvazo.utils.requestparam.GxqBaseJsonBean;
import com.garvazo.utils.requestparam.GxqCommonSyncUserDataParam;
import com.garvazo.utils.requestparam.GxqPostUpdateUserProfile;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.webtools.GxqCookieManager;
import com.selvavio.stringbean.IStringBean;
import com.selvavio.stringbean.JSONBean;
import com.selvavio.stringbean.JSONBeanField;

/**
 * Mutators that apply login, sync, copy or logout are package-private, so only code in this
 * package can drive those transitions. Outside callers read through public getters and a few
 * public setters.
 */
public class GxqUserInfo extends JSONBean{

    public static final String NO_GUSTURE = "0";//未设置手势
    public static final String HAS_GUSTURE_VERTIFI = "1";//已经设置手势，但没副认证通过
    public static final String HAS_GUSTURE_PASS_VERTIFI = "2";//已经设置手势，并且在当前APP运行周期内已经通过了副认证
    public static final String HAS_GUSTURE_LOCK_SCREEN = "3";//已经设置过手势，且当前APP已经在后台驻留过一段时间以上，需副验证手势


    /**
     * Preference key under which getLastUid and setLastUid keep a uid in the app's default
     * SharedPreferences. It is independent of the uid field and is untouched by
     * resetUserInfoForLogout.
     */
    private final String LAST_UID = "_lasts_uid";


    @JSONBeanField(name = "appClientId")
    String clientId = "";
    @JSONBeanField(name = "uid")
    String uid = "";
    @JSONBeanField(name = "sid")
    String sid = "";
    @JSONBeanField(name = "userName")
    String userName = "";
    @JSONBeanField(name = "avatar")
    String avatar = "";
    @JSONBeanField(name = "userRankIco")
    String userRankIco = "";
    @JSONBeanField(name = "userRank")
    String userRank = "";
    @JSONBeanField(name = "signupStatus")
    String signupStatus = "";
    @JSONBeanField(name = "unreadFeedbackMsgNumber")
    Integer unreadFeedbackMsgNumber = 0;
    @JSONBeanField(name = "isAdmittanceSwitch")
    Boolean isAdmittanceSwitch = true;
    @JSONBeanField(name = "userRiskLevel")
    Integer userRiskLevel = 0;
    @JSONBeanField(name = "nickName")
    String nickName = "";
    @JSONBeanField(name = "openAccountStatus")
    Integer openAccountStatus = 0;
    @JSONBeanField(name = "admittanceStatus")
    public Integer admittanceStatus = 0;
    @JSONBeanField(name = "idNumber")
    String idNumber = "";
    @JSONBeanField(name = "realName")
    String realName =  "";
    @JSONBeanField(name = "gesturesInfo")
    GesturesInfo gesturesInfo = new GesturesInfo();
    @JSONBeanField(name = "riskAssessmentLevel")
    String riskAssessmentLevel = "";
    @JSONBeanField(name = "shumiInfo")
    ShumiInfo shumiInfo = new ShumiInfo();
    @JSONBeanField(name = "investorType")
    String investorType = "";
    @JSONBeanField(name = "investorUrl")
    String investorUrl = "";
    @JSONBeanField(name = "profession")
    String professionKey = "";
    @JSONBeanField(name = "profession")
    String professionValue = "";
    @JSONBeanField(name = "address")
    String address = "";
    @JSONBeanField(name = "addressDetail")
    String addressDetail = "";
    @JSONBeanField(name = "taxResidentType")
    int taxResidentType = 0;
    @JSONBeanField(name = "taxResidentDesc")
    String taxResidentDesc = "";


    /**
     * A null argument is ignored. isAdmittanceSwitch and admittanceStatus are not among the copied
     * fields, so they keep this instance's current values.
     */
    void setGxqUserInfo(GxqUserInfo userInfo){
        if (null != userInfo) {
            uid = userInfo.uid;
            sid = userInfo.sid;
            userName = userInfo.userName;
            avatar = userInfo.avatar;
            clientId = userInfo.clientId;
            idNumber = userInfo.idNumber;
            realName = userInfo.realName;
            userRank = userInfo.userRank;
            nickName = userInfo.nickName;
            userRankIco = userInfo.userRankIco;
            signupStatus = userInfo.signupStatus;
            userRiskLevel = userInfo.userRiskLevel;
            openAccountStatus = userInfo.openAccountStatus;
            unreadFeedbackMsgNumber = userInfo.unreadFeedbackMsgNumber;
            riskAssessmentLevel = userInfo.riskAssessmentLevel;
            investorType = userInfo.investorType;
            investorUrl = userInfo.investorUrl;
            professionKey = userInfo.professionKey;
            professionValue = userInfo.professionValue;

            address = userInfo.address;
            addressDetail = userInfo.addressDetail;
            taxResidentType = userInfo.taxResidentType;
            taxResidentDesc = userInfo.taxResidentDesc;

            // Nested records are copied field by field into this instance's own objects, so the
            // two instances end up with equal values but never share a ShumiInfo or GesturesInfo.
            shumiInfo.setShumiInfo(userInfo.shumiInfo);
            gesturesInfo.setGesturesInfo(userInfo.gesturesInfo);
        }
    }

    /**
     * openAccountStatus is an Integer that is unboxed for the comparison. Only the exact value 1
     * gives true.
     */
    public boolean isFundPurchaseAuthed() {
        return openAccountStatus == 1;
    }

    /**
     * True only for userRiskLevel 0, which is also the initial value and the value a sync sends to
     * replace a higher level.
     */
    public boolean isFundRisk() {
        return userRiskLevel == 0;
    }

    /**
     * Chooses its behaviour by the bean's runtime type: a profile update sets only avatar and
     * nickname, a login bean overwrites nearly everything, and a sync bean merges selectively. Any
     * other type, or null, fails every instanceof check and changes nothing.
     */
    void setUserStringBeanInfo(IStringBean iStringBean) {
        if (iStringBean instanceof GxqPostUpdateUserProfile.Bean) {
            GxqPostUpdateUserProfile.Bean updateUser = (GxqPostUpdateUserProfile.Bean) iStringBean;
            this.avatar = updateUser.avatar;
            this.nickName = updateUser.nickname;
        } else if (iStringBean instanceof GxqCommonSyncUserDataParam.GxqCheckUserBean) {
            // 登陆
            GxqCommonSyncUserDataParam.GxqCheckUserBean loginBean = (GxqCommonSyncUserDataParam.GxqCheckUserBean) iStringBean;

            // 当用户登陆以后，用户的userinfo一定对应其uid和sid
            this.uid = loginBean.uid;
            this.sid = loginBean.sid;

            // loginBean.userInfo and its profession must be non-null. Every field below is
            // assigned unconditionally, so empty values in the bean blank the local ones, unlike
            // the sync branch further down.
            this.avatar = loginBean.userInfo.avatar;
            this.userRankIco = loginBean.userInfo.userRankIco;
            this.riskAssessmentLevel = loginBean.userInfo.riskAssessmentLevel;
            this.investorType = loginBean.userInfo.investorType;
            this.investorUrl = loginBean.userInfo.investorUrl;
            this.professionKey = loginBean.userInfo.profession.key;
            this.professionValue = loginBean.userInfo.profession.value;

            this.taxResidentType = loginBean.userInfo.taxResidentType;
            this.taxResidentDesc = loginBean.userInfo.taxResidentDesc;

            this.address = loginBean.userInfo.address;
            this.addressDetail = loginBean.userInfo.addressDetail;
            this.unreadFeedbackMsgNumber = loginBean.userInfo.unreadFeedbackMsgNumber;
            this.isAdmittanceSwitch = loginBean.userInfo.isAdmittanceSwitch;

            this.userRank = loginBean.userInfo.userRank;
            this.signupStatus = loginBean.userInfo.signupStatus;
            this.realName = loginBean.userInfo.realName;
            this.nickName = loginBean.userInfo.nickName;
            this.idNumber = loginBean.userInfo.idNumber;
            this.userRiskLevel = loginBean.userInfo.userRiskLevel;
            this.openAccountStatus = loginBean.userInfo.openAccountStatus;
            this.admittanceStatus = loginBean.userInfo.admittanceStatus;

            this.shumiInfo.tokenKey = loginBean.userInfo.tokenKey;
            this.shumiInfo.tokenSecret = loginBean.userInfo.tokenSecret;
            this.shumiInfo.idNumber = this.idNumber;
            this.shumiInfo.realName = this.realName;
            // This branch never sets userName, so the phone number copied here is whatever
            // setUserName stored earlier. setUserName has to run before the login bean is applied
            // for the two to match.
            this.shumiInfo.phoneNumber = this.userName;

            this.gesturesInfo.isGestPwdWarn = loginBean.userInfo.isGestPwdWarn;
            this.gesturesInfo.gesturesPassward = loginBean.userInfo.gesturesPassward;
            this.gesturesInfo.isUsedGestPwd = loginBean.userInfo.isUsedGestPwd;

        } else if (iStringBean instanceof GxqUserDataBean) {
            // 同步用户信息
            GxqUserDataBean userDataBean = (GxqUserDataBean) iStringBean;
            // The sync merges only values that carry data: isAdmittanceSwitch is always taken,
            // strings only when non-empty, and numbers only when not negative. So empty or -1
            // means "keep". Example: userRiskLevel -1 keeps the current level, while 0 replaces
            // it.
            this.isAdmittanceSwitch = userDataBean.isAdmittanceSwitch;

            if (!TextUtils.isEmpty(userDataBean.avatar)) {
                this.avatar = userDataBean.avatar;
            }
            if (userDataBean.unreadFeedbackMsgNumber >= 0) {
                this.unreadFeedbackMsgNumber = userDataBean.unreadFeedbackMsgNumber;
            }
            if (!TextUtils.isEmpty(userDataBean.userRankIco)) {
                this.userRankIco = userDataBean.userRankIco;
            }
            if (userDataBean.userRiskLevel > -1) {
                this.userRiskLevel = userDataBean.userRiskLevel;
            }
            if (userDataBean.openAccountStatus > -1) {
                this.openAccountStatus = userDataBean.openAccountStatus;
            }
            if (userDataBean.admittanceStatus > -1) {
                this.admittanceStatus = userDataBean.admittanceStatus;
            }
            if (!TextUtils.isEmpty(userDataBean.userRank)) {
                this.userRank = userDataBean.userRank;
            }
            if (!TextUtils.isEmpty(userDataBean.signupStatus)) {
                this.signupStatus = userDataBean.signupStatus;
            }
            if (!TextUtils.isEmpty(userDataBean.riskAssessmentLevel)) {
                this.riskAssessmentLevel = userDataBean.riskAssessmentLevel;
            }
            if (!TextUtils.isEmpty(userDataBean.investorType)) {
                this.investorType = userDataBean.investorType;
            }
            if (!TextUtils.isEmpty(userDataBean.investorUrl)) {
                this.investorUrl = userDataBean.investorUrl;
            }
            // userDataBean.profession must be non-null, because key and value are read from it
            // before the emptiness checks.
            if (!TextUtils.isEmpty(userDataBean.profession.key)) {
                this.professionKey = userDataBean.profession.key;
            }
            if (!TextUtils.isEmpty(userDataBean.profession.value)) {
                this.professionValue = userDataBean.profession.value;
            }
            if (!TextUtils.isEmpty(userDataBean.address)) {
                this.address = userDataBean.address;
            }
            if (!TextUtils.isEmpty(userDataBean.addressDetail)) {
                this.addressDetail = userDataBean.addressDetail;
            }
            if (!TextUtils.isEmpty(userDataBean.realName)) {
                this.realName = userDataBean.realName;
                // Real name and ID number are mirrored into shumiInfo, the same pairing the login
                // branch sets up.
                this.shumiInfo.realName = userDataBean.realName;
            }
            if (!TextUtils.isEmpty(userDataBean.idNumber)) {
                this.idNumber = userDataBean.idNumber;
                this.shumiInfo.idNumber = userDataBean.idNumber;
            }

            if (!TextUtils.isEmpty(userDataBean.isUsedGestPwd)) {
                this.gesturesInfo.isUsedGestPwd = userDataBean.isUsedGestPwd;
            }
            if (!TextUtils.isEmpty(userDataBean.isGestPwdWarn)) {
                this.gesturesInfo.isGestPwdWarn = userDataBean.isGestPwdWarn;
            }
            if (!TextUtils.isEmpty(userDataBean.gesturesPassward)) {
                this.gesturesInfo.gesturesPassward = userDataBean.gesturesPassward;
            }
            if (!TextUtils.isEmpty(userDataBean.tokenKey)) {
                this.shumiInfo.tokenKey = userDataBean.tokenKey;
            }
            if (!TextUtils.isEmpty(userDataBean.tokenSecret)) {
                this.shumiInfo.tokenSecret = userDataBean.tokenSecret;
            }
            // Only the description is merged here; taxResidentType keeps its current value in this
            // branch.
            if (!TextUtils.isEmpty(userDataBean.taxResidentDesc)) {
                this.taxResidentDesc = userDataBean.taxResidentDesc;
            }
        }
    }

    public String getUid() {
        return uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        // Empty input and the sid already held are both ignored, so the cookie reset runs only
        // when the value actually changes. Repeating the same sid triggers it once.
        if (!TextUtils.isEmpty(sid) && !sid.equals(this.sid)) {
            this.sid = sid;
            // when user sid set a new value, reset the cookies
            GxqCookieManager.sendSyncCookies("reset_cookies");
        }
    }

    public String getUserName() {
        return userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Names longer than 10 characters have their 4th to 7th characters masked: an 11-character
     * "abcdefghijk" becomes "abc****hijk". Names of 10 characters or fewer come back unmasked.
     */
    public String getPhoneNumWithHide() {
        String phoneNum;
        if (userName.length() > 10) {
            phoneNum = userName.substring(0, 3) + "****" + userName.substring(7);
        } else {
            phoneNum = userName;
        }
        return phoneNum;
    }

    /**
     * Returns "" when nothing has been stored. The value is app-wide, not tied to this instance's
     * uid.
     */
    public String getLastUid(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(LAST_UID, "");
    }

    /**
     * commit() writes synchronously on the calling thread, and its boolean result is discarded.
     */
    public void setLastUid(Context context, String uid) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(LAST_UID, uid)
                .commit();
    }

    public int getTaxResidentType() {
        return taxResidentType;
    }

    public void setTaxResidentType(int taxResidentType) {
        this.taxResidentType = taxResidentType;
    }

    public void setTaxResidentDesc(String taxResidentDesc) {
        this.taxResidentDesc = taxResidentDesc;
    }

    public String getTaxResidentDesc() {
        return taxResidentDesc;
    }

    public String getRiskAssessmentLevel() {
        return riskAssessmentLevel;
    }

    public String getInvestorType() {
        return investorType;
    }

    public String getInvestorUrl() {
        return investorUrl;
    }

    public void setAdmittanceStatus(Integer admittanceStatus) {
        this.admittanceStatus = admittanceStatus;
    }

    public String getProfessionKey() {
        return professionKey;
    }

    public void setProfessionKey(String professionKey) {
        this.professionKey = professionKey;
    }

    public String getProfessionValue() {
        return professionValue;
    }

    public boolean isAdmittanceSwitch() {
        return isAdmittanceSwitch;
    }

    public void setProfessionValue(String professionValue) {
        this.professionValue = professionValue;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getUnreadFeedbackMsgNumber() {
        return unreadFeedbackMsgNumber;
    }

    public void setUnreadFeedbackMsgNumber(Integer unreadFeedbackMsgNumber) {
        this.unreadFeedbackMsgNumber = unreadFeedbackMsgNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserRankIco() {
        return userRankIco;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getSignupStatus() {
        return signupStatus;
    }

    public Integer getOpenAccountStatus() {
        return openAccountStatus;
    }

    public int getUserRiskLevel() {
        return userRiskLevel;
    }

    public Integer getAdmittanceStatus() {
        return admittanceStatus;
    }

    /**
     * Both uid and sid must be non-empty. Logout empties both, whereas setSid can never empty sid
     * because it skips empty input.
     */
    public boolean isLogin() {
        return !this.uid.isEmpty() && !this.sid.isEmpty();
    }

    public boolean isShumiLogin() {
        return shumiInfo.isShumiLogin();
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * clientId survives resetUserInfoForLogout, so this can stay true after isLogin has turned
     * false.
     */
    public boolean hasClientId() {
        return !this.clientId.isEmpty();
    }

    /**
     * Unlike getPhoneNumWithHide, the threshold is more than 6 characters, and short or empty
     * names yield "" rather than the name. Example: "abcdefgh" gives "abc****h", and a 7-character
     * name gives "abc****" because substring(7) is empty.
     */
    public String getSecriteUserName() {
        return (!TextUtils.isEmpty(this.userName) && this.userName.length() > 6) ? this.userName.substring(0, 3) + "****" + this.userName.substring(7, this.userName.length()) : "";
    }

    /**
     * Keeps userName, avatar, clientId, signupStatus, userRiskLevel, admittanceStatus and
     * isAdmittanceSwitch; all other account fields are cleared. Afterwards isLogin is false, and
     * isShumiLogin is false because both tokens are emptied.
     */
    void resetUserInfoForLogout() {
        uid = "";
        sid = "";
        realName = "";
        idNumber = "";
        nickName = "";
        riskAssessmentLevel = "";
        investorType = "";
        investorUrl = "";
        professionKey = "";
        professionValue = "";
        addressDetail = "";
        address = "";
        unreadFeedbackMsgNumber = 0;
        userRankIco = "";
        userRank = "";
        openAccountStatus = 0;

        // when user logout clean shumi info
        shumiInfo.resetShumiInfo();
        // The gesture reset sets the warn flag to "1", so canWarnSetGestPwd returns false until
        // new gesture data is applied.
        gesturesInfo.resetGestPwdInfo();

        taxResidentType = 0;
        taxResidentDesc = "";
    }

    /**
     * A stored literal "null" counts as present here, even though getIdNumber and getRealName
     * return it as empty.
     */
    public boolean hasUserDetailInfo() {
        return !(TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(realName));
    }

    public String getIdNumber() {
        // Stored text equal to "null" is returned as ""; any other value, including "", is
        // returned unchanged.
        return "null".equals(idNumber) ? "" : idNumber;
    }

    public String getRealName() {
        return "null".equals(realName) ? "" : realName;
    }

    public ShumiInfo getShumiInfo() {
        return shumiInfo;
    }

    /**
     * The argument must be non-null, because its realName and idNumber are read before the nested
     * copy's own null check. All seven ShumiInfo fields, tokens included, are then replaced.
     */
    void setShumiInfo(ShumiInfo shumiInfo) {
        this.realName = shumiInfo.realName;
        this.idNumber = shumiInfo.idNumber;
        this.shumiInfo.setShumiInfo(shumiInfo);
    }

    public GesturesInfo getGesturesInfo() {
        return gesturesInfo;
    }

    /**
     * Fund-account record combining identity fields mirrored from the profile with the token pair
     * that decides isShumiLogin.
     */
    public static final class ShumiInfo extends GxqBaseJsonBean {

        @JSONBeanField(name = "idNumber")
        String idNumber = "";
        @JSONBeanField(name = "realName")
        String realName =  "";
        @JSONBeanField(name = "phoneNumber")
        String phoneNumber = "";

        @JSONBeanField(name = "tokenKey")
        private String tokenKey = "";
        @JSONBeanField(name = "tokenSecret")
        private String tokenSecret = "";
        @JSONBeanField(name = "emailAddr")
        private String emailAddr = "";
        @JSONBeanField(name = "shumiUserName")
        private String shumiUserName = "";

        private ShumiInfo() {
            // use for json
        }

        /**
         * Sets all seven fields in one step through the same private setter that the copy path
         * uses.
         */
        public ShumiInfo(String tokenKey, String tokenSecret, String emailAddr, String shumiUserName, String idNumber, String realName, String phoneNumber) {
            setShumiInfo(tokenKey, tokenSecret, emailAddr, shumiUserName, idNumber, realName, phoneNumber);
        }

        private void setShumiInfo(String tokenKey, String tokenSecret, String emailAddr, String shumiUserName, String idNumber, String realName, String phoneNumber) {
            this.tokenKey = tokenKey;
            this.tokenSecret = tokenSecret;
            this.emailAddr = emailAddr;
            this.shumiUserName = shumiUserName;
            this.idNumber = idNumber;
            this.realName = realName;
            this.phoneNumber = phoneNumber;
        }

        /**
         * Private, yet reachable from the enclosing class, which calls it from setGxqUserInfo and
         * setShumiInfo. A null source leaves everything unchanged; otherwise all seven fields are
         * replaced, empty values included.
         */
        private void setShumiInfo(ShumiInfo shumiInfo) {
            if (null != shumiInfo) {
                setShumiInfo(
                        shumiInfo.tokenKey,
                        shumiInfo.tokenSecret,
                        shumiInfo.emailAddr,
                        shumiInfo.shumiUserName,
                        shumiInfo.idNumber,
                        shumiInfo.realName,
                        shumiInfo.phoneNumber
                );
            }
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getRealName() {
            return realName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        /**
         * Needs both token parts non-empty; having only the key or only the secret gives false.
         */
        public boolean isShumiLogin() {
            return !tokenKey.isEmpty() && !tokenSecret.isEmpty();
        }

        /**
         * Clears six fields but leaves phoneNumber, which only a full copy or the login branch
         * rewrites.
         */
        public void resetShumiInfo() {
            this.tokenKey = "";
            this.tokenSecret = "";
            this.shumiUserName = "";
            this.emailAddr = "";
            this.idNumber = "";
            this.realName = "";
        }

        public String getTokenKey() {
            return tokenKey;
        }

        public String getTokenSecret() {
            return tokenSecret;
        }

        public String getEmailAddr() {
            return emailAddr;
        }

        public String getShumiUserName() {
            return shumiUserName;
        }
    }

    /**
     * Gesture-password state kept as strings and compared against the NO_GUSTURE family of
     * constants declared on the enclosing class.
     */
    public static final class GesturesInfo extends GxqBaseJsonBean {

        /**
         * Public and settable from outside. setGesturesInfo and the login and sync branches never
         * write it; only resetGestPwdInfo sets it back to NO_GUSTURE.
         */
        @JSONBeanField(name = "gesturestate")
        public String gesturestate = NO_GUSTURE;
        @JSONBeanField(name = "isUsedGestPwd")
        private String isUsedGestPwd = NO_GUSTURE;
        @JSONBeanField(name = "gesturesPassward")
        private String gesturesPassward = "";
        @JSONBeanField(name = "isGestPwdWarn")
        private String isGestPwdWarn = NO_GUSTURE;

        private GesturesInfo() {
            // use for json
        }

        public GesturesInfo(String isUsedGestPwd, String gesturesPassward, String isGestPwdWarn) {
            setGesturesInfo(isUsedGestPwd, gesturesPassward, isGestPwdWarn);
        }

        /**
         * True only when both isUsedGestPwd and isGestPwdWarn equal "0". A fresh instance gives
         * true; after resetGestPwdInfo it gives false because the warn flag becomes "1".
         */
        public boolean canWarnSetGestPwd() {
            return NO_GUSTURE.equals(isUsedGestPwd) && NO_GUSTURE.equals(isGestPwdWarn);
        }

        private void setGesturesInfo(String isUsedGestPwd, String gesturesPassward, String isGestPwdWarn) {
            this.isUsedGestPwd = isUsedGestPwd;
            this.gesturesPassward = gesturesPassward;
            this.isGestPwdWarn = isGestPwdWarn;
        }

        /**
         * A null source is ignored. gesturestate is not part of the copy, so it keeps its current
         * value.
         */
        private void setGesturesInfo(GesturesInfo gesturesInfo) {
            if (null != gesturesInfo) {
                setGesturesInfo(
                        gesturesInfo.isUsedGestPwd,
                        gesturesInfo.gesturesPassward,
                        gesturesInfo.isGestPwdWarn
                );
            }
        }

        /**
         * Compares only isUsedGestPwd with "1", so the values "0", "2" and "3" all give false.
         */
        public boolean isGestureLogin() {
            return HAS_GUSTURE_VERTIFI.equals(isUsedGestPwd);
        }

        public String getIsUsedGestPwd() {
            return isUsedGestPwd;
        }

        public String getGesturesPassward() {
            return gesturesPassward;
        }

        public String getIsGestPwdWarn() {
            return isGestPwdWarn;
        }

        public String getGesturestate() {
            return gesturestate;
        }

        public void setGesturestate(String gesturestate) {
            this.gesturestate = gesturestate;
        }

        public void resetGestPwdInfo() {
            this.isUsedGestPwd = NO_GUSTURE;
            this.gesturesPassward = "";
            this.isGestPwdWarn = "1";
            this.gesturestate = NO_GUSTURE;
        }
    }
}
