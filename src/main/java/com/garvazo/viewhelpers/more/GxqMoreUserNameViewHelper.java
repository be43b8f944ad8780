/*
 * Lets the user edit a nickname. The event parameter supplies the current name, and a text watcher
 * caps the input at 20 GBK bytes and enables the submit button only when the field is not empty.
 * The click sends the name as a JSON nickname property. On success the returned profile is stored
 * in the application; two seconds later the page reports the new nickname with state 2 and closes.
 * On failure the loading view is hidden and either a dialog or a toast is shown.
 */
package com.garvazo.viewhelpers.more;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqPostUpdateUserProfile;
import com.garvazo.utils.views.GxqActivityHeader;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.app.utils.views.ClearEditText;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.io.UnsupportedEncodingException;

/**
 * 设置昵称
 */
@JfzViewHelperKeyTag(eventId = 20043)
public class GxqMoreUserNameViewHelper extends AbsGxqViewHelper implements
		View.OnClickListener{

	/**
	 * State passed to eventOver on success, together with the saved nickname.
	 */
	public static final int SUCCESS_STATE = 2;

	/**
	 * Server error code for which the server's message is shown in a one-button dialog instead of
	 * a toast.
	 */
	private static final int LLEGAL_CONTENT = 4006;

	private View mBodyView;

	private TextView mNserNameBtn;

	private ClearEditText mUserNmaeTxt;
	
	private GxqActivityHeader mHeader;
	
//==================================================
//  Http
//==================================================
	private GxqPostUpdateUserProfile mUserProfileParam = new GxqPostUpdateUserProfile();

	private GxqPostUpdateUserProfile.Bean mBean;

	private String mUserName;

	
	@Override
	protected void onInit() {
		mHeader = new GxqActivityHeader(mActivity);
		mHeader.init();
		mHeader.setTitle("昵称");
		
		mBodyView = View.inflate(mActivity, R.layout.gxq_more_account_user_name, null);
		mNserNameBtn = (TextView)mBodyView.findViewById(R.id.gxq_user_name_btn);
		mUserNmaeTxt = (ClearEditText)mBodyView.findViewById(R.id.user_name);
		mUserNmaeTxt.addTextChangedListener(new MyTextWatcher(mUserNmaeTxt, 20));
		mNserNameBtn.setOnClickListener(this);
		// Starts disabled. afterTextChanged turns it on once the field holds text, including text
		// set by onRequestRefreshView.
		mNserNameBtn.setEnabled(false);

		mHeader.replaceBodyView(mBodyView);		
	}
	
	@Override
	protected void onRecycle() {
		
		mHeader.recycle();
		mHeader = null;	
	}
	
	@Override
	protected void onRequestRefreshView(IEventFlower.IEventParam param) {
		// The event must carry a DefaultEventParam whose obj is a String, or the casts throw. An
		// empty or null name leaves the field blank.
		IEventFlower.DefaultEventParam defaultParam = (IEventFlower.DefaultEventParam) param;
		mUserName = (String) defaultParam.obj;
		if (!TextUtils.isEmpty(mUserName)) {
			mUserNmaeTxt.setText(mUserName);
			mUserNmaeTxt.setSelection(mUserNmaeTxt.length());
		}
		AndroidUtils.showInputSoftKeyboard(mUserNmaeTxt, mHandler);
	}


	@Override
	public View getMainView() {
		return mHeader.getMainView();
	}
	
	private class MyTextWatcher implements TextWatcher {

		private EditText mEditText;
		private int mCharCount;
		private int mMaxLenth;

		public MyTextWatcher(EditText editText, int maxLenth) {
			mMaxLenth = maxLenth;
			mEditText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A provisional count from this edit. If it exceeds the limit the cursor moves to the
			// end; the count is then replaced by the text's GBK byte length, which
			// afterTextChanged uses.
			mCharCount = before + count;
			if (mCharCount > mMaxLenth) {
				mEditText.setSelection(mEditText.length());
			}
			try {
				// In GBK a Chinese character takes two bytes and an ASCII character one, so 20
				// bytes allows ten Chinese characters or twenty Latin ones.
				mCharCount = mEditText.getText().toString().getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (s.toString().contains(" ")) {
				// Only a field holding a single space is rewritten, to the empty string; spaces
				// inside longer text stay.
				if (s.length() == 1) {
					String[] str = s.toString().split(" ");
					String content = "";
					for (int i = 0; i < str.length; i++) {
						content = content + str[i];
					}
					mUserNmaeTxt.setText(content);
					mUserNmaeTxt.setSelection(content.length());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mCharCount > mMaxLenth) {
				CharSequence newSequence = null;
				// With the 20-byte limit and twelve Chinese characters (24 bytes), the
				// 11-character prefix is 22 bytes, so the text becomes the first 10 characters (20
				// bytes).
				for (int i = 0, len = s.length(); i < len; i++) {
					newSequence = s.subSequence(0, i);
					try {
						if (newSequence.toString().getBytes("GBK").length > mMaxLenth) {
							newSequence = s.subSequence(0, i - 1);
							mEditText.setText(newSequence.toString());
							break;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				// On Android 4.0 and later, the text becomes the longest prefix that fits the
				// limit; if no shorter prefix exceeds it, that is the input minus its final
				// character ("abc" becomes "ab").
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mEditText.setText(newSequence.toString());
				}
			}		
			// The button state follows whether the field is empty after any trimming above.
			if(TextUtils.isEmpty(mUserNmaeTxt.getText().toString())){
				mNserNameBtn.setEnabled(false);
			}else{
				mNserNameBtn.setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.gxq_user_name_btn:
			reportEventToUmeng("V3_T4_EVENT_01_18");
			controlLoaddingView(true);
			// Only the nickname property is sent in the update body.
			JsonObject json = new JsonObject(); 
			json.addProperty("nickname", mUserNmaeTxt.getText().toString());
			mUserProfileParam.setParam(json);
			requestHttpParam(mUserProfileParam);
			break;
		}
		
	}

	@Override
	protected void onReceivedSucceed(AbsHttpRequestParam params) {
		super.onReceivedSucceed(params);
		controlLoaddingView(false);
			
			mBean = mUserProfileParam.getStringBean();
			
			// The bean is stored even when null; only a non-null bean triggers the toast and the
			// delayed close.
			mApplication.setUserStringBeanInfo(mBean);
			
			if (mBean != null) {
				showSucceedToast("设置成功");
				postDelayRunnable(new Runnable() {

					@Override
					public void run() {
						// eventOver runs before finish, so the caller receives the new nickname
						// with SUCCESS_STATE.
						eventOver(new IEventFlower.DefaultEventParam(mBean.nickname),
								SUCCESS_STATE);
						finish();
					}
				}, 2 * 1000);
			}		
	}

	@Override
	protected boolean onReceivedFailed(AbsHttpRequestParam params,
			int errorCode, String errorMsg) {
		
		boolean isHandler;
		
		controlLoaddingView(false);
		// Reads the error code from the param object rather than from the errorCode argument.
		// Returning true marks the failure as handled here.
		if (mUserProfileParam.getErrorCode() == LLEGAL_CONTENT) {
			isHandler = true;
			doEvent(
					GxqEventNormalModel.EVENT_ONE_BUTTON,
					new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam(mUserProfileParam
							.getErrorMsg(), "我知道了"));
		} else {
			isHandler = showErrorToast(params);
		}
		return isHandler;
	}
}
