/*
 * Shows the signed-in user's profile screen with avatar, nickname, masked phone, password, risk
 * level, tax resident type, bank cards and logout. The inner model holds a reference to the
 * application's user info, and initData rebinds every row's text and click handler from it. The
 * screen is refreshed by onResume, by the callback after the avatar, nickname or phone events, by
 * any Integer posted on EventBus, and by a successful user-data sync; each of these reloads the
 * model before calling initData. onInit inflates the layout that all findViewById calls need and
 * registers on EventBus, which onRecycle undoes.
 */
package com.garvazo.viewhelpers.discover;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventFundPurchaseModel;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqCommonSyncUserDataParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogRiskReviewsViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogTwoBtnViewHelper;
import com.garvazo.viewhelpers.tax.GxqTypeViewHelper;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.objects.IObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The avatar row below calls doEvent(20130), which is the id on the avatar helper's tag, so 20129
 * is how other code reaches this screen.
 */
@JfzViewHelperKeyTag(eventId = 20129)
public class GxqUserInfoVH extends AbsGxqActivityViewHelper {

    private static final String TAG = "GxqUserInfoVH";

    private View mView;
    /**
     * Getters read the user info captured by the last init or reLoad, so new application data only
     * appears after reLoad.
     */
    private UserInfoModel mModel = new UserInfoModel();

    /**
     * The same request object is reused, so onReceivedSucceed can recognise its response by
     * reference.
     */
    private GxqCommonSyncUserDataParam userData = new GxqCommonSyncUserDataParam();

    @Override
    protected View getBodyView() {
        return mView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // setToBodyView comes first so the lookups in initData find the body views.
        setToBodyView();
        initData();
    }


    /**
     * The avatar, nickname and phone events share this callback, so any of them finishing, whether
     * it succeeded or not, reloads the model and rebinds the screen.
     */
    private IEventFlower.OnEventCallback mCallBack = new IEventFlower.OnEventCallback() {
        @Override
        public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
            mModel.reLoad();
            initData();
            return true;
        }
    };
    private class UserInfoModel implements IObject {

        private GxqUserInfo userInfo;

        private void reLoad() {
            init();
        }

        @Override
        public void init() {
            // This is a reference, not a field-by-field copy, and the getters below dereference it
            // without a null check.
            userInfo = mApplication.getUserInfo();

        }

        /**
         * 获取用户昵称信息
         */
        private String getUserNick() {
            return userInfo.getNickName();
        }

        /**
         * 获取用户头像信息
         */
        private String getUserAvatar() {
            return userInfo.getAvatar();
        }

        //获取手机号
        private String getPhone() {
            return userInfo.getPhoneNumWithHide();
        }

        //获取风险等级
        private String getRick(){
            return userInfo.getRiskAssessmentLevel();
        }

        /**
         * 获取用户真实姓名信息
         */
        private String getUserRealName() {
            String strRealName = "";
            if (!userInfo.isFundPurchaseAuthed()) {
                strRealName = "立即开户";
            } else {
                if (!"".equals(userInfo.getRealName())) {
                    String realNameString = userInfo.getRealName();
                    if (realNameString != null && realNameString.length() > 1) {

                        strRealName = realNameString.substring(realNameString.length() - 1, realNameString.length());

                        for (
                                int i = 0; i < userInfo.getRealName().length() - 1; i++) {
                            strRealName = "*" + strRealName;
                        }
                    }
                }
            }
            return strRealName;
        }

        @Override
        public void recycle() {
        }
    }

    private void initData(){
        // setImageType(1) and the placeholder apply while the avatar URL loads or when it is
        // missing.
        final JfzImageView iv = (JfzImageView) findViewById(R.id.gxq_user_info_avatar);
        iv.showImage(
                new ImageLoaderOptions.Builder()
                        .setLoadObj(mModel.getUserAvatar())
                        .setImageType(1)
                        .setPlaceHolder(R.drawable.ico_user_header).build());


        // Opens the avatar sheet with transparent params; mCallBack rebinds the screen once the
        // sheet closes.
        findViewById(R.id.gxq_user_info_avatar_container).setOnClickListener((v) -> {
            reportEventToUmeng("V4_T1_MONEY_01_002");
            doEvent(20130,
                    new AbsTransparentVH.TransparentParams(), mCallBack);
        });

        // The current nickname is passed in the event param so the edit screen can start from it.
        findViewById(R.id.gxq_user_info_modify_ico).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V4_T1_MONEY_01_001");
                doEvent(20043,
                        new IEventFlower.DefaultEventParam(0,mModel.getUserNick()), mCallBack);
            }
        });



        TextView nameView = (TextView) findViewById(R.id.gxq_user_info_name);
        // If the nickname is null or empty, the row shows a "set nickname" prompt instead.
        nameView.setText(TextUtils.isEmpty(mModel.getUserNick())?"设置昵称":mModel.getUserNick());


        // Rows built through bind use grey for informational values and black for rows that show
        // no value.
        bind(findViewById(R.id.gxq_user_info_phone), "手机号码",mModel.getPhone(), Color.parseColor("#999999"), new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                doEvent(20027,
                        mCallBack);
            }
        });

        bind(findViewById(R.id.gxq_user_info_pass), "密码管理","",Color.BLACK, new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V4_T1_MONEY_01_005");
                doEvent(20041);
            }
        });

        // The risk row is built in its own method because its text, colour and click target all
        // depend on the account status.
        getRickAdministration();

        //税收居民类型
        bind(findViewById(R.id.gxq_user_tax), "税收居民类型",mApplication.getUserInfo().getTaxResidentDesc(), Color.parseColor("#999999"), new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // Without a fund account, the user is sent to account opening. Otherwise tax type
                // 0 fires event 501, and any other type fires 502 with type params.
                if (mApplication.getUserInfo().getOpenAccountStatus() == 0) {
                    //如果没有开通基金户 进入开户校验页面
                    doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT);
                } else {
                    //选择类型 1 第一次 直接弹出 2 第二次 点击改变 type 弹出
                    if (mApplication.getUserInfo().getTaxResidentType() == 0) {
                        doEvent(501, new IEventFlower.DefaultEventParam(), null);
                    } else {
                        doEvent(502, new GxqTypeViewHelper.Params(0));
                    }

                }
            }
        });

        bind(findViewById(R.id.gxq_user_bank_info), "银行卡管理","",Color.BLACK, new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                doEvent(20011);
                reportEventToUmeng("V4_T4_DISCOVER_07_02");
            }
        });

        findViewById(R.id.gxq_user_info_exit).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                reportEventToUmeng("V4_T1_MONEY_01_006");
                appLogout();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads on every resume so edits made on screens opened from here are shown.
        mModel.reLoad();
        initData();
    }

    /**
     * 风险承受 适当性管理
     */
    private void getRickAdministration(){

        // Status 0 means assessed (shows the stored level in orange), -2 means no account, and
        // anything else means not assessed. For example, -2 gives the text "未开户" in grey.
        int rick = GxqBaseApplication.getInstance().getUserManager().checkUserInfoStatus();
        String riskText ;
        String strColor  = "#999999";
        if (rick == 0) {
            riskText = mModel.getRick();
            strColor = "#FF7450";
        } else if (rick == -2) { //未开户
            riskText = "未开户";
        } else { //未评估
            riskText = "未评估";
        }

        // When the admittance switch is off, every status gets the same one-button notice. Only
        // when it is on does the status choose between assessment (20135) and account opening.
        if(!mApplication.getUserInfo().isAdmittanceSwitch()){
            bind(findViewById(R.id.gxq_user_info_risk), "适当性管理",riskText, Color.parseColor(strColor+""), new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    reportEventToUmeng("V5_OTHER_EVENT_SAFE_06_01");
                    doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON,new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("亲爱的球友，根据证监会颁布的《证券投资适当性管理要求》，示例基金将于近期 进行一次全面升级，敬请期待。"));
                }
            });

        }else if (rick == 0) {
            bind(findViewById(R.id.gxq_user_info_risk), "适当性管理",riskText, Color.parseColor(strColor+""), new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    reportEventToUmeng("V5_OTHER_EVENT_SAFE_06_01");
                    doEvent(20135);
                }
            });
        } else if (rick == -2) { //未开户
            bind(findViewById(R.id.gxq_user_info_risk), "适当性管理",riskText, Color.parseColor(strColor+""), new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    reportEventToUmeng("V5_OTHER_EVENT_SAFE_01");
                    //如果没有开户 进入开户校验页面
                    doEvent(GxqEventFundPurchaseModel.EVENT_NROMAL_FUND_OPEN_ANCCOUNT);
                }
            });
        } else { //未评估
            bind(findViewById(R.id.gxq_user_info_risk), "适当性管理",riskText, Color.parseColor(strColor+""), new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    reportEventToUmeng("V5_OTHER_EVENT_SAFE_01");
                    //如果风险等级没有评估 跳转到评估页面
                    doEvent(20135);
                }
            });
        }
    }

    @Subscribe
    public void onRefurse(Integer status) {
        mModel.reLoad();
        initData();
        if(status==GxqDialogRiskReviewsViewHelper.OPEN_ACCOUNT_STATUS){
            userData.setParams();
            requestHttpParam(userData);
        }
    }


    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Only the user-data sync is handled here; other requests are compared by identity and
        // ignored.
        if(params==userData){
            // 更新本地用户信息
            ((GxqApplication)GxqApplication.getPackageApplication()).setUserStringBeanInfo(userData.getStringBean());
            mModel.reLoad();
            initData();
        }
    }

    private void appLogout() {
        // state 0 from the two-button dialog is treated as confirmation, which logs out and closes
        // this screen; any other state just dismisses.
        doEvent(GxqEventNormalModel.EVENT_TWO_BUTTON, new GxqDialogTwoBtnViewHelper.GxqDialogTwoBtnParam("是否退出登录", "取消", "退出"), new IEventFlower.OnEventCallback() {
            @Override
            public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                if (state == 0) {
                    mApplication.userLogout();
                    finish();
                }
                return true;
            }
        });
    }

    @Override
    protected void onInit() {
        mView = inflate(R.layout.gxq_user_info_vh, null);
        // Initialises the model before any getter can run, because initData dereferences userInfo.
        mModel.init();


        mHeader.setTitle("个人信息");
        EventBus.getDefault().register(this);
    }

    /**
     * view must contain the title and value TextViews. tips go through createHtmlText, so the
     * value can carry markup.
     */
    private void bind(View view, String title, String tips, @ColorInt int tipsColor,View.OnClickListener listener){
        view.setOnClickListener(listener);

        TextView titleView = (TextView) view.findViewById(R.id.gxq_user_info_title);
        TextView valueView = (TextView) view.findViewById(R.id.gxq_user_info_value);

        titleView.setText(title);
        valueView.setText(GxqUtils.createHtmlText(tips));
        valueView.setTextColor(tipsColor);
    }

    @Override
    protected void onRecycle() {
        EventBus.getDefault().unregister(this);
    }
}
