/*
 * Runs a two-pass gesture-password setup screen. The first drawing is kept once it has at least
 * four points, and a nine-circle preview grid marks the digits it used. The second drawing must
 * match it exactly before it is uploaded. State is shared through stateType (which pass), password
 * (the first drawing) and modify (set from the incoming param; it changes only the prompt and
 * toast wording). onInit must find every view before uiInit wires the listeners that read them. On
 * upload success the user data is saved and the screen finishes; on failure an error toast is
 * shown and the screen stays open.
 */
package com.garvazo.viewhelpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.GxqAppUserUploadGestPasswordParam;
import com.garvazo.utils.requestparam.GxqUserDataBean;
import com.garvazo.utils.views.GxqLocusPassWordView;
import com.garvazo.viewhelpers.more.account.GxqMoreAccountSafetyViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import org.greenrobot.eventbus.EventBus;

/**
 * 手势密码设置
 */
@JfzViewHelperKeyTag(eventId = 20302)
public class GxqGestureSettingViewHelper extends AbsGxqViewHelper {

    private View iocView;
    private View mBodyView, backButton;
    private GxqLocusPassWordView lpwv;
    private GridView gridView;
    private GridItemAdapter adapter;
    /**
     * Assigned on every first-pass completion, even empty or too-short ones, but only a drawing of
     * four or more characters moves on to the second pass; the second drawing is compared against
     * it, and it is the value that is uploaded and saved.
     */
    private String password;
    private TextView tipTextView, resetgestureTextView;
    private boolean stateType = true;// true为第一次绘制，false为第二次绘制
    /**
     * A single request object is reused for every upload, so the success and failure callbacks
     * recognise this request by comparing references against this field.
     */
    private GxqAppUserUploadGestPasswordParam mGxqAppUserUploadGestPasswordParam = new GxqAppUserUploadGestPasswordParam();
    private boolean modify = false;// true修改手势密码，false不是更改

    /**
     * Event parameter that selects the mode; onRequestRefreshView treats any state other than
     * SETTINGS as a modification.
     */
    public static class GxqGestureSettingParam implements IEventFlower.IEventParam {
        public static final int SETTINGS = 1;// 设置手势密码
        public static final int MODIFY = 0;// 更改手势密码

        private int state;

        public GxqGestureSettingParam(int state) {
            this.state = state;
        }

        public GxqGestureSettingParam() {
            this.state = SETTINGS;
        }
    }

    @Override
    public View getMainView() {
        return mBodyView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Assumes the event carries a GxqGestureSettingParam; any other param type throws
        // ClassCastException here.
        GxqGestureSettingParam p = (GxqGestureSettingParam) param;
        // Only the exact value 1 means first-time setup; 0 or any other number sets modify, which
        // later selects the "new password" prompts and the modify toasts.
        if (GxqGestureSettingParam.SETTINGS == p.state) {
            this.tipTextView.setText("请绘制手势密码");
            this.backButton.setVisibility(View.VISIBLE);
            this.modify = false;
        } else {
            this.tipTextView.setText("原密码正确，请绘制新密码");
            this.backButton.setVisibility(View.VISIBLE);
            this.modify = true;
        }
        // Restores the normal grey, since the error branches switch the tip text to red
        // 0xffeb4a4a.
        this.tipTextView.setTextColor(0xff606060);
    }

    /**
     * Clears the preview grid to all empty circles, then installs the redraw, back and lock-view
     * listeners; it needs every view field already found, so onInit calls it last.
     */
    public void uiInit() {
        this.restgird();
        this.resetgestureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to the first pass; password is not cleared here but is overwritten by
                // the next first-pass completion.
                stateType = true;
                restgird();
                //恢复到初始状态
                if (modify){
                    tipTextView.setText("请绘制新手势密码");
                }else{
                    tipTextView.setText("请绘制手势密码");
                }
                tipTextView.setTextColor(0xff606060);
                iocView.setVisibility(View.GONE);
                resetgestureTextView.setVisibility(View.GONE);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vi) {
                // Any gesture state other than "0" is set to "1" before the activity closes; a "0"
                // state is left untouched.
                GxqUserInfo.GesturesInfo gesturesInfo = mApplication.getUserInfo().getGesturesInfo();
                if (!"0".equals(gesturesInfo.gesturestate)) {
                    gesturesInfo.gesturestate = "1";
                }
                mActivity.finish();
            }
        });
        lpwv.setOnCompleteListener(new GxqLocusPassWordView.OnCompleteListener() {

            @Override
            public void onComplete(String mPassword) {
                // First pass: check the length and, if it is long enough, keep the drawing and
                // show it on the preview grid.
                if (stateType) {
                    password = mPassword;
                    // Length counts the characters returned by the lock view; an empty string
                    // means nothing was drawn, so the view is just cleared with no message.
                    if (mPassword.length() == 0) {
                        // 密码为空不处理
                        lpwv.clearPassword();
                    }else if (mPassword.length() < 4) {
                        // 密码位数不足4位显示
                        iocView.setVisibility(View.VISIBLE);
                        tipTextView.setText("密码位数不足4位，请重新输入");
                        tipTextView.setTextColor(0xffeb4a4a);
                        lpwv.clearPassword();
                    } else {
                        iocView.setVisibility(View.GONE);
                        if (modify){
                            tipTextView.setText("请再次绘制新手势密码");
                        }else{
                            tipTextView.setText("请再次绘制手势密码");
                        }
                        tipTextView.setTextColor(0xff606060);
                        // The new adapter lights the circles whose digits appear in password, e.g.
                        // "0124" fills cells 0, 1, 2 and 4 and leaves the other five empty.
                        adapter = new GridItemAdapter(password, mActivity);
                        gridView.setAdapter(adapter);
                        lpwv.clearPassword();
                        // The switch to the second pass happens only after the prompt and preview
                        // are updated; the redraw link then lets the user restart from the first
                        // pass.
                        stateType = false;
                        resetgestureTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Second pass: the same empty and short checks apply, then the drawing must
                    // equal the stored first one character for character.
                    if (mPassword.length() == 0) {
                        // 密码为空不处理
                        lpwv.clearPassword();
                    } else if (mPassword.length() < 4) {
                        // 密码位数不足4位显示
                        iocView.setVisibility(View.VISIBLE);
                        tipTextView.setText("密码位数不足4位，请重新输入");
                        tipTextView.setTextColor(0xffeb4a4a);
                        lpwv.clearPassword();
                    } else if (mPassword.equals(password)) {
                        iocView.setVisibility(View.GONE);
                        // The confirmed password is handed to the lock view and the drawn path is
                        // cleared; the redraw link is hidden because the upload is about to start.
                        lpwv.resetPassWord(password);
                        lpwv.clearPassword();
                        resetgestureTextView.setVisibility(View.GONE);
                        //上传手势密码到服务端
                        mGxqAppUserUploadGestPasswordParam.setParams("1",password);
                        requestHttpParam(mGxqAppUserUploadGestPasswordParam);
                    } else {
                        // A mismatch keeps the second pass and the stored first drawing, so only
                        // the confirmation has to be redrawn.
                        iocView.setVisibility(View.VISIBLE);
                        tipTextView.setText("与上次绘制不一致，请重新绘制");
                        tipTextView.setTextColor(0xffeb4a4a);
                        lpwv.clearPassword();
                    }
                }
            }
        });
    }

    /**
     * An empty string makes the adapter skip marking, so all nine cells show the empty circle.
     */
    private void restgird() {
        adapter = new GridItemAdapter("", mActivity);
        gridView.setAdapter(adapter);
    }

    /**
     * Adapter for the nine-cell preview grid; the constructor decides once whether each cell shows
     * the empty or the filled circle.
     */
    public class GridItemAdapter extends BaseAdapter {
        private Integer[] imagesorg = { R.drawable.gxq_more_gesture_circle_k,
                R.drawable.gxq_more_gesture_circle_k,
                R.drawable.gxq_more_gesture_circle_k,
                R.drawable.gxq_more_gesture_circle_k,
                R.drawable.gxq_more_gesture_circle_k,
                R.drawable.gxq_more_gesture_circle_k,
                R.drawable.gxq_more_gesture_circle_k,
                R.drawable.gxq_more_gesture_circle_k,
                R.drawable.gxq_more_gesture_circle_k

        };
        private Integer[] images;
        private Context gridcontext;

        public GridItemAdapter(String password, Context context) {
            gridcontext = context;
            // Cells are marked on a copy so imagesorg stays all empty.
            images = imagesorg.clone();

            if (!"".equals(password)) {
                for (int i = 0; i < password.length(); i++) {
                    if (password.charAt(i) >= '0' && password.charAt(i) <= '9') {
                        // Subtracting 48, the code of '0', turns a digit character into a cell
                        // index, e.g. '7' marks cell 7; non-digit characters are skipped.
                        images[password.charAt(i) - 48] = R.drawable.gxq_more_gesture_circle_w;
                    }
                }
            }
        }

        public int getCount() {
            return images.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, otherwise inflates the cell layout; padding and
         * background are set on every call, so a recycled cell never keeps the circle of its
         * previous position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null)
                // 获取更新的layout
                vi = LayoutInflater.from(gridcontext).inflate(
                        R.layout.gxq_login_locus, null);
            vi.setPadding(0, 5, 0, 5);
            View imagview = vi.findViewById(R.id.gxq_login_locus_image);
            imagview.setBackgroundResource(images[position]);
            return vi;
        }
    }

    @Override
    protected void onInit() {
        // Builds the full-screen body and looks up every view before uiInit, which uses them at
        // once.
        mBodyView = View.inflate(mActivity, R.layout.gxq_gesture_setting, null);
        mBodyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lpwv = (GxqLocusPassWordView) mBodyView
                .findViewById(R.id.mLocusPassWordView);
        gridView = (GridView) mBodyView
                .findViewById(R.id.gxq_more_gesture_sudokuGrid);
        tipTextView = (TextView) mBodyView
                .findViewById(R.id.gxq_more_gesture_login_log);
        resetgestureTextView = (TextView) mBodyView
                .findViewById(R.id.gxq_more_gesture_login_re);
        backButton = (View) mBodyView
                .findViewById(R.id.gxq_more_gesture_back_bn);
        iocView = (View) mBodyView.findViewById(R.id.gxq_more_gesture_settings_ioc);
        uiInit();
    }

    @Override
    protected void onRecycle() {
        // lpwv gets its own onRecycle call before its reference is dropped.
        mBodyView = null;
        gridView = null;
        adapter = null;
        lpwv.onRecycle();
        lpwv = null;
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // The reference comparison ignores responses to any other request.
        if (params == mGxqAppUserUploadGestPasswordParam){
            // Stores isUsedGestPwd "1" together with the confirmed password through
            // setUserStringBeanInfo before the screen closes.
            GxqUserDataBean userData = new GxqUserDataBean();
            userData.isUsedGestPwd = "1";
            userData.gesturesPassward = password;
            mApplication.setUserStringBeanInfo(userData);
            mActivity.finish();
            // After finishing, a ModifyPWDEvent is posted on the default EventBus, then a success
            // toast is shown whose text depends on modify.
            EventBus.getDefault().post(new GxqMoreAccountSafetyViewHelper.ModifyPWDEvent());
            if(modify){
                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "手势密码修改成功"));
            }else{
                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "手势密码绘制成功"));
            }
        }
    }
    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Returns true only for the upload request, after showing the error toast; any other
        // request returns false.
        if(params == mGxqAppUserUploadGestPasswordParam){
            if(modify){
                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "手势密码修改失败"));
            }else{
                doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "手势密码绘制失败"));
            }
            return true;
        }
        return false;
    }
}
