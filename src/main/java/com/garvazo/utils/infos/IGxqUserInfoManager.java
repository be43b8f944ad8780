/*
 * Declares the user-side service over IJfzUserInfoManager, typed by UF for what getUserInfo
 * returns. The int constants fall into two groups. Zero and negative values are
 * appropriateness-check results, where 0 means success. Positive values name notification types
 * for client id assignment, login, logout, Shumi authentication, name change and info change. The
 * methods cover requesting a client id, reloading and checking user info, and several gatekeeping
 * checks that take event callbacks and return a boolean.
 */
package com.garvazo.utils.infos;

import com.melronix.infos.IJfzUserInfoManager;
import com.selvavio.stringbean.IStringBean;
import com.ixmevio.eventflower.AbsEventFlower;
import com.ixmevio.eventflower.IEventFlower;

public interface IGxqUserInfoManager<UF> extends IJfzUserInfoManager {

    /**
     * 用户适当性检查(账户信息完整）
     */
    int TYPE_USER_APPROPRIATENESS_MANAGEMENT_ACCOUNT = -2;

    /**
     * 用户适当性检查(用户登陆开户等状态)
     */
    int TYPE_USER_APPROPRIATENESS_MANAGEMENT_LOGIN = -1;

    /**
     * 用户适当性检查(风险等级评测）
     */
    int TYPE_USER_APPROPRIATENESS_MANAGEMENT_RISK = -3;


    /**
     * 用户适当性检查（成功）
     */
    int TYPE_USER_APPROPRIATENESS_MANAGEMENT_SUCCESS = 0;

    /**
     * clientId被分配
     */
    int TYPE_CLIENT_ID_CHANGED = 1;

    /**
     * 当用户登陆成功时，发出的通知
     */
    int TYPE_USER_LOGIN = 2;

    /**
     * 当用户退出登陆时，发出的通知
     */
    int TYPE_USER_LOGOUT = 3;

    /**
     * 当用户认证数觅时，发出的通知
     */
    int TYPE_USER_AUTH_SHUMI = 4;

    /**
     * 当用户修改了用户名时，发出的通知
     */
    int TYPE_USER_NAME_CHANGED = 5;

    /**
     * 当用户信息有变化时，发出的通知
     */
    int TYPE_USER_INFO_CHANGED = 6;

    void requestClientId();

    UF getUserInfo();

    void reloadUserInfoFromServer() ;

    int checkUserInfoStatus() ;

    void checkUserLogin();


    void setUserName(String userName);

    boolean checkAppropriatenessManagement(int requestStatus, AbsEventFlower.Event event);

    /**
     * Takes the same IStringBean parameter as GxqUserInfo.setUserStringBeanInfo, which handles
     * three bean types and ignores any other.
     */
    void setUserStringBeanInfo(IStringBean userDataBean);

    void saveShumiInfo(GxqUserInfo.ShumiInfo shumiInfo);

    boolean checkDingtouManagement(int loginState, int riskEvaluationState, IEventFlower.OnEventCallback vertifyCallback, IEventFlower.OnEventCallback onAddBankCallback);

    boolean checkRiskLevel(int loginState, boolean needCancel, int riskEvaluationState, IEventFlower.IEventParam evaluationCallback, boolean userNeedOpenAccount);

    boolean checkOrderRiskLevel(int productRiskLvl, boolean needCancel, IEventFlower.OnEventCallback openAccoutnEvent);

    boolean checkTax(boolean isRequest);
}
