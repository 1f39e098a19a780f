/*
 * A transparent screen with no title that lets the user get pictures from the camera or from the
 * gallery. The camera path saves a shot to a fixed file on external storage, sends that file to
 * the system crop screen, and returns the crop result to the caller with result code 123. The
 * gallery path opens a photo picker limited to the "content" count and posts the chosen paths on
 * EventBus rather than through a result. onActivityResult tells the three flows apart by request
 * code: 1 for camera, 3 for crop and 100 for the picker. Tapping the "text" view, pressing back or
 * calling exitActivity closes the screen with the same slide-out animation.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.bean.EventBusArrayList;
import com.tandong.sa.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 自定义底部弹出框
 *
 * 功能：显示底部弹出框，底部有选择相机和相册的选项，点击“拍照”和“相册”选择图片，点击取消区域弹出框消失
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    // 拍摄
    private static final int PHOTO_REQUEST_CAMERA = 1;
    // 裁剪
    private static final int PHOTO_REQUEST_CUT = 3;
    // 新建照片名称
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * The view with id text acts as the area that dismisses the sheet when tapped.
     */
    private ImageView mText;
    private int i;
    private File tempFile;
    private Bitmap bitmap, bitmapTemp;
    private String compFilePath = "";
    /**
     * Largest number of photos the picker may return; it defaults to 1 when the caller gives no
     * "content" extra.
     */
    private int content;

    protected void initViews() {
        iv_mainTitle.setVisibility(View.GONE);
        mText = (ImageView) findViewById(R.id.text);
        mText.setOnClickListener(this);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);

        i = getIntent().getIntExtra("i", 0);
        content = getIntent().getIntExtra("content", 1);
        // Makes the content container transparent so only the sheet's own views are drawn over
        // whatever lies behind.
        ll_content.setBackgroundResource(R.color.transparent);

    }

    protected int setLayoutView() {
        return R.layout.activity_photo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                OpenCamera(i);
                break;
            case R.id.tv_album:
                OpenPictures(i);
                break;
            case R.id.text:
                finish();
                overridePendingTransition(R.anim.dialog_stay, R.anim.change_portrait_out);
                break;

            default:
                break;
        }
    }

    /**
     * 调用相册
     *
     * @param i
     */
    private void OpenPictures(int i) {
        PhotoPickerIntent intent = new PhotoPickerIntent(PhotoActivity.this);
        intent.setPhotoCount(content);
        intent.setShowCamera(false);
        // Request code 100 is the case onActivityResult checks for picker results.
        startActivityForResult(intent, 100);
    }

    /**
     * 调用系统相机
     *
     * @param RootPath
     */
    @SuppressWarnings("deprecation")
    private void OpenCamera(int RootPath) {
        // 调用PHOTO_REQUEST_CAMERA(调用系统相机)请求码
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断内存卡是否可用，可用的话就进行储存
        if (hasSdcard()) {
            // The output file is set only when storage is mounted. It is the external storage root
            // plus PHOTO_FILE_NAME, and onActivityResult rebuilds the same path, so both places
            // must keep using the same constant.
            openCameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        }
        // 将拍照结果保存至该文件的Uri中
        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
    }

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Storage counts as usable only in the MEDIA_MOUNTED state; read-only and other states
        // return false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 调用系统方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // 根据不同的请求码进行不同操作
        switch (requestCode) {
            case PHOTO_REQUEST_CAMERA:
                // A cancelled camera took no photo, so there is nothing to crop.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 判断存储卡是否可以用，可用进行存储
                if (hasSdcard()) {
                    // The path is rebuilt here rather than stored from OpenCamera, so it matches
                    // only while both use the external storage root and PHOTO_FILE_NAME.
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    uri = Uri.fromFile(tempFile);
                    // 调用系统裁剪图片方法
                    crop(uri);
                } else {
                    Toast.makeText(PhotoActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }

                break;
            case PHOTO_REQUEST_CUT:
                if (resultCode == RESULT_OK) {
                    // The crop Intent asks for return-data, so the cropped bitmap comes back
                    // inside data and is forwarded unchanged; the screen closes even when the crop
                    // is cancelled.
                    PhotoActivity.this.setResult(123, data);
                }
                PhotoActivity.this.finish();

                break;


            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker returns the chosen file paths under "SELECTED_PHOTOS".
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Results go to EventBus subscribers as an EventBusArrayList. The screen
                    // closes only after a successful pick, so a cancelled picker leaves the sheet
                    // open.
                    EventBus.getDefault().post(new EventBusArrayList(photos));
                    finish();

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 退回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 limits this to the first event of a held key, so the exit animation
        // is requested once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.dialog_stay, R.anim.change_portrait_out);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调用系统裁剪图片方法
     *
     * @param uri 图片所对应的Uri保存地址
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 request a square crop, matching the 250 by 250 output below.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // With return-data true the crop screen puts the bitmap in its result Intent, which is why
        // the PHOTO_REQUEST_CUT case forwards data as is.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(setLayoutView(), null);
    }

    @Override
    protected void finView() {
        // All view lookups and Intent extras are read in initViews.
        initViews();

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {

    }

    public void exitActivity(View v) {
        finish();
        overridePendingTransition(R.anim.dialog_stay, R.anim.change_portrait_out);
    }
}
