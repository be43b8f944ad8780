/*
 * Shows a new-user product card. onRequestRefreshView turns a NewUserPrdParams id into a
 * GxqNewUserRegPrdCardParams request, and onReceivedSucceed takes the parsed bean and calls
 * renderUi to fill the coupon, rate, product name, tag and description rows and wire two jump
 * actions. Static helpers keep two default SharedPreferences entries, the registration source and
 * a tips flag. needShowTips is true only while the flag is unset or true and the source equals the
 * hot-float value. onInit inflates the body and calls hideTips, so opening this screen turns the
 * tip off for later checks.
 */
package com.garvazo.viewhelpers.newuserplan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.newuserplan.GxqNewUserRegPrdCardParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.util.List;

@JfzViewHelperKeyTag(eventId = GxqEventNewUserPlanModel.NEW_USER_REG_CALLBACK_V39_VH)
public class GxqNewUserProCardVH extends AbsGxqActivityViewHelper {
    private static final String TAG = "GxqNewUserProCardVH";

    /**
     * Preference keys shared by the static tip helpers below.
     */
    private static final String REG_FROM = "reg_from";
    public static final String REG_FROM_HOT_FLOAT = "hot_float";

    private static final String NEED_TIPS = "need_tips";

    private GxqNewUserRegPrdCardParams mParams;
    private GxqNewUserRegPrdCardParams.RegPrdBean mBean;
    private View mMainView;

    /**
     * 记录从哪里开始打开注册，只有从App顶部 float 广告打开时才显示提醒
     */
    public static void regiestFromNew(Context ctx, String from) {
        // Overwrites any earlier source. apply writes in the background, but later reads in this
        // process see the new value at once.
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sf.edit();
        editor.putString(REG_FROM, from);
        editor.apply();
    }

    public static boolean needShowTips(Context ctx) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(ctx);
        // NEED_TIPS defaults to true, so a tip that was never hidden counts as needed. For
        // example, registering from "hot_float" gives true until hideTips runs, and a missing or
        // different source gives false.
        return sf.getBoolean(NEED_TIPS, true) && TextUtils.equals(sf.getString(REG_FROM, ""), REG_FROM_HOT_FLOAT);
    }

    public static void hideTips(Context ctx) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sf.edit();
        // Nothing in this class sets the flag back to true once it is false.
        editor.putBoolean(NEED_TIPS, false);
        editor.apply();
    }

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        super.onRequestRefreshView(param);
        // Only a NewUserPrdParams starts a request. Any other param goes only to the base class.
        if (param instanceof NewUserPrdParams) {
            mParams = new GxqNewUserRegPrdCardParams();
            mParams.setParams(((NewUserPrdParams) param).id);
            requestHttpParam(mParams);
        }
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // mBean is read only when this helper built a request. renderUi runs in both cases.
        if (mParams != null){
            mBean = mParams.getStringBean();
        }
        renderUi();
    }

    private void renderUi(){


       // labelList feeds the divided row built by initDesc, and describe feeds the tag row built
       // by initTag.
       initDesc(mBean.packet.packetBottom.labelList);
       initTag(mBean.packet.packetBottom.describe);

        TextView couponName = (TextView) findViewById(R.id.gxq_new_user_couponName);
        couponName.setText(mBean.packet.packetTop.couponName);
        TextView couponAmount = (TextView) findViewById(R.id.gxq_new_user_couponAmount);
        // Builds the amount from two parts, the currency sign and the amount, each given its own
        // colour and pixel size.
        couponAmount.setText(AndroidUtils.getText("￥", Color.parseColor("#EB4A4A"), AndroidUtils.dip2px(getActivity(), 25),
                mBean.packet.packetTop.couponAmount, Color.parseColor("#EB4A4A"), AndroidUtils.dip2px(getActivity(), 30.7f)));
        TextView couponMessage = (TextView) findViewById(R.id.gxq_new_user_couponMessage);
        couponMessage.setText(mBean.packet.packetTop.getMsg(getActivity()));
        TextView expectProfitRate = (TextView) findViewById(R.id.gxq_new_user_expectProfitRate);
        expectProfitRate.setText(AndroidUtils.getText(mBean.packet.packetBottom.expectProfitRate, Color.parseColor("#EB4A4A"), AndroidUtils.dip2px(getActivity(), 55.7f),
                "%", Color.parseColor("#EB4A4A"),AndroidUtils.dip2px(getActivity(), 21.1f)));
        TextView productName = (TextView) findViewById(R.id.gxq_new_user_productName);
        productName.setText(GxqUtils.createHtmlText(mBean.packet.packetBottom.productName));
        TextView button = (TextView) findViewById(R.id.gxq_new_user_prd_button);
        button.setText(GxqUtils.createHtmlText(mBean.packet.packetBottom.button.desc));
        // The button runs the bean's jump action first and then reports the analytics event.
        button.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                mBean.packet.packetBottom.button.jump.doAppJumpAction();
                reportEventToUmeng("V3_T1_EVENT_13_005");
            }
        });

        TextView extralMsg = (TextView) findViewById(R.id.gxq_new_user_prd_extral_msg);
        // The extra-activity line appears only when its text is non-empty. Otherwise GONE removes
        // it from the layout.
        if (!TextUtils.isEmpty(mBean.packet.packetBottom.extraActivity.desc)) {
            extralMsg.setText(mBean.packet.packetBottom.extraActivity.desc);
            extralMsg.setOnClickListener(new OnTimerClickListener() {
                @Override
                protected void onClicked(View v) {
                    mBean.packet.packetBottom.extraActivity.jump.doAppJumpAction();
                    reportEventToUmeng("V3_T1_EVENT_13_006");
                }
            });
        } else {
            extralMsg.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onInit() {
        mHeader.setTitle("新手专区");
        mMainView = inflate(R.layout.gxq_new_user_reg_pro_call_vh, null);

        // Opening this screen dismisses the tip, so needShowTips returns false from then on.
        hideTips(mActivity);
    }

    /**
     * Clears the row and adds one text view per label, with a 0.7dp #EEEEEE divider between
     * neighbours and none after the last. For example, three labels give three text views and two
     * dividers, five children in all.
     */
    void initDesc(List<String> list) {
        LinearLayout layout = (LinearLayout) mMainView.findViewById(R.id.gxq_new_user_prd_desc);
        layout.removeAllViews();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            TextView tv = (TextView) inflate(R.layout.gxq_new_user_card_prd_desc, null);
            tv.setText(list.get(i));
            layout.addView(tv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            if (i != length - 1) {
                View v = new View(getActivity());
                v.setBackgroundColor(Color.parseColor("#EEEEEE"));
                LinearLayout.LayoutParams paramsSplit = new LinearLayout.LayoutParams(
                        (int) AndroidUtils.dip2px(getActivity(), 0.7f), LinearLayout.LayoutParams.MATCH_PARENT);
                paramsSplit.gravity = Gravity.CENTER_VERTICAL;
                v.setLayoutParams(paramsSplit);
                layout.addView(v);
            }
        }
    }

    /**
     * Clears the row, then inflates one tag view per string with no dividers. Clearing first keeps
     * a second render from duplicating tags.
     */
    void initTag(List<String> list) {
        LinearLayout layout = (LinearLayout) mMainView.findViewById(R.id.gxq_new_user_prd_tag);
        layout.removeAllViews();
        for (String s:list){

            TextView tv = (TextView) inflate(R.layout.gxq_new_user_card_prd_tag, null);
            layout.addView(tv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tv.setText(s);
        }
    }

    /**
     * Event param that carries the product id used to build the request.
     */
    public static class NewUserPrdParams implements IEventFlower.IEventParam{
        public String id;
        public NewUserPrdParams(String id){
            this.id = id;
        }
    }

}
