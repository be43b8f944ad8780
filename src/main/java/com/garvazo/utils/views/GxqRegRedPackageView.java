/*
 * Shows a red packet offer to a new user in two stages. init builds the first page from a layout.
 * Its registered button jumps to registration or login and closes the view. Its packet icon hides
 * page one, shows page two and calls renderUi2. renderUi2 wires the close and jump buttons, plays
 * a scale animation on the icon and fills in the amount and description from mBean. For that
 * reason setParams must be called before the icon is tapped. Each tap reports analytics event ids
 * through the helper.
 */
package com.garvazo.utils.views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNewUserPlanModel;
import com.garvazo.utils.requestparam.GxqGetNewerPrizeDescParams;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.DataCoverUiController;
import com.ixmevio.utils.AndroidUtils;

public class GxqRegRedPackageView extends AbsGxqNewUserRegView<String> {
    private DataCoverUiController<String> mUi;
    private static final String TAG = "GxqRegRedPackageView";
    private GxqGetNewerPrizeDescParams.RegBean mBean;

    public GxqRegRedPackageView(AbsGxqViewHelper helper) {
        super(helper);
    }

    @Override
    public View getView() {
        // An empty listener makes the root clickable, so taps on its blank area are consumed
        // instead of reaching the views beneath it.
        View v = mUi.getView();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return v;
    }


    @Override
    protected void invalidate() {

    }

    public void setParams(final GxqGetNewerPrizeDescParams.RegBean bean) {
        // The jump data goes to the base class. The whole bean is kept for renderUi2. A null bean
        // throws here.
        super.setParams(bean.jump);
        this.mBean = bean;
    }


    @Override
    public int getCallEvent() {
        return GxqEventNewUserPlanModel.NEW_USER_REG_CALLBACK_V39;
    }

    @Override
    public void init() {
        // onConvertData is empty, so the data controller fills nothing in. Every view's content is
        // set by hand below.
        mUi = new DataCoverUiController<String>(mHelper.getActivity(), R.layout.gxq_red_package_layout) {
            @Override
            protected void onConvertData(String tag) {

            }
        };
        mUi.findView(R.id.gxq_has_reg_ed).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // The jump runs before the view is closed.
                jumpToRegOrLogin();
                closeSlow(v);
                //拆开红包页面点击【已注册】按钮
                mHelper.reportEventToUmeng("V3_T1_EVENT_13_002");
            }
        });
        mUi.findView(R.id.gxq_new_user_has_red_package).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                //点击拆开红包图标
                mHelper.reportEventToUmeng("V3_T1_EVENT_13_001");
                mHelper.reportEventToUmeng("V4_T1_MONEY_09_002");
                //点击拆开红包，显示第2页
                mUi.findView(R.id.gxq_red_package_layout_2_view_stub).setVisibility(View.VISIBLE);
                mUi.findView(R.id.gxq_new_user_has_red_package_1).setVisibility(View.GONE);
                renderUi2();
            }
        });
    }

    void renderUi2() {
        mUi.findView(R.id.gxq_new_user_close).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                //点击关闭小图标
                closeSlow(v);
                mHelper.reportEventToUmeng("V3_T1_EVENT_13_004");
                mHelper.reportEventToUmeng("V4_T1_MONEY_09_004");
            }
        });

        View icon = mUi.findView(R.id.gxq_new_user_icon);
        // Grows from half size to 1.2 times size around the icon's center. Because of
        // setFillAfter, the icon stays at 1.2 times size once the animation ends.
        ScaleAnimation ani = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ani.setInterpolator(new AccelerateInterpolator());
        ani.setDuration(500);
        ani.setFillAfter(true);
        icon.startAnimation(ani);

        TextView amount = (TextView) mUi.findView(R.id.gxq_new_user_amount);
        // The amount and the symbol are passed in red, at 58dp and 20dp converted to pixels.
        CharSequence text = AndroidUtils.getText(mBean.couponAmount, Color.parseColor("#ffd32626"), AndroidUtils.dip2px(mHelper.getActivity(), 58),
                mBean.symbol, Color.parseColor("#ffd32626"), AndroidUtils.dip2px(mHelper.getActivity(), 20));
        SpannableString ss = new SpannableString(text);
        // Bold covers the first couponAmount.length() characters. It marks the amount only if the
        // built text starts with it. For example, "88" bolds characters 0 and 1.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, mBean.couponAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amount.setText(ss);

        TextView desc = (TextView) mUi.findView(R.id.gxq_newer_desc);
        desc.setText(mBean.desc);

        mUi.findView(R.id.gxq_new_user_jump_to_login).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                openRedPackageAnimation();
                mHelper.reportEventToUmeng("V4_T1_MONEY_09_003");
                mHelper.reportEventToUmeng("V3_T1_EVENT_13_003");
            }
        });
    }

    private void openRedPackageAnimation() {
        // Performs only jumpToRegOrLogin.
        jumpToRegOrLogin();
    }

    @Override
    public void recycle() {
        // Releases the three views from both pages through AndroidUtils.recycleView.
        AndroidUtils.recycleView(mUi.findView(R.id.gxq_new_user_has_red_package));
        AndroidUtils.recycleView(mUi.findView(R.id.gxq_new_user_reg_red_package_2_bg));
        AndroidUtils.recycleView(mUi.findView(R.id.gxq_new_user_icon));
    }

}
