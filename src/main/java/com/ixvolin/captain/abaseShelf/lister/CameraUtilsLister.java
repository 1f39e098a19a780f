/*
 * Starts the camera or gallery from a clicked view, then decodes the resulting photo into a
 * downscaled Bitmap. The constructor stores the Activity statically, so an instance must exist
 * before clicks or album decoding. Once onActivityResult fires, call getRightBitmap() for a camera
 * shot or getRightBitmap(Uri) for a gallery pick.
 */
package com.ixvolin.captain.abaseShelf.lister;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.ixvolin.captain.abaseShelf.utils.PUB;

import java.io.File;

/***
 * 结果在 Activity 的 onActivityResult 中回调
 * 
 * 
 */
public class CameraUtilsLister {

	/**
	 * Static, so the Activity from the most recently constructed instance is used by every
	 * listener and decoder call.
	 */
	private static Activity activity;
	private static Bitmap bitmap;
	private static Bitmap newBitmap;

	private final static int TAKE_PICTURE = 0;
	private final static int CHOOSE_PICTURE = 1;
	private static final int PHOTOSIZE = 1024 * 1024;

	public CameraUtilsLister(Activity ac) {
		activity = ac;
	}

	/**
	 * Chooses the action by the view's tag; a view tagged with neither string does nothing.
	 */
	public View.OnClickListener camera_lister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag().equals("拍照")) {
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// Fixed name at the external storage root; getRightBitmap() reads this same path
				// back, so both must change together.
				String fileName = "image.jpg";
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), fileName));

				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				openCameraIntent.putExtra("return-data", false);
				openCameraIntent.putExtra("android.intent.extra.screenOrientation",
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏

				// Request codes 0 and 1 let onActivityResult tell a camera result from an album
				// pick.
				activity.startActivityForResult(openCameraIntent, TAKE_PICTURE);
			} else if (v.getTag().equals("相册")) {
				Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
				openAlbumIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(openAlbumIntent,
						CHOOSE_PICTURE);
			}
		}
	};

	/***
	 * 处理相机的Bitmap
	 * 
	 * @return
	 */
	public static Bitmap getRightBitmap() {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory() + "/" + "image.jpg", opts);
			// Sample size is pixels / 1 MiB / 2 in integer math: 4000x3000 gives
			// 12000000/1048576=11, then /2=5; a 1000x1000 image gives 0, so 1 is used.
			if ((opts.outWidth * opts.outHeight) / PHOTOSIZE / 2 > 0)
				opts.inSampleSize = (opts.outWidth * opts.outHeight) / PHOTOSIZE / 2;
			else
				opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory() + "/" + "image.jpg", opts);
			// Camera shots are always rotated 90 degrees; the album path below is not.
			newBitmap = rotateBitMap(bitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return newBitmap;
	}

	/***
	 * 处理来自相册的图片
	 * 
	 * @param originalUri
	 * @return
	 */
	public static Bitmap getRightBitmap(Uri originalUri) {
		try {

			BitmapFactory.Options choose_opts = new BitmapFactory.Options();
			choose_opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(
					PUB.getRealFilePath(activity, originalUri),
					choose_opts);
			if ((choose_opts.outWidth * choose_opts.outHeight) / PHOTOSIZE / 2 > 0)
				choose_opts.inSampleSize = (choose_opts.outWidth * choose_opts.outHeight)
						/ PHOTOSIZE / 2;
			else
				choose_opts.inSampleSize = 1;
			choose_opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(
					PUB.getRealFilePath(activity, originalUri),
					choose_opts);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * Returns a 90-degree rotated copy and recycles the source, so callers must not reuse bp.
	 */
	static Bitmap rotateBitMap(Bitmap bp) {

		Matrix matrix = new Matrix();
		matrix.reset();// 重置矩阵
		matrix.postRotate(90);// 顺时针旋转90度
		Bitmap nowBp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
				bp.getHeight(), matrix, true);
		if (!bp.isRecycled()) {
			bp.recycle();
		}
		return nowBp;
	}
}
