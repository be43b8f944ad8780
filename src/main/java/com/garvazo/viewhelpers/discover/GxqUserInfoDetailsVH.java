/*
 * Shows a form for a user's detailed address and occupation, pre-filled from the application's
 * stored user info, and saves both in one HTTP request. onRequestRefreshView loads the stored
 * values into the fields. The occupation row opens a picker through an event, and its callback
 * writes back the key and display value. The text watcher and the picker callback both call
 * checkSubmitBtn, so submit is enabled only when address and occupation value are non-empty.
 * Submitting shows a loading dialog and sends mParams; both result handlers close the dialog, and
 * success copies the returned bean into the cached user info and persists it.
 */
package com.garvazo.viewhelpers.discover;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.infos.GxqUserInfo;
import com.garvazo.utils.requestparam.user.GxqUpdateUserExtraDetailParams;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqActivityViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

/**
 * Registered under event id 20136, the id GxqUserInfoManageVH fires from its personal-info row to
 * open this screen.
 */
@JfzViewHelperKeyTag(eventId = 20136)
public class GxqUserInfoDetailsVH extends AbsGxqActivityViewHelper {
    private View mMainView;
    private TextView mInfoExplain;
    private TextView mOccupation;
    private RelativeLayout mOccupationLayout;
    private EditText mDetailedAddress;
    private TextView mSubmit;

    /**
     * The occupation key and display value are first taken from the stored user info, then
     * replaced by whatever the picker's callback returns; the key is what gets sent, the value is
     * what is shown and checked.
     */
    private String mNameKey;
    private String mNameValue;
    private String mAddr;
    /**
     * Assigned only in onRequestRefreshView, and onReceivedSucceed writes into it, so a refresh
     * must have run before a save completes.
     */
    private GxqUserInfo mUserInfo;
    /**
     * A single request object reused for every submit; setParams refills it, and the result
     * handlers read its bean and error message back from it.
     */
    private GxqUpdateUserExtraDetailParams mParams = new GxqUpdateUserExtraDetailParams();
    private TextWatcher iTxtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluates the submit button after every edit, so clearing the address disables it
            // at once.
            checkSubmitBtn();
        }
    };

    @Override
    protected View getBodyView() {
        return mMainView;
    }

    @Override
    protected void onInit() {
        mHeader.setTitle("补充个人信息");

        mMainView = inflate(R.layout.gxq_user_info_details_vh, null);
        mInfoExplain = (TextView) mMainView.findViewById(R.id.gxq_user_info_explain);
        mOccupation = (TextView) mMainView.findViewById(R.id.gxq_user_info_occupation);
        mOccupationLayout = (RelativeLayout) mMainView.findViewById(R.id.gxq_user_info_occupation_layout);
        mDetailedAddress = (EditText) mMainView.findViewById(R.id.gxq_user_info_detailed_address);
        mSubmit = (TextView) mMainView.findViewById(R.id.gxq_user_info_submit);

        mDetailedAddress.addTextChangedListener(iTxtWatcher);
        mSubmit.setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                // show the loading dialog
                doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在保存"));
                reportEventToUmeng("V5_OTHER_EVENT_SAFE_03_21");
                // Sends the occupation key, not the shown value, with the current address text;
                // checkSubmitBtn gates on mNameValue, not on this key.
                mParams.setParams(mNameKey, mDetailedAddress.getText().toString());
                requestHttpParam(mParams);
            }
        });
        mOccupationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the occupation picker and take its result
                doEvent(20137, new IEventFlower.OnEventCallback() {
                    @Override
                    public boolean onEventOver(int eventId, boolean isSucceed, int state, IEventFlower.IEventParam param) {
                        // Only a callback with state 4 updates the selection; for any other state
                        // the fields keep their values, and true is returned either way.
                        if (state == 4) {
                            // Relies on the picker handing back a
                            // GxqUserOccupationVH.EventParamCb; any other param type would throw
                            // ClassCastException here.
                            mNameKey = ((GxqUserOccupationVH.EventParamCb) param).key;
                            mNameValue = ((GxqUserOccupationVH.EventParamCb) param).value;
                            // An empty picked value restores the hint text in the lighter colour,
                            // the same styling onRequestRefreshView uses.
                            if (!TextUtils.isEmpty(mNameValue)) {
                                mOccupation.setText(mNameValue);
                                mOccupation.setTextColor(0xff333333);
                            } else {
                                mOccupation.setText("请输入您的的职业");
                                mOccupation.setTextColor(0xffb9b9b9);
                            }
                            checkSubmitBtn();
                        }

                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // dismiss the loading dialog
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        // The toast text comes from mParams rather than the errorMsg argument, and the base class
        // decides the return value.
        showErrorToast(mParams.getErrorMsg());
        return super.onReceivedFailed(params, errorCode, errorMsg);
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        // dismiss the loading dialog
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        GxqUpdateUserExtraDetailParams.UpdateUserExtraDetailBean bean = mParams.getStringBean();
        // If the bean reports isNULL nothing is cached, but the success toast below still shows.
        if (!bean.isNULL()) {
            // Copies the server's returned address and profession into the shared user info and
            // saves it through the application.
            mUserInfo.setAddressDetail(bean.addressDetail);
            mUserInfo.setProfessionKey(bean.profession.key);
            mUserInfo.setProfessionValue(bean.profession.value);
            mApplication.saveStringBean(mUserInfo);
        }
        showSucceedToast("保存成功");
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Switches to the body view before filling the fields from the application's current user
        // info.
        setToBodyView();
        mUserInfo = mApplication.getUserInfo();
        // An empty stored address leaves whatever text the field already holds.
        if (!TextUtils.isEmpty(mUserInfo.getAddressDetail())) {
            mDetailedAddress.setText(mUserInfo.getAddressDetail());
        }

        mNameValue = mUserInfo.getProfessionValue();
        mNameKey = mUserInfo.getProfessionKey();

        if (!TextUtils.isEmpty(mNameValue)) {
            mOccupation.setText(mNameValue);
            mOccupation.setTextColor(0xff333333);
        } else {
            mOccupation.setText("请输入您的的职业");
            mOccupation.setTextColor(0xffb9b9b9);
        }
        // Called last so the button reflects both restored fields.
        checkSubmitBtn();
    }

    /**
     * Enables submit only when the address text and the occupation display value are both
     * non-empty; for example an empty address with any occupation keeps it disabled.
     */
    private void checkSubmitBtn() {
        if (TextUtils.isEmpty(mDetailedAddress.getText().toString())||TextUtils.isEmpty(mNameValue)) {
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(true);
        }
    }

}
