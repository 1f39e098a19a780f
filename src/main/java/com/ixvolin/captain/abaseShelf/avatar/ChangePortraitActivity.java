/*
 * Lets the user take a photo or pick one from the gallery, then shrinks it and, for avatars, cuts
 * it square before saving it as a JPEG for the caller. The camera entry first checks the camera
 * permission; when it is missing, the activity asks for it and onRequestPermissionsResult retries.
 * The camera writes into cameraFile, while the album answers with a content uri. onActivityResult
 * turns either answer into one source uri and hands it to crop, which decodes it twice, cuts,
 * scales and writes it under cropDir. onCreate must set up cropDir and cameraFile before any click
 * can use them.
 */
package com.ixvolin.captain.abaseShelf.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.bean.CommonConfig;
import com.ixvolin.captain.abaseShelf.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bottom chooser (拍照 / 相册) that crops the taken or picked picture and answers resultCode 2 with
 * the cropped file, read back by Crop.getOutput. With the extra "is_circle" true (avatars) the crop
 * is the centred square; otherwise the whole picture is kept. Either way the longer side is at most
 * MAX_SIDE pixels. Crops go to the cache dir under CommonConfig.ABSOLUTE_CROP_PICS_PATH.
 */
public class ChangePortraitActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes: TAKE_PHOTO and PICK_PHOTO tell onActivityResult where the picture came from,
     * and CAMERA_PERMISSION matches the permission answer.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int PICK_PHOTO = 2;
    private static final int CAMERA_PERMISSION = 3;
    /**
     * The answer the callers wait for; anything else means nothing was chosen.
     */
    private static final int RESULT_CROPPED = 2;
    /**
     * Pixel limit for the longer side of the saved crop; crop also uses it to choose how coarsely
     * to subsample while decoding.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Read once from the launching intent; when true, crop cuts the centred square instead of
     * keeping the whole picture.
     */
    private boolean isCircle;
    /**
     * Holds both the camera output and every crop file.
     */
    private File cropDir;
    /**
     * The camera writes here, through the FileProvider "<package>.fileprovider".
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        isCircle = getIntent().getBooleanExtra("is_circle", false);
        cropDir = new File(getCacheDir(), CommonConfig.ABSOLUTE_CROP_PICS_PATH);
        // The directory must exist before the camera or crop writes into it; mkdirs leaves an
        // existing directory as it is.
        cropDir.mkdirs();
        // Every shot reuses the same camera.jpg, so a new photo overwrites the previous one.
        cameraFile = new File(cropDir, "camera.jpg");
        // R.id.text only finishes the chooser; the other two start the camera or the album through
        // onClick.
        findViewById(R.id.text).setOnClickListener(this);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                takePhoto();
                break;
            case R.id.tv_album:
                // ACTION_PICK on the external images collection; the chosen picture comes back as
                // a content uri in data.getData().
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, PICK_PHOTO);
                break;
            case R.id.text:
                finish();
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        // Without the permission this only asks and returns; the camera is started from
        // onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
            return;
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content uri for cameraFile, and the write grant below lets it
        // store the picture there; that is why onActivityResult reads cameraFile rather than the
        // returned intent.
        camera.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera, TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION) {
            // An empty grantResults, as on an interrupted request, counts as a refusal and shows
            // the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtil.showToast(this, "没有相机权限，无法拍照");
            }
        }
    }

    /**
     * A cancelled camera or album leaves the chooser open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // source stays null for an unknown request code or an album answer without data, and then
        // nothing happens.
        Uri source = null;
        if (requestCode == TAKE_PHOTO) {
            // A file uri, which the content resolver in decode can open as well as a content uri.
            source = Uri.fromFile(cameraFile);
        } else if (requestCode == PICK_PHOTO && data != null) {
            source = data.getData();
        }
        if (source == null) {
            return;
        }
        File out = crop(source);
        if (out == null) {
            ToastUtil.showToast(this, "图片读取失败");
            return;
        }
        // The uri goes under MediaStore.EXTRA_OUTPUT, the key Crop.getOutput reads, and the result
        // code is RESULT_CROPPED rather than RESULT_OK.
        setResult(RESULT_CROPPED, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
        finish();
    }

    /**
     * Null when the picture cannot be read or written.
     */
    private File crop(Uri source) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight and returns no bitmap, so its
            // return value is ignored; an unreadable picture leaves them at -1, the loop never
            // runs, and the second decode returns null.
            opts.inJustDecodeBounds = true;
            decode(source, opts);
            int side = Math.max(opts.outWidth, opts.outHeight);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            // Doubles the sample size while halving once more would still leave at least MAX_SIDE
            // pixels, so the decoded picture is never smaller than the target. For example, a
            // 4000-pixel side stops at 2, which decodes to about 2000; the scale step then brings
            // it to 1280.
            while (side / (opts.inSampleSize * 2) >= MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(source, opts);
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // With isCircle the crop is a min(w, h) square; otherwise it is the whole bitmap. For
            // example, 2000x1500 gives a 1500 square whose top-left corner is at x = 250, y = 0.
            int cw = isCircle ? Math.min(w, h) : w;
            int ch = isCircle ? Math.min(w, h) : h;
            // The scale is capped at 1, so small pictures are never enlarged; a 1500 square gets
            // 1280 / 1500 ≈ 0.853.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(cw, ch));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Cuts the centred region and applies the scale in one step, with filtering on.
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch, matrix, true);
            // A new name each time, so the image loader never shows an older crop from its cache.
            File out = new File(cropDir, "crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a new stream for each pass, because a stream that has been decoded cannot be read
     * again; the finally block closes it even when decoding throws.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_stay, R.anim.change_portrait_out);
    }
}
