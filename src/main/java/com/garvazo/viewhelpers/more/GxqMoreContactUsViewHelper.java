/*
 * Builds a feedback screen whose list shows an edit form as its first row, then the user's past
 * feedback and service replies fetched from the server, then a footer row. A picture is added by
 * camera or gallery pick, then cropped into one shared temp file, compressed and uploaded; the
 * upload response supplies the file key that a later post sends along with the text, the QQnum
 * field and the source type from FeedBackParams. state_mode links the two requests: a submit
 * tapped while the upload is still running only marks the state, and the upload-success callback
 * then sends the post. Every response comes back through onReceivedSucceed or onReceivedFailed and
 * is told apart by comparing the param instance. Each resume re-requests the history for logged-in
 * users and shows the login layout to the others.
 */
package com.garvazo.viewhelpers.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqAppScreenLocker;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqBaseApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.requestparam.GxqGetFeedBackListMessageParam;
import com.garvazo.utils.requestparam.GxqPostSaveFeedBackParam;
import com.garvazo.utils.requestparam.GxqUtilsUploadFileParam;
import com.garvazo.viewhelpers.AbsGxqViewHelper;
import com.garvazo.viewhelpers.GxqImageGalleryViewHelper;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.melronix.imageloader.ImageLoaderOptions;
import com.melronix.imageloader.JfzImageView;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;
import com.ixmevio.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

@JfzViewHelperKeyTag(eventId = GxqEventNormalModel.EVENT_NROMAL_CONTACT_US)
public class GxqMoreContactUsViewHelper extends AbsGxqViewHelper implements View.OnClickListener {

    /**
     * The camera output, the crop output, the compression and the upload all use this one file on
     * the external storage root, so each new picture overwrites the last.
     */
    private final static String INFORMATION_FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    private final static String IMAGE_FILE_UNLOAD_TEMP = "pictrue_contact_us.jpg";
    /**
     * Request codes for onActivityResult: gallery pick, camera capture and crop result. The first
     * two lead to a crop, and only the crop result reaches showPicture.
     */
    private final int SELECT_PICTURE = 100;
    private final static int CAMERA_WITH_DATA = 101;
    private final static int PHOTO_PICKED_WITH_DATA = 102;
    private View mBodyView;
    private View mEditView;
    private View mTip;
    private View mClose;
    private View mBtn;
    private Toolbar mToolbar;
    private ImageView thumbnailsView;
    private View photoBtn;
    private View photographLayoutView;
    private View photographView;
    private View progressView;
    private ProgressBar mProgressBar;
    private TextView QQnum;
    private EditText editText;
    private TextView numView;
    /**
     * Thumbnail decoded at about 84dp in showPicture; it is recycled in onRecycle.
     */
    private Bitmap mBitmap;
    /**
     * The param objects are created once and reused, because the response callbacks tell requests
     * apart by reference (==); a new instance per request would no longer match these fields.
     */
    private GxqUtilsUploadFileParam mGxqUtilsUploadFileParam = new GxqUtilsUploadFileParam();
    private GxqPostSaveFeedBackParam mGxqPostSaveFeedBackParam = new GxqPostSaveFeedBackParam();
    /**
     * File key of the last successful upload. It is sent with the next post and emptied by the
     * close button and after a successful post.
     */
    private String filekey = "";
    private ListView listview;
    /**
     * Takes one of the STATE_* values below: NORMAL when no upload is running, SUBMIT_PIC while an
     * upload runs, SUBMIT when submit was tapped during that upload.
     */
    private int state_mode = 1; // 默认

    public final static int STATE_NORMAL = 1;
    public final static int STATE_SUBMIT_PIC = 2;
    public final static int STATE_SUBMIT = 3;
    /**
     * Supplies sourceType to every post; set in onRequestRefreshView before the screen is used.
     */
    private FeedBackParams mParams;


    @Override
    public View getMainView() {
        return mBodyView;
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // With no param the source type defaults to "0"; any non-null param must be a
        // FeedBackParams, or the cast throws ClassCastException.
        if (param == null) {
            mParams = new FeedBackParams("0");
        } else {
            mParams = (FeedBackParams) param;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera, gallery or crop screens, so
        // the history list is reloaded each time.
        requestforQA();
    }


    /**
     * Puts the form back to its add-photo state. It does not touch filekey; callers that must drop
     * the uploaded picture clear it themselves.
     */
    private void restPicture() {
        photoBtn.setVisibility(View.VISIBLE);
        thumbnailsView.setVisibility(View.GONE);
        thumbnailsView.setBackgroundDrawable(null);
    }

    private void requestforQA() {
        // Logged-in users get the history request and the login layout hidden; the others see the
        // login layout and no request is made.
        if (mApplication.getUserInfo().isLogin()) {
            mGxqGetFeedBackListMessageParam.setParams();
            requestHttpParam(mGxqGetFeedBackListMessageParam);
            mBodyView.findViewById(R.id.gxq_contact_us_layout).setVisibility(View.GONE);
        } else {
            mBodyView.findViewById(R.id.gxq_contact_us_layout).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called only after a crop returns. The button is hidden first, and if the temp file is
     * missing nothing else changes.
     */
    private void showPicture() {
        photoBtn.setVisibility(View.GONE);
        File tempFile = new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP);
        if (tempFile.exists()) {
            // The thumbnail is decoded down to an 84dp square in pixels, while the file on disk
            // stays at full size for compression and upload.
            int w = AndroidUtils.dip2px(mActivity, 84);
            mBitmap = AndroidUtils.decodeSampledBitmapFromPath(INFORMATION_FILE_DIR + "/" + IMAGE_FILE_UNLOAD_TEMP, w, w);
            thumbnailsView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
            thumbnailsView.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbnailsView.setVisibility(View.VISIBLE);
            GxqApplication iApplication = (GxqApplication) GxqApplication.getPackageApplication();
            // Compression works on the same path that is uploaded next, so the upload only starts
            // once it returns true.
            if (iApplication.compressPic(INFORMATION_FILE_DIR + "/" + IMAGE_FILE_UNLOAD_TEMP)) {
                mGxqUtilsUploadFileParam.setParams("feed", INFORMATION_FILE_DIR + "/" + IMAGE_FILE_UNLOAD_TEMP);
                requestHttpParam(mGxqUtilsUploadFileParam);
                // Marks the upload as running so a submit tap in the meantime waits for its file
                // key instead of posting without it.
                state_mode = STATE_SUBMIT_PIC;
                mProgressBar.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                // On compression failure the picture is removed again and an error toast shown;
                // state_mode stays as it was.
                uploadFileFailed();
            }
        }
    }

    private void show() {
        reportEventToUmeng("V3_T4_EVENT_03_02");
        photographView.clearAnimation();
        // The sheet only animates in when it is not already visible; a repeat call just clears any
        // running animation.
        if (photographLayoutView.getVisibility() != View.VISIBLE) {
            photographLayoutView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mActivity,
                    R.anim.gxq_more_invite);
            photographView.setAnimation(anim);
        }
    }

    private void hide() {
        photographView.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mActivity,
                R.anim.gxq_more_invite_gone);
        // Visibility is set to GONE only when the exit animation ends, so the sheet stays on
        // screen while it slides out; hide runs this even when the sheet is already hidden.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                photographLayoutView.setVisibility(View.GONE);
            }
        });
        photographView.setAnimation(anim);
    }

    @Override
    protected void onInit() {
        // Pan mode with the keyboard hidden while this screen is shown; onRecycle switches the
        // window to resize mode with the keyboard visible.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mBodyView = View.inflate(mActivity, R.layout.gxq_more_contact_us, null);
        mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mToolbar = (Toolbar) mBodyView.findViewById(R.id.toolbar);
        mToolbar.setTitle("用户反馈");
        mActivity.setSupportActionBar(mToolbar);
        // The back icon is chosen by platform level, one drawable from Lollipop on and another
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mToolbar.setNavigationIcon(R.drawable.gxq_main_md_black_back);

        } else {

            mToolbar.setNavigationIcon(R.drawable.gxq_main_back_btn_normal_new);

        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // The edit form is inflated on its own, not as part of mBodyView; the adapter hands this
        // same view out as list row 0, so its child views are found here once.
        mEditView = View.inflate(mActivity, R.layout.gxq_contact_us_edit_detail, null);
        thumbnailsView = (ImageView) mEditView.findViewById(R.id.gxq_more_contact_us_thumbnails);
        photoBtn = mEditView.findViewById(R.id.gxq_more_contact_us_photo);
        editText = (EditText) mEditView.findViewById(R.id.gxq_more_contact_us_text_edit);
        numView = (TextView) mEditView.findViewById(R.id.gxq_more_contact_us_text_num);
        QQnum = (TextView) mEditView.findViewById(R.id.gxq_more_contact_us_qq);
        progressView = mEditView.findViewById(R.id.gxq_more_contact_us_progress_bg);
        mBtn = mEditView.findViewById(R.id.gxq_more_contact_us_title_submit);
        mClose = mEditView.findViewById(R.id.gxq_more_contact_us_thumbnails_close);
        mTip = mEditView.findViewById(R.id.gxq_more_contact_us_text_tiplayout);
        // The photo sheet and the list belong to mBodyView, unlike the form views above.
        photographLayoutView = mBodyView.findViewById(R.id.gxq_more_contact_us_photograph_layout);
        photographView = mBodyView.findViewById(R.id.gxq_more_contact_us_photograph_btn);
        mProgressBar = (ProgressBar) mEditView.findViewById(R.id.gxq_more_contact_us_progress);
        listview = (ListView) mBodyView.findViewById(R.id.gxq_contact_us_listview);
        // The adapter reads mBean, which starts as an empty Bean and is replaced once the history
        // response arrives.
        listview.setAdapter(mAdapter);
        listview.setDivider(null);
        listview.setSelector(R.drawable.gxq_list_selector);
        uiInit();
    }

    /**
     * Sends the clicks of the sheet buttons, the login button and the form views to onClick, and
     * keeps the character counter in step with the text.
     */
    public void uiInit() {
        ((View) mBodyView.findViewById(R.id.gxq_more_contact_us_photograph_layout)).setOnClickListener(this);
        ((View) mBodyView.findViewById(R.id.gxq_more_contact_us_photograph)).setOnClickListener(this);
        ((View) mBodyView.findViewById(R.id.gxq_more_contact_us_photograph_choose)).setOnClickListener(this);
        ((View) mBodyView.findViewById(R.id.gxq_more_contact_us_photograph_cancel)).setOnClickListener(this);
        ((View) mBodyView.findViewById(R.id.gxq_more_contact_us_login)).setOnClickListener(this);
        thumbnailsView.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    // Shows how many of 140 characters remain; for example 12 typed characters
                    // show "128".
                    int num = 140 - s.length();
                    numView.setText("" + num);
                }
            }
        });
    }

    @Override
    protected void onRecycle() {
        // The keyboard is hidden before the window mode is switched back for the screens that
        // follow.
        hideSoftWare();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mBodyView = null;
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }


    /**
     * History request and its latest result; mBean is replaced on each response and read by the
     * adapter for every row.
     */
    private GxqGetFeedBackListMessageParam mGxqGetFeedBackListMessageParam = new GxqGetFeedBackListMessageParam();
    private GxqGetFeedBackListMessageParam.Bean mBean = new GxqGetFeedBackListMessageParam.Bean();


    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        if (params == mGxqUtilsUploadFileParam) {
            // Stores the key returned for the uploaded picture; the progress overlay on the
            // thumbnail is then removed.
            filekey = ((GxqUtilsUploadFileParam.Bean) mGxqUtilsUploadFileParam.getStringBean()).fileKey;
            mProgressBar.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            // Submit was tapped while this upload ran, so the post happens now with the key just
            // received and whatever text is in the editor at this moment.
            if (state_mode == STATE_SUBMIT) {
                JSONArray img = new JSONArray();
                img.put(filekey);
                mGxqPostSaveFeedBackParam.setParam(QQnum.getText().toString().trim(), editText.getText().toString(), img, mParams.sourceType);
                requestHttpParam(mGxqPostSaveFeedBackParam);
            }
            // Reset on every upload success, whether or not a post was waiting.
            state_mode = STATE_NORMAL;
        } else if (params == mGxqPostSaveFeedBackParam) {
            // Closes the loading dialog opened by the submit tap.
            controlLoaddingView(false);
            // Logged-out users leave the screen after posting; logged-in users get an empty form.
            // The history is not reloaded here, only on the next resume.
            if (!mApplication.getUserInfo().isLogin()) {
                mActivity.finish();
            } else {
                editText.setText("");
                filekey = "";
                restPicture();
            }
            // The toast shows the message text from the post response.
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, mGxqPostSaveFeedBackParam.getStringBean().msg));
        } else if (params == mGxqGetFeedBackListMessageParam) {
            mBean = mGxqGetFeedBackListMessageParam.getStringBean();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // The loading dialog is closed for every failed request, the history request included.
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        if (params == mGxqUtilsUploadFileParam) {
            // Returning to NORMAL also drops a submit that was waiting for this upload, so the
            // user has to tap submit again.
            state_mode = STATE_NORMAL;
            mProgressBar.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            uploadFileFailed();
            return true;
        } else if (params == mGxqPostSaveFeedBackParam) {
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "提交失败"));
            return true;
        } else if (params == mGxqGetFeedBackListMessageParam) {
            // A failed history request empties the list down to the edit row and the footer.
            mBean = new GxqGetFeedBackListMessageParam.Bean();
            mAdapter.notifyDataSetChanged();
            return true;
        }
        // Requests not sent by this helper are reported as not handled here.
        return false;
    }


    private void uploadFileFailed() {
        restPicture();
        doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "上传文件失败"));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Tapping the thumbnail opens the sheet again to replace the picture.
            case R.id.gxq_more_contact_us_thumbnails:
                show();
                hideSoftWare();
                break;
            case R.id.gxq_more_contact_us_thumbnails_close:
                restPicture();
                // Clearing the key means a later submit needs text again, unless another upload is
                // running.
                filekey = "";
                break;
            case R.id.gxq_more_contact_us_photo:
                reportEventToUmeng("V5_T4_DISCOVER_12_02");
                show();
                hideSoftWare();
                break;
            case R.id.gxq_more_contact_us_title_submit:
                reportEventToUmeng("V5_T4_DISCOVER_12_01");
                String content = editText.getText().toString();
                // The trimmed text is used both for the emptiness check and as the text posted
                // below.
                content = content.trim();
                // A submit needs an uploaded or still uploading picture, or non-blank text. filekey stays
                // "" until an upload succeeds, and it is cleared by the close button and after a
                // successful post.
                if ("".equals(filekey) && "".equals(content) && state_mode != STATE_SUBMIT_PIC) {
                    doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(0, "请输入您的问题或建议"));
                    return;
                } else {
                    doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在上传"));
                    if (STATE_SUBMIT_PIC == state_mode) {
                        // the picture is still uploading; the feedback is sent once the upload finishes
                        state_mode = STATE_SUBMIT;
                    } else {
                        // The image array always holds exactly one entry, the current filekey,
                        // even when no picture was added.
                        JSONArray img = new JSONArray();
                        img.put(filekey);
                        mGxqPostSaveFeedBackParam.setParam(QQnum.getText().toString().trim(), content, img, mParams.sourceType);
                        requestHttpParam(mGxqPostSaveFeedBackParam);
                    }
                }
                break;
            case R.id.gxq_more_contact_us_login:
                doEvent(20001);
                break;
            case R.id.gxq_more_contact_us_photograph_layout:
                hide();
                break;
            case R.id.gxq_more_contact_us_photograph:
                // The camera writes the photo straight into the temp file through EXTRA_OUTPUT;
                // its result returns with CAMERA_WITH_DATA.
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mActivity.startActivityForResult(Intent.createChooser(intent, "请选择手机自带相机"), CAMERA_WITH_DATA);
                GxqAppScreenLocker.saveExitTime();
                break;
            case R.id.gxq_more_contact_us_photograph_choose:
                Intent mIntent = new Intent(Intent.ACTION_PICK, null);
                // The picked image's content URI comes back in the result intent and is passed to
                // the crop step.
                mIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                mActivity.startActivityForResult(Intent.createChooser(mIntent, "选择图片"), SELECT_PICTURE);
                GxqAppScreenLocker.saveExitTime();
                break;
            case R.id.gxq_more_contact_us_photograph_cancel:
                hide();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the sheet stays open.
        if (Activity.RESULT_OK == resultCode) {
            File tempFile = new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP);
            if (requestCode == SELECT_PICTURE) {
                // The gallery result is cropped from its own URI, so the temp file need not exist
                // yet.
                startPhotoZoom(data.getData());
            } else if (tempFile.exists() && requestCode == PHOTO_PICKED_WITH_DATA) {
                hide();
                showPicture();
            } else if (tempFile.exists() && requestCode == CAMERA_WITH_DATA) {
                // The camera result is cropped from the temp file itself, and the crop output
                // overwrites that same file.
                startPhotoZoom(Uri.fromFile(tempFile));
            }
        }
    }

    /**
     * Sends an implicit crop intent whose JPEG output goes to the temp file. If no activity can
     * handle it, the sheet is closed and a one-button dialog shown instead.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP)));
        intent.putExtra("outputFormat", "JPEG");
        if (GxqUtils.isIntentAvailable(mActivity, intent)) {
            mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } else {
            hide();
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("确保您的手机开放系统的处理图片工具"));
        }
    }

    private void hideSoftWare() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is only hidden when an input method is present and active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * View holders for the user-message rows (type 1) and the service-reply rows (type 2).
     */
    class viewHolder1 {
        JfzImageView dealerportrait1;
        JfzImageView dealerportrait2;
        JfzImageView dealer;
        TextView dialogue;
        TextView time;
        View view;
    }

    class viewHolder2 {
        JfzImageView dealerportrait;
        TextView dialogue;
        TextView time;
    }

    /**
     * Event param that carries the source type sent with every post from this screen.
     */
    public static class FeedBackParams implements IEventFlower.IEventParam {

        public FeedBackParams(String sourceType) {
            this.sourceType = sourceType;
        }

        public String sourceType;
    }

    /**
     * Row layout: position 0 is the edit form, positions 1 to n are the n history entries, and the
     * last position is the footer; size counts those two extra rows.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        private int size = 2;

        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            return null;
        }

        public int getCount() {
            if (mBean != null) {
                return size + mBean.contactList.size();
            } else {
                return size;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example with three history entries: the count is 5, position 0 gives type 0,
            // positions 1 to 3 give type 1 when that entry's reply is "0" and type 2 otherwise,
            // and position 4 gives type 3.
            if (position == 0) { // 编辑模式
                return 0;
            } else if (position <= mBean.contactList.size()) {//回复模式
                if (mBean.contactList.size() > 0 && "0".equals(mBean.contactList.get(position - 1).reply)) {// 用户模式
                    return 1;
                }
                return 2;
            }
            return 3;
        }

        @Override
        public int getViewTypeCount() {
            // Four types keep the list from passing a recycled row of one layout to another.
            return 4;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            int modelType = getItemViewType(position);
            viewHolder1 holder1;
            viewHolder2 holder2;
            switch (modelType) {
                case 0:
                    // Row 0 always returns the single mEditView; focus is requested only when the
                    // list has no view to recycle for it.
                    if (convertView == null) {
                        convertView = mEditView;
                        editText.requestFocus();
                    }
                    break;
                case 1:
                    if (convertView == null) {
                        holder1 = new viewHolder1();
                        convertView = View.inflate(mActivity, R.layout.gxq_contact_us_listview_item_one, null);
                        holder1.time = (TextView) convertView.findViewById(R.id.gxq_contact_us_item_time);
                        holder1.dealerportrait1 = (JfzImageView) convertView.findViewById(R.id.gxq_contact_us_item_portrait);
                        holder1.dialogue = (TextView) convertView.findViewById(R.id.gxq_contact_us_item_text);
                        holder1.dialogue.setAutoLinkMask(1);
                        holder1.dialogue.setMovementMethod(LinkMovementMethod.getInstance());
                        holder1.dealerportrait2 = (JfzImageView) convertView.findViewById(R.id.gxq_contact_us_item_portrait2);
                        holder1.dealer = (JfzImageView) convertView.findViewById(R.id.gxq_contact_us_item_view);
                        holder1.view = (View) convertView.findViewById(R.id.gxq_contact_us_item_view);
                        convertView.setTag(holder1);
                    } else {
                        holder1 = (viewHolder1) convertView.getTag();
                    }
                    // User rows show the logged-in user's avatar beside both the text and the
                    // picture.
                    String avatarUrl = ((GxqBaseApplication)mApplication).getUserInfo().getAvatar();
                    holder1.time.setText(mBean.contactList.get(position - 1).time);
                    // The text block is hidden for entries with empty text, so a row can show only
                    // a picture.
                    if (!"".equals(mBean.contactList.get(position - 1).text)) {
                        holder1.dialogue.setText(mBean.contactList.get(position - 1).text);
                        holder1.dealerportrait1.showImage(new ImageLoaderOptions.Builder().setLoadObj(avatarUrl).setImageType(1).setPlaceHolder(R.drawable.gxq_contact_us_item_default_bg).build());
                        convertView.findViewById(R.id.gxq_contact_us_item_text_layout).setVisibility(View.VISIBLE);
                    } else {
                        convertView.findViewById(R.id.gxq_contact_us_item_text_layout).setVisibility(View.GONE);
                    }
                    // The picture block shows the entry's thumb; tapping it opens the gallery
                    // through ViewListener.
                    if (!"".equals(mBean.contactList.get(position - 1).thumb)) {
                        holder1.dealerportrait2.showImage(new ImageLoaderOptions.Builder().setLoadObj(avatarUrl).setImageType(1).setPlaceHolder(R.drawable.gxq_contact_us_item_default_bg).build());
                        holder1.dealer.showImage(new ImageLoaderOptions.Builder().setLoadObj(mBean.contactList.get(position - 1).thumb).build());
                        holder1.view.setOnClickListener(new ViewListener(position));
                        convertView.findViewById(R.id.gxq_contact_us_item_view_layout).setVisibility(View.VISIBLE);
                    } else {
                        convertView.findViewById(R.id.gxq_contact_us_item_view_layout).setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (convertView == null) {
                        holder2 = new viewHolder2();
                        convertView = View.inflate(mActivity, R.layout.gxq_contact_us_listview_item_4rd, null);
                        holder2.time = (TextView) convertView.findViewById(R.id.gxq_contact_us_item_time);
                        holder2.dialogue = (TextView) convertView.findViewById(R.id.gxq_contact_us_item_text);
                        holder2.dealerportrait = (JfzImageView) convertView.findViewById(R.id.gxq_contact_us_item_portrait);
                        convertView.setTag(holder2);
                        holder2.dialogue.setAutoLinkMask(1);
                        holder2.dialogue.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        holder2 = (viewHolder2) convertView.getTag();
                    }
                    // The service avatar is loaded only when the entry provides one.
                    if (!"".equals(mBean.contactList.get(position - 1).serviceHeadImage)) {
                        holder2.dealerportrait.showImage(new ImageLoaderOptions.Builder().setLoadObj(mBean.contactList.get(position - 1).serviceHeadImage).setImageType(1).setPlaceHolder(R.drawable.gxq_contact_us_item_kefu_bg).build());
                    }
                    holder2.time.setText(mBean.contactList.get(position - 1).time);
                    holder2.dialogue.setText(mBean.contactList.get(position - 1).text);
                    break;
                case 3:
                    if (convertView == null) {
                        convertView = View.inflate(mActivity, R.layout.gxq_contact_us_listview_item_two, null);
                    }
                    break;
            }

            return convertView;
        }

        // Opens the full-size images of the history in a gallery, starting at the one tapped.
        class ViewListener implements View.OnClickListener {

            private int iPosition;

            ViewListener(int pos) {
                // Converts the list position into an index into contactList by skipping the edit
                // row.
                iPosition = pos - 1;
            }

            @Override
            public void onClick(View v) {
                int size = mBean.contactList.size();
                ArrayList<String> lists = new ArrayList<>(size);
                String url;
                String curl = mBean.contactList.get(iPosition).image;
                int index = iPosition;
                // Collects, in list order, only the images whose URL starts with "http", and finds
                // the tapped image's place among them; for example, if entries 0 and 2 qualify and
                // entry 2 is tapped, the gallery opens at index 1.
                for (int i = 0; i < size; i++) {
                    url = mBean.contactList.get(i).image;
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        lists.add(url);
                        // If no URL matches, the history index is used. The stored history
                        // index on this listener is kept for later taps.
                        if (curl.equals(url)) {
                            index = lists.size() - 1;
                        }
                    }
                }
                // The gallery receives the filtered URL list and the start index, titled like the
                // toolbar.
                GxqImageGalleryViewHelper.JIGvhUrlParam param = new GxqImageGalleryViewHelper.JIGvhUrlParam(lists, index);
                param.setTitle("用户反馈");
                doEvent(GxqEventNormalModel.EVENT_NROMAL_SCALE_IMG, param);
            }
        }
    };
}
