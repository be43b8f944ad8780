/*
 * A pop-up panel that lets the user take a photo with the system camera or pick one from the
 * gallery, and then returns the image's Uri through a CameraData listener. Both buttons start a
 * system activity for result, so the hosting Activity must forward its onActivityResult calls to
 * this view's onActivityResult. Camera shots and crop output share one temp file on external
 * storage. When isScreenshot is true, both camera and gallery images first go through the system
 * crop activity. Every path ends in hide(), which reports onCancel unless lastStep has already set
 * a result Uri.
 */
package com.garvazo.utils.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garvazo.activity.R;
import com.garvazo.utils.GxqApplication;
import com.garvazo.utils.GxqUtils;
import com.garvazo.utils.eventmodel.GxqEventNormalModel;
import com.garvazo.viewhelpers.dialog.GxqDialogOneBtnViewHelper;

import java.io.File;

/**
 * Description:相机相册修改头像类
 */
public class GxqCameraView extends RelativeLayout {
    /**
     * Inner container that plays the slide-in and slide-out animations; the root view itself
     * covers the screen behind it.
     */
    private View photographView;
    private final int SELECT_PICTURE = 100;
    private static final int CAMERA_WITH_DATA = 101;
    private static final int PHOTO_PICKED_WITH_DATA = 102;
    private static final String INFORMATION_FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String IMAGE_FILE_UNLOAD_TEMP = "webview.jpg";

    private CameraData mCameraData;
    private Uri mUri = null;

    /**
     * True means camera and gallery images are sent to the crop activity before being returned;
     * false returns them as they are.
     */
    private boolean isScreenshot = true; //默认拍的照片放大裁切

    public GxqCameraView(Context context) {
        this(context, null);
    }

    public GxqCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GxqCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.gxq_camera_layout, this);
        photographView = findViewById(R.id.gxq_user_info_modify_user_avatar_container);
        onit();
    }

    public void setOnListener(CameraData cameraData) {
        mCameraData = cameraData;
    }

    public void setIsScreenshot(boolean isScreenshot) {
        this.isScreenshot = isScreenshot;
    }

    public void onit() {
        // Tapping the area outside the panel closes it, which counts as a cancel.
        this.setOnClickListener(v -> hide());
        findViewById(R.id.gxq_more_account_managet_photograph).setOnClickListener(v -> {
            Intent intent = new Intent();
            // 指定开启系统相机的Action
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size photo to this fixed path, and onActivityResult later
            // looks for the image there.
            Uri uri = Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP)); // 拍照结果保存到临时文件
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "请选择手机自带相机"),
                    CAMERA_WITH_DATA);
        });
        findViewById(R.id.gxq_more_account_managet_photograph_choose).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PICTURE);
        });

        findViewById(R.id.gxq_more_account_managet_photograph_cancel).setOnClickListener(v -> hide());
    }

    public void show() {
        // Clears the previous result so that closing the panel without choosing reports onCancel
        // again.
        mUri = null;
        photographView.clearAnimation();
        // The enter animation runs only when the panel was not already shown, so a second show()
        // call does not replay it.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.gxq_more_invite);
            photographView.setAnimation(anim);
        }
    }

    private void hide() {
        photographView.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.gxq_more_invite_gone);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the exit animation has finished, so the slide-out
                // can be seen.
                GxqCameraView.this.setVisibility(View.GONE);
            }
        });
        photographView.setAnimation(anim);
        // lastStep sets mUri before it calls hide(), so a finished pick does not also report
        // onCancel.
        if (mUri == null && mCameraData != null) {
            mCameraData.onCancel();
        }
    }

    private void lastStep(Uri uri) {
        // Stored before the listener runs so that the hide() call that follows skips onCancel. The
        // value can be null when afterChosePic finds no path.
        mUri = uri;
        if (mCameraData != null) {
            mCameraData.onFinish(mUri);
        }
        hide();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as the user backing out, are ignored and leave the
        // panel open.
        if (Activity.RESULT_OK == resultCode) {
            File tempFile = new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP);
            // A gallery result does not depend on the temp file. The crop and camera results go on
            // only if the temp file exists.
            if (requestCode == SELECT_PICTURE) {
                if (isScreenshot) {
                    startPhotoZoom(data.getData());
                } else {
                    lastStep(afterChosePic(data));
                }
            } else if (tempFile.exists() && requestCode == PHOTO_PICKED_WITH_DATA) {
                lastStep(Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP)));
            } else if (tempFile.exists() && requestCode == CAMERA_WITH_DATA) {
                if (isScreenshot) {
                    startPhotoZoom(Uri.fromFile(tempFile));
                } else {
                    lastStep(Uri.fromFile(tempFile));
                }
            }
        }
    }

    private Uri afterChosePic(Intent data) {
        Uri uri = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Looks up the file-system path of the picked content Uri through the media DATA column.
        Cursor cursor = getContext().getContentResolver().query(data.getData(), proj, null, null, null);
        if (cursor == null) {
            // With no cursor, the app shows a one-button dialog saying that only png or jpg images
            // can be uploaded, and the method returns null.
            GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("上传的图片仅支持png或jpg格式"));
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read.
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            if (path != null) {
                uri = Uri.fromFile(new File(path));
            }
        }
        return uri;
    }

    public void startPhotoZoom(Uri uri) {

        // Asks the system crop activity to edit the image and write the result as JPEG into the
        // temp file. This overwrites the camera's copy when the source is that same file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 图片保存在temp中
        intent.putExtra("output", Uri.fromFile(new File(INFORMATION_FILE_DIR, IMAGE_FILE_UNLOAD_TEMP)));
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        // If no activity handles the crop action, the panel closes and reports a cancel, and a
        // dialog asks the user to enable the system image tool.
        if (GxqUtils.isIntentAvailable((Activity) getContext(), intent)) {
            ((Activity) getContext()).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } else {
            hide();
            GxqApplication.getPackageApplication().doEvent(GxqEventNormalModel.EVENT_ONE_BUTTON, new GxqDialogOneBtnViewHelper.GxqDialogOneBtnParam("确保你的手机开放系统的处理图片工具"));
        }
    }

    /**
     * Callback for the panel's outcome. onFinish receives the chosen image Uri, which may be null,
     * and onCancel runs when the panel closes without a result.
     */
    public interface CameraData {
        void onFinish(Uri uri);

        void onCancel();
    }
}
