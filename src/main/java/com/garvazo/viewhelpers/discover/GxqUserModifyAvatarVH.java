/*
 * Lets the user replace their avatar from a transparent sheet offering camera, album or cancel. A
 * camera shot or album pick is passed to the system crop activity, which writes a 196×196 JPEG to
 * a fixed file in external storage. Once the crop returns, that file is uploaded, and the returned
 * file key is posted as headImgUrl in a profile update. On success the profile is stored, a toast
 * is shown and the sheet closes; a failure of either request shows an error toast and closes.
 * Request codes 100, 101 and 102 tie each startActivityForResult call to its branch in
 * onActivityResult.
 */
package com.garvazo.viewhelpers.discover;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.garvazo.activity.GxqTransparentActivity;
import com.garvazo.activity.R;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.utils.requestparam.GxqPostUpdateUserProfile;
import com.garvazo.utils.requestparam.GxqUtilsUploadFileParam;
import com.garvazo.utils.views.OnTimerClickListener;
import com.garvazo.viewhelpers.AbsTransparentVH;
import com.garvazo.viewhelpers.GxqLoadingViewHelper;
import com.garvazo.viewhelpers.GxqToastViewHelper;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;
import com.melronix.app.util.JLog;
import com.melronix.vhmanager.JfzViewHelperKeyTag;
import com.melronix.vhmanager.activity.JfzViewHelperActivityTag;
import com.selvavio.http.AbsHttpRequestParam;
import com.ixmevio.eventflower.IEventFlower;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@JfzViewHelperKeyTag(eventId = 20130)
@JfzViewHelperActivityTag(activityCls = GxqTransparentActivity.class)
public class GxqUserModifyAvatarVH extends AbsTransparentVH{

    /**
     * The camera output and the crop output both go to head_portrait.jpg in this directory, so
     * each step overwrites the last.
     */
    private static final String INFORMATION_FILE_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * onActivityResult compares the literals 100, 101 and 102 rather than these constants, so the
     * two must be changed together.
     */
    private static final int SELECT_PICTURE = 100;
    private static final int CAMERA_WITH_DATA = 101;
    private static final String IMAGE_FILE_UNLOAD_TEMP = "head_portrait.jpg";
    private static final int PHOTO_PICKED_WITH_DATA = 102;
    private View mView;
    /**
     * Upload and profile update are chained; onReceivedSucceed tells their responses apart by
     * reference.
     */
    private GxqUtilsUploadFileParam          mGxqUtilsUploadFileParam  = new GxqUtilsUploadFileParam();
    private GxqPostUpdateUserProfile         mGxqPostUpdateUserProfile = new GxqPostUpdateUserProfile();

    @Override
    protected void onInit() {
        mView = inflate(R.layout.gxq_user_info_modify_avater, null);
        // Tapping the dimmed root closes the sheet. The empty listener on the container consumes
        // taps so they don't reach the root.
        mView.setOnClickListener(v -> finish());
        mView.findViewById(R.id.gxq_user_info_modify_user_avatar_container).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
            }
        });

        mView.findViewById(R.id.gxq_more_account_managet_photograph).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                takePhoto();
            }
        });
        mView.findViewById(R.id.gxq_more_account_managet_photograph_choose).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                chooseFromAlbum();
            }
        });

        mView.findViewById(R.id.gxq_more_account_managet_photograph_cancel).setOnClickListener(new OnTimerClickListener() {
            @Override
            protected void onClicked(View v) {
                finish();
            }
        });
    }

    private void takePhoto() {
        // Registers on EventBus before leaving for the camera, so onRecycle has a registration to
        // undo.
        registEventbus();
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to the temp file, and the result comes back as 101 with
        // no Uri in the data.
        Uri uri = Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mActivity.startActivityForResult(Intent.createChooser(intent, "请选择手机自带相机"),
                CAMERA_WITH_DATA);
    }

    private void chooseFromAlbum() {
        registEventbus();
        Intent mIntent = new Intent(Intent.ACTION_PICK, null);
        // The gallery returns the chosen image's Uri in the result Intent under request code 100.
        mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(Intent.createChooser(mIntent, "选择图片"), SELECT_PICTURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onReceivedSucceed(AbsHttpRequestParam params) {
        super.onReceivedSucceed(params);
        if (params == mGxqUtilsUploadFileParam) {
            JsonObject json = new JsonObject();
            // The file key from the upload response becomes the avatar URL sent in the profile
            // update.
            json.addProperty("headImgUrl", mGxqUtilsUploadFileParam.getStringBean().fileKey);
            mGxqPostUpdateUserProfile.setParam(json);
            requestHttpParam(mGxqPostUpdateUserProfile);
        } else if (params == mGxqPostUpdateUserProfile){
            // Closes the loading dialog opened in onActivityResult before storing the new profile.
            doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
            mApplication.setUserStringBeanInfo(mGxqPostUpdateUserProfile.getStringBean());
            doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico, "头像上传成功"));
            finish();
        }
    }

    @Override
    protected boolean onReceivedFailed(AbsHttpRequestParam params, int errorCode, String errorMsg) {
        // Runs for a failure of either chained request, closing the loading dialog and the sheet.
        doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam(GxqLoadingViewHelper.GxqLoadingDialogParam.STATE_CLOSE));
        doEvent(GxqEventNormalModel.EVENT_TOAST, new GxqToastViewHelper.GxqToastDialogParam(R.drawable.gxq_toast_ico_error, "上传头像失败"));
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled picks, shots or crops do nothing. For example, a
        // camera shot goes 101, then crop, then 102, then upload.
        if (-1 == resultCode) {
            File tempFile = new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP);
            if (requestCode == 100) {
                // Album results go straight to cropping from the returned Uri, without checking
                // the temp file.
                startPhotoZoom(data.getData());
            } else if (tempFile.exists() && requestCode == 102) {
                doEvent(GxqEventNormalModel.EVENT_LOAD, new GxqLoadingViewHelper.GxqLoadingDialogParam("正在上传"));
                // The upload path is the crop output written by startPhotoZoom.
                mGxqUtilsUploadFileParam.setParams("user", INFORMATION_FILE_DIR + "/" + IMAGE_FILE_UNLOAD_TEMP);
                requestHttpParam(mGxqUtilsUploadFileParam);
            } else if (tempFile.exists() && requestCode == 101) {
                startPhotoZoom(Uri.fromFile(tempFile));
            }
        }
    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        // 1:1 aspect with a 196×196 output, written as JPEG over the temp file.
        intent.putExtra("outputX", 196);// 输出图片大小
        intent.putExtra("outputY", 196);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP)));
        intent.putExtra("outputFormat", "JPEG");
        // If no activity handles the crop intent, the sheet closes and a dialog asks the user to
        // enable the system image tool.
        if (GxqUtils.isIntentAvailable(mActivity, intent)) {
            mActivity.startActivityForResult(intent, 102);
        } else {
            finish();
            doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("确保你的手机开放系统的处理图片工具"));
        }
    }

    private void registEventbus() {
        // Skips registering whenever anything at all is already subscribed to NullEvent, including
        // this object from an earlier tap.
        if (!EventBus.getDefault().hasSubscriberForEvent(NullEvent.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NullEvent e) {
        JLog.d(" --- ");
    }

    @Override
    protected void onRecycle() {
        // Registration only happens on the camera or album path, so it is checked before
        // unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        // Closing animates through the container view rather than ending the activity directly.
        closeWithView(findViewById(R.id.gxq_user_info_modify_user_avatar_container));
    }

    @Override
    protected void onRequestRefreshView(IEventFlower.IEventParam param) {
        // Each refresh replays the opening animation on the sheet container.
        View view = findViewById(R.id.gxq_user_info_modify_user_avatar_container);
        startWithView(view);
    }

    @Override
    public View getMainView() {
        return mView;
    }

    /**
     * An empty event type that gives the logging subscriber above a type to receive.
     */
    public static class NullEvent{}

}
