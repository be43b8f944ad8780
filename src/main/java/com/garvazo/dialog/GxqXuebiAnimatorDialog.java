/*
 * Shows a full-screen dialog in one of two styles in which ten image views (four lines and six
 * icons) keep drifting diagonally down-left while fading, and two stars blink, above up to two
 * text lines and an optional button. The constructor builds the views and applies the style
 * through setAnimatorIcon, which measures the images, tags the views and sets mSettingResource.
 * The show listener writes the text and starts the animations only when that flag is true;
 * otherwise it dismisses at once. Each drift restarts itself with new random values while the
 * dialog is showing. The dismiss listener cancels the star animators before calling any outside
 * listener.
 */
package com.garvazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.bean.AppJumpBean;
import com.melronix.app.util.JLog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 雪币动画对话框
 */
public class GxqXuebiAnimatorDialog extends Dialog {
    /**
     * 页面风格一
     */
    public static final int DIALOG_STYLE_1 = 1;

    /**
     * 页面风格二
     */
    public static final int DIALOG_STYLE_2 = 2;

    /**
     * 做动画的图标和线条
     */
    private ImageView[] mAnimatorViews = new ImageView[10];

    /**
     * 动画时长，单位毫秒
     */
    private final int mDurationTime = 3000;

    /**
     * 图标和线条的高度
     */
    private int mIconHight;

    /**
     * 图标和线条的宽度度
     */
    private int mIconWidth;

    /**
     * 动画根View
     */
    private RelativeLayout mRootView;

    /**
     * 中间的背景图
     */
    private ImageView mCenterImage;

    /**
     * 其中一颗星
     */
    private ImageView mStarImageView1;

    /**
     * 另外一颗星
     */
    private ImageView mStarImageView2;

    /**
     * 星星的动画
     */
    private ObjectAnimator mStarObjectAnimator1;

    /**
     * 星星的动画
     */
    private ObjectAnimator mStarObjectAnimator2;

    /**
     * 第一行文字
     */
    private TextView mCenterMessage1;

    /**
     * 第二行文字，支持Html
     */
    private TextView mCenterMessage2;

    /**
     * 第一行文字内容
     */
    private String mMessage1;

    /**
     * 第二行文字内容
     */
    private String mMessage2;

    /**
     * 底部按钮
     */
    private TextView mMoreButton;

    /**
     * 点击之后调转的地方
     */
    private AppJumpBean mClickObject;

    /**
     * 默认的销毁监听
     */
    private DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        // Internal cleanup runs first, so the star animators are stopped before the outside
        // listener sees the event.
        @Override
        public void onDismiss(DialogInterface dialog) {
            //销毁动画
            GxqXuebiAnimatorDialog.this.onDismiss();
            // setOnDismissListener stores any listener other than the internal one here, including
            // null, so this field may be empty.
            if (mOnDismissListener != null) {
                //外部的销毁
                mOnDismissListener.onDismiss(dialog);
            }
        }
    };

    /**
     * 默认的显示监听
     */
    private DialogInterface.OnShowListener mShowListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            // mSettingResource is true only after setAnimatorIcon ran for a known style; without
            // it the views carry no tags and getAnimatorSet would throw on getTag, so the dialog
            // closes as soon as it appears.
            if (!mSettingResource) {
                dialog.dismiss();
            } else {
                // Applies the latest mMessage1 and mMessage2 to the views at the moment of
                // showing.
                setMessage();
                //开始动画了
                startAnimtor();
            }
        }
    };

    /**
     * 外部设置销毁监听
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * 内部默认已经监听了dismiss
     */
    public GxqXuebiAnimatorDialog(Context context, int style) {
        super(context, R.style.Dialog_Full_Screen);
        // Goes through the overridden setOnDismissListener, which recognises the internal listener
        // by equals and registers it with the base Dialog; the field is already set because field
        // initialisers run before the constructor body.
        setOnDismissListener(mDismissListener);
        setOnShowListener(mShowListener);
        // initRootView fills every view field, so the style branches below must come after it.
        setContentView(initRootView());
        if (style == DIALOG_STYLE_1) {
            mRootView.setBackgroundResource(R.drawable.gxq_animator_bg);
            mCenterImage.setBackgroundResource(R.drawable.gxq_animator_center);
            mMoreButton.setBackgroundResource(R.drawable.gxq_animator_center_bt);
            mStarImageView1.setBackgroundResource(R.drawable.gxq_animator_star_1);
            mStarImageView2.setBackgroundResource(R.drawable.gxq_animator_star_2);
            mMoreButton.setText("更多雪币任务");
            // Measures the icon and line drawables, tags the ten views and sets mSettingResource,
            // which the show listener requires.
            setAnimatorIcon(R.drawable.gxq_money_icon, R.drawable.gxq_animator_line);

        } else if (style == DIALOG_STYLE_2) {
            mRootView.setBackgroundResource(R.drawable.gxq_animator_bg_2);
            mCenterImage.setBackgroundResource(R.drawable.gxq_animator_center_2);
            mMoreButton.setText("激活特权");
            mStarImageView1.setBackgroundResource(R.drawable.gxq_animator_star_3);
            mStarImageView2.setBackgroundResource(R.drawable.gxq_animator_star_4);
            mMoreButton.setBackgroundResource(R.drawable.gxq_animator_center_bt_2);
            setAnimatorIcon(R.drawable.gxq_money_icon_2, R.drawable.gxq_animator_line_2);
        } else {
            // An unknown style leaves mSettingResource false, so if show() is still called, the
            // show listener dismisses instead of animating.
            JLog.e("Style is error!");
            dismiss();
        }
    }

    private void setMessage() {
        if (TextUtils.isEmpty(mMessage1)) {
            // Null or empty text hides the line with GONE, so it takes no layout space.
            mCenterMessage1.setVisibility(View.GONE);
        } else {
            mCenterMessage1.setVisibility(View.VISIBLE);
            mCenterMessage1.setText(mMessage1);
        }

        if (TextUtils.isEmpty(mMessage2)) {
            mCenterMessage2.setVisibility(View.GONE);
        } else {
            mCenterMessage2.setVisibility(View.VISIBLE);
            JLog.d("Message2： " + mMessage2);
            // The second line is parsed as HTML, so tags in mMessage2 become formatting rather
            // than visible characters.
            mCenterMessage2.setText(Html.fromHtml(mMessage2));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化Root
     */
    private View initRootView() {
        Context c = getContext();
        // The inflated layout is wrapped in a LinearLayout so it can get a bottom margin through
        // LinearLayout.LayoutParams; inflating with a null parent ignores the XML root's own
        // layout params.
        LinearLayout rootLayout = new LinearLayout(getContext());
        //创建root
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.gxq_xuebi_animator_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = c.getResources().getDimensionPixelOffset(garvazo.glibrary.R.dimen.jfz_ui_px_232);
        rootLayout.addView(rootView, lp);
        // Array order matters: setAnimatorIcon makes indices 0, 3, 6 and 9 lines and the rest
        // icons.
        mAnimatorViews[0] = (ImageView) rootView.findViewById(R.id.icon_1);
        mAnimatorViews[1] = (ImageView) rootView.findViewById(R.id.icon_2);
        mAnimatorViews[2] = (ImageView) rootView.findViewById(R.id.icon_3);
        mAnimatorViews[3] = (ImageView) rootView.findViewById(R.id.icon_4);
        mAnimatorViews[4] = (ImageView) rootView.findViewById(R.id.icon_5);
        mAnimatorViews[5] = (ImageView) rootView.findViewById(R.id.icon_6);
        mAnimatorViews[6] = (ImageView) rootView.findViewById(R.id.icon_7);
        mAnimatorViews[7] = (ImageView) rootView.findViewById(R.id.icon_8);
        mAnimatorViews[8] = (ImageView) rootView.findViewById(R.id.icon_9);
        mAnimatorViews[9] = (ImageView) rootView.findViewById(R.id.icon_10);
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRootView = (RelativeLayout) rootView.findViewById(R.id.animator);
        mCenterImage = (ImageView) rootView.findViewById(R.id.center_base);
        mStarImageView1 = (ImageView) rootView.findViewById(R.id.star_1);
        mStarImageView2 = (ImageView) rootView.findViewById(R.id.star_2);
        mCenterMessage1 = (TextView) rootView.findViewById(R.id.message1);
        mCenterMessage2 = (TextView) rootView.findViewById(R.id.message2);
        mMoreButton = (TextView) rootView.findViewById(R.id.more);
        // Runs the stored jump first, then closes; dismiss goes through the internal dismiss
        // listener just like the close view.
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action();
                dismiss();
            }
        });

        return rootLayout;
    }

    /**
     * 禁止外部修改这个监听
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // The listener may be null, which clears the external listener. Any listener other than
        // the internal one is kept and called after the animators are cancelled.
        if (mDismissListener.equals(listener)) {
            super.setOnDismissListener(listener);
        } else {
            mOnDismissListener = listener;
        }
    }

    /**
     * 当对话框销毁的时候
     */
    private void onDismiss() {
        // Cancelling stops the endlessly repeating star animations, and clearing both fields lets
        // startAnimtor create fresh ones on a later show. The drifting views are not cancelled
        // here; their loop ends because onAnimationEnd restarts only while isShowing() is true.
        if (mStarObjectAnimator1 != null && mStarObjectAnimator1.isRunning()) {
            mStarObjectAnimator1.cancel();
        }
        mStarObjectAnimator1 = null;
        if (mStarObjectAnimator2 != null) {
            mStarObjectAnimator2.cancel();
        }
        mStarObjectAnimator2 = null;
    }

    /**
     * 启动动画
     */
    private void startAnimtor() {
        // Each of the ten views gets its own set with random delay, position and durations, so
        // they move out of step with each other.
        for (final View view : mAnimatorViews) {
            final AnimatorSet set = getAnimatorSet(view);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Builds a new set instead of restarting the old one, so each pass picks new
                    // random values; attaching this same listener keeps the loop going until the
                    // dialog stops showing.
                    if (isShowing()) {
                        AnimatorSet reset = getAnimatorSet(view);
                        reset.addListener(this);
                        reset.start();
                    }
                }
            });
            set.start();
        }

        // The star fades from opaque to transparent in 1000 ms and back, with REVERSE mode and
        // Integer.MAX_VALUE repeats, so it blinks until cancelled in onDismiss.
        mStarObjectAnimator1 = ObjectAnimator.ofFloat(mStarImageView1, "alpha", 1, 0).setDuration(1000);
        mStarObjectAnimator1.setRepeatMode(ObjectAnimator.REVERSE);
        mStarObjectAnimator1.setRepeatCount(Integer.MAX_VALUE);
        mStarObjectAnimator1.start();

        // The clone keeps the duration and repeat settings; only the target changes, and a random
        // delay of 0 to 2999 ms keeps the two stars out of sync.
        mStarObjectAnimator2 = mStarObjectAnimator1.clone();
        mStarObjectAnimator2.setTarget(mStarImageView2);
        mStarObjectAnimator2.setStartDelay((int) (Math.random() * 3000));
        mStarObjectAnimator2.start();
    }

    /**
     * 根据 view get anamator
     */
    private AnimatorSet getAnimatorSet(View view) {
        // The tag must already be set by setAnimatorIcon; a view without a tag throws here.
        boolean isIcon = view.getTag().toString().equals("icon");
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // randomX lies in [50, widthPixels + 50) and is both the start X and part of the Y
        // distance, so each view moves as far down as left. Example: width 1080 and random 0.5
        // give 590; with mIconWidth 60 and mIconHight 40, X goes 590 to -60 and Y goes -40 to 610,
        // both 650 px.
        int randomX = (int) (Math.random() * d.widthPixels + 50);
        int startY = -mIconHight;
        // Translation takes 6000 to 8999 ms and the fade 4000 to 6999 ms; a playTogether set ends
        // only when its longest child ends, so the restart waits for all three.
        int translationTime = (int) (Math.random() * 3000) + 6000;
        int alphaTime = (int) (Math.random() * 3000) + 4000;
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator tX = ObjectAnimator.ofFloat(view, "translationX", randomX, -mIconWidth).setDuration(translationTime);
        tX.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator tY = ObjectAnimator.ofFloat(view, "translationY", startY, mIconWidth + randomX + startY).setDuration(translationTime);
        tY.setInterpolator(new DecelerateInterpolator());


        ObjectAnimator alpha;
        // Icons start at 0.4 and fade out; lines first fade in to 0.4, then out.
        if (isIcon) {
            alpha = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 0f).setDuration(alphaTime);
        } else {
            alpha = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 0.4f, 0f).setDuration(alphaTime);
        }
        set.playTogether(
                tX,
                tY,
                alpha
        );
        // The random delay of 0 to 2999 ms also applies to every restarted set, adding a pause
        // between passes.
        set.setStartDelay((int) (Math.random() * 3000));
        return set;
    }

    /**
     * 设置动画的图标
     */
    private void setAnimatorIcon(int iconRes, int lineRes) {
        BitmapFactory.Options iconOption = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeResource fill only outWidth and outHeight without
        // building a bitmap, so one options object measures both images.
        iconOption.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(), iconRes, iconOption);
        mIconHight = iconOption.outHeight;
        mIconWidth = iconOption.outWidth;
        BitmapFactory.decodeResource(getContext().getResources(), lineRes, iconOption);
        // Uses the larger image in each dimension plus 10 px height and 5 px width, so a start Y
        // of -mIconHight puts any view fully above its laid-out position.
        mIconHight = mIconHight > iconOption.outHeight ? mIconHight : iconOption.outHeight;
        mIconWidth = mIconWidth > iconOption.outWidth ? mIconWidth : iconOption.outWidth;

        mIconHight += 10;
        mIconWidth += 5;
        for (int i = 0; i < mAnimatorViews.length; i++) {
            // Every third view from index 0 becomes a line (0, 3, 6, 9), giving four lines and six
            // icons; getAnimatorSet reads this tag string.
            if (i % 3 == 0) {
                mAnimatorViews[i].setTag("line");
                mAnimatorViews[i].setImageResource(lineRes);
            } else {
                mAnimatorViews[i].setTag("icon");
                mAnimatorViews[i].setImageResource(iconRes);
            }
            // A zero-duration animator moves each view up at once, so nothing shows before its
            // first random delay ends.
            ObjectAnimator.ofFloat(mAnimatorViews[i], "translationY", -mIconHight).setDuration(0).start();
        }
        mSettingResource = true;
    }

    private void action() {
        if (mClickObject != null) {
            mClickObject.doAppJumpAction();
        }
    }

    /**
     * 设置文字信息
     */
    public GxqXuebiAnimatorDialog setMessage(String... message) {
        // One argument sets only the first line and two set both; any other count, including none,
        // leaves both texts unchanged. The views update now and again on show.
        if (message.length == 1) {
            mMessage1 = message[0];
        } else if (message.length == 2) {
            mMessage1 = message[0];
            mMessage2 = message[1];
        }
        setMessage();
        return this;
    }

    /**
     * Field initialisers run before the constructor body, so the true written by setAnimatorIcon
     * during construction is not overwritten by this later declaration.
     */
    private boolean mSettingResource = false;

    /**
     * 设置点击的时候的动作
     *
     * @param buttonString 显示的内容
     * @param object       跳转的目的地
     */
    public GxqXuebiAnimatorDialog setClickObject(String buttonString, AppJumpBean object) {
        // Missing text, a null target or an empty target hides the button and keeps any earlier
        // target; otherwise the text replaces the style's default label.
        if (TextUtils.isEmpty(buttonString) || object == null || object.isEmpty()) {
            mMoreButton.setVisibility(View.GONE);
        } else {
            mClickObject = object;
            mMoreButton.setText(buttonString);
        }
        return this;
    }
}
