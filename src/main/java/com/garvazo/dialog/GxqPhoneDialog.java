/*
 * Asks for an 11-character phone number under a content line. That line can describe a bank card
 * as an icon, the bank name and the last four card digits. Submit and tip clicks go to an
 * `OnPhoneListener` with the current field text; submit then hides the dialog. The bank icon
 * arrives asynchronously. `setPhoneBmpContent` stores the bank id and card number, renders text
 * only, and asks the view helper to load the icon into `mContentDealer`. When the bitmap arrives,
 * the dealer calls `setPhoneContent` again with the stored values and the bitmap. `mContentDealer`
 * is created in `MyUiController.init`, which the constructor runs before any load can be
 * requested.
 */
package com.garvazo.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.requestparam.GxqCommonSyncAppData;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.melronix.view.utils.UiController;
import com.ixmevio.bmploadder.auto.AbsAutoBmpDealer;
import com.ixmevio.utils.AndroidUtils;

public class GxqPhoneDialog extends GxqVhDialog{

    private MyUiController mUiController;


    /**
     * `onSubmitClicked` is followed by `hide()`. `onTipSubmitClicked` leaves the dialog open.
     */
    public static interface OnPhoneListener{
        
        void onSubmitClicked(GxqPhoneDialog dlog,String phone);
        void onTipSubmitClicked(GxqPhoneDialog dlog,String phone);

    }
    
    /**
     * Called without a null check by the tip and submit handlers, so it must be set before those
     * views are clicked.
     */
    private OnPhoneListener mListener;

    public GxqPhoneDialog(AbsGxqViewHelper vh,OnPhoneListener l) {
        super(vh);
        mViewhelper = vh;
        mUiController = new MyUiController();
        mUiController.init();
        mListener = l;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mUiController.getView());
        setDialogPercentWidth(0.8f);

    }

    public void setContentMsg(CharSequence content){
        mUiController.setTextToTextView(R.id.gxq_input_context, content);
    }
    
    private AbsAutoBmpDealer mContentDealer;
    private AbsGxqViewHelper mViewhelper;
    /**
     * The bitmap goes to the same dealer used for bank icons. When it arrives, the content is
     * rebuilt by `setPhoneContent` from the last stored bank id and card number, with this bitmap
     * as the icon.
     */
    public void setContentTipBmp(String bmpUrl,float wdp,float hdp){
        mViewhelper.loadUrlBmp(bmpUrl, wdp, hdp, mContentDealer);
    }
    
    public void setPhoneTag(CharSequence text){
        mUiController.setTextToTextView(R.id.gxq_input_input_tag, text);
    }

    /**
     * Pre-fills the field with the user name held in the application's user info.
     */
    public void setDefaultPhoneNumber(){
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();

        setPhoneNumber(app.getUserInfo().getUserName());
    }
    
    public void setPhoneNumber(CharSequence number){
        mUiController.setTextToTextView(R.id.gxq_input_phone, number);
    }
    
    /**
     * The values are stored first so the asynchronous icon callback can rebuild the same text
     * later.
     */
    public void setPhoneBmpContent(String bankId,String cardNumber){
        bmpBankId = bankId;
        bmpBankCardId = cardNumber;
        setPhoneContent(null,bankId,cardNumber);
    }

    /**
     * Builds: [icon span] + bank name (or a generic label when the id is unknown) + "(" + last
     * four digits + ")". For card "6222000012345678" the tail is "(5678)".
     */
    private void setPhoneContent(final Bitmap bmp, String bankId,String cardNumber){
        SpannableStringBuilder bankcardinfo = new SpannableStringBuilder();
        GxqApplication app = (GxqApplication) GxqApplication.getPackageApplication();
        GxqCommonSyncAppData.SupportedBank bank = app.getSupportedBank(bankId);

        // With a bitmap, the icon is drawn inline. Without one, a load is started only for a known
        // bank. The callback passes a non-null bitmap, so the rebuild takes this branch and does
        // not request the icon again.
        if(bmp != null){
            SpannableString spinie = new SpannableString("   ");
            DynamicDrawableSpan sp = new DynamicDrawableSpan() {
                
                @SuppressWarnings("deprecation")
                @Override
                public Drawable getDrawable() {
                    Drawable d = new BitmapDrawable(bmp);
                    
                    // The drawable is squared to 19.166666sp converted to pixels, so the icon
                    // follows the user's text scale.
                    int full = (int)AndroidUtils.sp2px(GxqApplication.getPackageApplication(), 19.166666f);
                    d.setBounds(0, 0, full,full);
                    return d;
                }
            };
            
            // The span covers all three placeholder spaces, so they render as one image.
            spinie.setSpan(sp, 0, spinie.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bankcardinfo.append(spinie);
        }else if(bank != null){
            mViewhelper.loadUrlBmp(bank.iconUrl, 33.333332f, 33.333332f, mContentDealer);
        }

        if(bank != null){
            bankcardinfo.append(bank.name);
        }else{
            bankcardinfo.append("银行卡");
        }
        
        bankcardinfo.append("(");
        // A null card number or one shorter than four characters throws inside `substring`. The
        // exception is swallowed, leaving "()" in the text.
        try{
            bankcardinfo.append(cardNumber.substring(cardNumber.length() - 4));
        }catch(Exception e){

        }
        bankcardinfo.append(")");
        setContentMsg(bankcardinfo);

    }
    /**
     * Last values given to `setPhoneBmpContent`, read by `mContentDealer` when a bitmap arrives.
     */
    private String bmpBankId;private String bmpBankCardId;

    private class MyUiController extends UiController{

        public MyUiController() {
            super(GxqPhoneDialog.this.mParentVh.getActivity(), R.layout.gxq_input_phone_number_dialog);
        }

        @Override
        public void init() {
            // A null bitmap means the load failed or was cleared. In that case the content line is
            // emptied rather than left showing stale text.
            mContentDealer = new AbsAutoBmpDealer() {
                
                @Override
                public void loadedBmp(Bitmap bitmap) {
                    if(bitmap != null){
                        setPhoneContent(bitmap, bmpBankId,bmpBankCardId);
                    }else{
                        clearedBmp();
                    }
                }

                @Override
                public void clearedBmp() {
                    setContentMsg("");
                }
            };
            findView(R.id.gxq_input_cancel).setOnClickListener(new OnTimerClickListener() {
                
                @Override
                protected void onClicked(View v) {
                    // Uses `hide()` rather than `dismiss()`, so the window and the entered text
                    // survive for a later `show()`.
                    hide();
                }
            });
            findView(R.id.gxq_input_input_tag).setOnClickListener(new OnTimerClickListener() {
                
                @Override
                protected void onClicked(View v) {
                    TextView tv = (TextView)findView(R.id.gxq_input_phone);
                    mListener.onTipSubmitClicked(GxqPhoneDialog.this, tv.getText().toString());
                }
            });
            findView(R.id.gxq_input_button).setOnClickListener(new OnTimerClickListener() {
                
                @Override
                protected void onClicked(View v) {
                    TextView tv = (TextView)findView(R.id.gxq_input_phone);
                    mListener.onSubmitClicked(GxqPhoneDialog.this, tv.getText().toString());
                    hide();
                }
            });
            TextView tv = (TextView)findView(R.id.gxq_input_phone);
            tv.addTextChangedListener(new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // Submit is enabled only at exactly 11 characters. With 10 or 12 it is
                    // disabled.
                    findView(R.id.gxq_input_button).setEnabled(s.length() == 11);
                }
            });
        }
    }
}
