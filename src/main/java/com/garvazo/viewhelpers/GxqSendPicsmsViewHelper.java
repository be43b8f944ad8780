/*
 * Shows a dialog with a picture fetched from the server and an input that must hold exactly four
 * characters before it can be submitted. The picture comes either from the event's parameter or
 * from a picture request, and tapping it requests a new one. The two request objects are kept as
 * fields, and responses are told apart by identity. A successful submission ends the event and
 * closes the activity. The last shown bitmap is held so it can be recycled when it is replaced or
 * when the helper is recycled.
 */
package com.garvazo.viewhelpers;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvazo.activity.GxqDialogActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.requestparam.GxqPicSmsParam;
import com.garvazo.utils.requestparam.GxqSendSmsParam;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

@JfzViewHelperKeyTag(eventId=GxqEventNormalModel.EVENT_SEND_PICSMS_DIALOG)
@JfzViewHelperActivityTag(activityCls=GxqDialogActivity.class)
public class GxqSendPicsmsViewHelper extends AbsGxqViewHelper {

    private View mMainView;
    private ImageView mPicsmsContent;
    private EditText mPicsmsInput;
    private View mCloseView,mButton;

    /**
     * Both request objects are created once and reused; the response callbacks compare their
     * argument by reference against these fields, so replacing them would leave responses
     * unmatched.
     */
    private GxqPicSmsParam gxqPicSmsParam = new GxqPicSmsParam();
    private GxqSendSmsParam gxqSendSmsParam = new GxqSendSmsParam();
    private GxqPicSmsParam.PicSmsInfo picSmsInfobean;
    /**
     * Holds the bitmap currently shown in mPicsmsContent, so that setVertifyBitmap can recycle it
     * once it is replaced.
     */
    private Bitmap lastBitmap = null;
    private TextView errTextViewNocation;

    @Override
    protected void onInit() {
        // Inflated with no parent; getMainView hands this view to the host activity.
        mMainView = View.inflate(mActivity, R.layout.gxq_send_picsms, null);

        mCloseView = (View)mMainView.findViewById(R.id.gxq_send_picsms_close);

        mPicsmsContent = (ImageView)mMainView.findViewById(R.id.gxq_picsms_content);
        mPicsmsInput = (EditText)mMainView.findViewById(R.id.gxq_picsms_input);
        mButton = (View)mMainView.findViewById(R.id.gxq_picsms_sure);
        errTextViewNocation = (TextView)mMainView.findViewById(R.id.gxq_picsms_err_notication);

        // Must run after every findViewById above, because uInit dereferences each of these views.
        uInit();
    }


    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        // Reference comparison, not equals, picks the request that answered.
        if (params == gxqPicSmsParam){
           controlLoaddingView(false);
            picSmsInfobean = gxqPicSmsParam.getStringBean();
            // A null bean leaves the current picture in place; the loading view is still
            // dismissed.
            if (picSmsInfobean != null){
                setVertifyBitmap(picSmsInfobean.getPicture());
            }
        }else if (params == gxqSendSmsParam){
            controlLoaddingView(false);
            // The event ends with an empty default parameter and code 0 before the activity
            // closes.
            eventOver(new IEventFlower.DefaultEventParam(),0);
            mActivity.finish();
        }
    }

    /**
     * The new bitmap is set on the view before the old one is recycled, so the view never draws a
     * recycled bitmap. The old one is recycled only if it is a different object, so showing the
     * same bitmap twice is harmless. Passing null recycles the held bitmap and clears it.
     */
    private void setVertifyBitmap(Bitmap bitmap){
        mPicsmsContent.setImageBitmap(bitmap);
        if (lastBitmap != null && lastBitmap != bitmap){
            lastBitmap.recycle();
            lastBitmap = null;
        }
        lastBitmap = bitmap;
    }

    @Override
    public void recycle() {
        // Passing null releases the held bitmap before the base class cleans up.
        setVertifyBitmap(null);
        super.recycle();
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params,
                                       int errorCode, String errorDesc) {
        // A failed submission fetches a new picture, shows the error line and clears the input,
        // which disables the button again. A failed picture request only dismisses the loading view.
        if (params == gxqSendSmsParam){
            controlLoaddingView(false);
            gxqPicSmsParam.setParams();
            requestHttpParam(gxqPicSmsParam);
            errTextViewNocation.setVisibility(View.VISIBLE);
            mPicsmsInput.setText("");
        }else if (params == gxqPicSmsParam){
            controlLoaddingView(false);
        }
        return false;
    }

    public void uInit(){

        mCloseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessageToEventCallBacker("send_picsms_close", null);
                mActivity.finish();
            }
        });

        mPicsmsContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controlLoaddingView(true,"正在加载图片");
                gxqPicSmsParam.setParams();
                requestHttpParam(gxqPicSmsParam);
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                controlLoaddingView(true,"正在提交");
                // Sends the typed text with the fixed values 2 and 1.
                gxqSendSmsParam.setParams(mPicsmsInput.getText().toString(), 2, 1);
                requestHttpParam(gxqSendSmsParam);
            }
        });

        mPicsmsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // For example, "abc" or "abcde" disables the button, and "abcd" enables it.
                // Clearing the text after a failed submission therefore disables it as well.
                if(s.toString().length() == 4){
                    mButton.setEnabled(true);
                }else{
                    mButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    protected void onRecycle() {
        // Only the view reference is dropped here; the bitmap is released in recycle().
        mMainView = null;
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam data) {

        // A non-null parameter is cast to SendPicsmsParam, so any other type throws. Its bitmap is
        // shown with no request. Null data starts a picture request instead.
        if(null != data){
            SendPicsmsParam p = (SendPicsmsParam)data;
            setVertifyBitmap(p.mPicsms);
        }else{
            gxqPicSmsParam.setParams();
            requestHttpParam(gxqPicSmsParam);
        }
    }

    private final static int REGISTER = 1;
    private final static int APPID = 2;


    /**
     * Carries an already loaded bitmap into onRequestRefreshView, which reads the private field
     * directly.
     */
    public static class SendPicsmsParam implements IEventFlower.IEventParam{
        private Bitmap mPicsms = null;
        public SendPicsmsParam(Bitmap bitmap){
            mPicsms = bitmap;
        }
    }
}
