/*
 * Gets an image for an Activity from the camera or the gallery, then shrinks it for upload.
 * takePhoto and pickPhoto start external activities with request codes 1111 and 1112. The caller
 * forwards the activity result to getResultPath, which turns it into a file path.
 * compressToCacheFile then downsamples that file and JPEG-compresses it into the external cache.
 * For the camera, takePhoto must run first on the same instance, because it sets captureDir and
 * captureUri, which getResultPath reads.
 */
package com.talviren.marinesat.core.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talviren.marinesat.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpLoadImgUtil {
    private Activity activity;
    final boolean initialized = false;
    private ContentResolver contentResolver;
    private final String captureFileName = System.currentTimeMillis() + ".jpg";
    /**
     * This is null until takePhoto calls prepareCaptureDir.
     */
    private File captureDir;
    /**
     * The file URI the camera is told to write to. getResultPath later returns its path.
     */
    private Uri captureUri;
    private String shareImageName = "share_dream.png";

    public UpLoadImgUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 通过拍照的形式获取图片
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses DCIM when external storage is mounted, and the app cache directory otherwise.
        prepareCaptureDir();
        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }
        // Each call gets a new name from the current milliseconds, so earlier captures are not
        // overwritten.
        captureUri = Uri.fromFile(new File(captureDir, System.currentTimeMillis() + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // The request code must match the 1111 branch in getResultPath.
        activity.startActivityForResult(intent, 1111);
    }

    /**
     * 准备拍照时文件的位置
     */
    private void prepareCaptureDir() {
        File edFile;
        if (isSdCardMounted()) {
            edFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            edFile = activity.getCacheDir();
        }
        captureDir = new File(edFile, "littlecoin");
        Log.e(getClass().getCanonicalName(), "拍照保存文件路径:edFile=" + edFile + ",bitmapFile=" + this.captureDir);
    }

    /**
     * 通过相册的形式选取图片
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The request code must match the 1112 branch in getResultPath.
        activity.startActivityForResult(intent, 1112);
    }

    public boolean isSdCardMounted() {
        // Mounted means the external storage is readable and writable.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public String getResultPath(int requestCode, int resultCode, Intent data) {
        this.contentResolver = activity.getContentResolver();
        String path = null;
        // Any result other than RESULT_OK returns null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1111) {
                Log.d(getClass().getCanonicalName(), "拍照后得到文件路径:bitmapFile=" + this.captureDir);
                // If storage was unmounted after capture, the user sees a toast and null is
                // returned.
                if (!isSdCardMounted()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sd_card_is_not_exit), Toast.LENGTH_SHORT).show();
                } else if (this.captureDir.exists()) {
                    try {
                        // The path comes from the URI chosen in takePhoto, not from the result
                        // intent.
                        path = this.captureUri.getPath();
                        captureDir.delete();
                        Log.d(getClass().getCanonicalName(), "path=" + path);
                        return path;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            } else if (requestCode == 1112) {
                // A gallery result with no intent gives null.
                if (data == null) {
                    return path;
                }
                Uri uri = data.getData();
                // A URI with an authority is resolved through its DATA column. A URI without one
                // has its own path used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = this.contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // If the query fails, a toast is shown and null is returned.
                    if (null == cursor) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.picture_is_not_find), Toast.LENGTH_SHORT).show();
                        return path;
                    }
                    // An empty cursor or one without the DATA column leaves the path null.
                    try {
                        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (cursor.moveToFirst() && dataColumn != -1) {
                            path = cursor.getString(dataColumn);
                        }
                    } finally {
                        // The cursor is closed whether or not a row was read.
                        cursor.close();
                    }
                } else {
                    path = uri.getPath();
                }
            }
        }
        return path;
    }

    public File compressToCacheFile(String orginPath, int targetSize) {
        // The file is named by the current milliseconds and is returned even when compression
        // wrote nothing, so the caller can check that it exists.
        File bitmapFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        Log.d(getClass().getCanonicalName(), "压缩文件路径bitmapFilep=" + bitmapFile);
        compressImageFile(orginPath, bitmapFile, targetSize);
        return bitmapFile;
    }

    /**
     * 通过质量压缩的方法，把图片压缩到不超过目标文件大小
     *
     * @param targetSize kb单位
     */
    public void compressBitmapToFile(Bitmap bitmap, File file, int targetSize) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;//定义二进制流输出质量100，不压缩
        // The first pass uses quality 100, and the loop below lowers it only if the result is too
        // large.
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//将bitmap压缩到baos进行处理
        // Quality drops by 5 from 100, down to 0 at the lowest, while the size in whole KB exceeds
        // the target. 205823 bytes counts as 200 KB, which meets a target of 200.
        while (baos.toByteArray().length / 1024 > targetSize && options > 0) { //循环判断如果压缩后的图片〉所定的图片大小就继续压缩
            Log.i(getClass().getCanonicalName(), "压缩图片");
            baos.reset();//清除缓冲区
            options -= 5;//每次都减少5
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//压缩options,baos输出的质量，baos输出的压缩流
        }
        // Whatever bytes the last pass produced are written, replacing any existing file. The
        // stream is closed even if the write fails.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 通过路径和使用Options的方式，给图片压缩到一个合适的大小，这样得到的bitmap不容易发生OOM。
     */
    public void compressImageFile(String orginPath, File desFile, int targetSize) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(orginPath, newOpts);
        // 下面压缩图片
        newOpts.inJustDecodeBounds = false;//其为true，decodeFile方法返回的bitmap为空，只为得到图片长宽
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;//得到图片长宽
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Example: 4000x3000 gives 4000/480 = 8, and 3000x4000 gives 4000/800 = 5. BitmapFactory
        // rounds 5 down to 4. Square images take neither branch and stay at 1.
        if (w > h && w > ww) {//宽大的话根据宽压缩
            be = (int) (newOpts.outWidth / ww);
        } else if (w<h&&h>hh) {//否则根据高压缩
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be; //设置采样率  值=1 不缩放,值=2 宽高各 缩小1/2……

        // The second decode loads pixels at the reduced sample size.
        bitmap = BitmapFactory.decodeFile(orginPath, newOpts);//重新读入图片,得到bitmap
        Log.e("bitmap", bitmap + "");
        // Null means the file could not be decoded. The method then returns without writing
        // desFile.
        if (bitmap == null) {
            return;
        }
        try {
            compressBitmapToFile(bitmap, desFile, targetSize);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
