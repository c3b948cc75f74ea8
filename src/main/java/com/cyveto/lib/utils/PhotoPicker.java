/*
 * Drives camera capture, gallery picking and system cropping for one Activity, whose
 * onActivityResult receives results under the three public request codes. takePhoto registers a
 * MediaStore row for a timestamped JPEG under cropCacheDir and hands its uri to the camera.
 * cropImage and cropImageWithAspect instead write to a new plain file uri in the same directory.
 * Each prepare step overwrites the shared tempPath, tempFile and cropUri fields, so getCropUri
 * reports whichever output was prepared last, and getCameraUri reports the last camera output.
 */
package com.cyveto.lib.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、选择图片、裁剪图片操作的封装
 */

public class PhotoPicker {
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_PICK = 101;
    public static final int REQUEST_CODE_CROP = 102;
    private static final int REQUEST_CODE_OTHER = 200;
    /**
     * The path ends in a slash so that file names can be appended directly.
     */
    private static String cropCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CropCache/";
    private Activity activity;
    private File tempFile;
    private Uri cameraUri;
    private String tempPath;
    private Uri cropUri;
    private Bitmap bitmap;

    public PhotoPicker(Activity act) {
        activity = act;
    }

    /**
     * 获取拍照后的生成路径
     */
    public Uri getCameraUri() {
        return cameraUri;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The intent is started even when prepareCameraUri returned null after its toast.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, prepareCameraUri());
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 初始化拍照后图片生成的路径
     */
    private Uri prepareCameraUri() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(cropCacheDir);
            if (!dir.exists()) dir.mkdirs();
            // The timestamp has one-second resolution, so two captures in the same second get the
            // same file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String timeStamp = sdf.format(new Date());
            String fileName = "camera_" + timeStamp + ".jpg";
            tempPath = cropCacheDir + fileName;
            tempFile = new File(tempPath);

            cropUri = insertImageUri(activity, tempFile);
            // cameraUri and cropUri both point at this MediaStore row until a crop prepares a new
            // output.
            cameraUri = cropUri;
            return cropUri;
        } else {
            // On this path cameraUri and cropUri are left unchanged, keeping any earlier value.
            Toast.makeText(activity, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    private Uri insertImageUri(Context context, File file) {
        ContentValues values = new ContentValues(1);
        // The DATA column records the absolute file path, so the new MediaStore row refers to that
        // file.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        return context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 从相册中获取图片
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data uri set by the constructor, leaving an intent that specifies
        // only a type.
        intent.setType("image/*");
        // 启动gallery去选择一个照片作为目标
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_PICK);
    }

    /**
     * 裁剪图片
     *
     * @param uri 要处理的图片uri
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The output uri is created before launch; if storage is unmounted, null is passed.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(uri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // Together with scale, this lets a selection smaller than 300×300 be enlarged to the
        // requested output size.
        intent.putExtra("scaleUpIfNeeded", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Crops to the aspectX:aspectY ratio with a 364×200 output.
     */
    public void cropImageWithAspect(Uri uri, float aspectX, float aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(uri));
        intent.putExtra("crop", "true");
        // The crop activity reads int extras; hundredths keep a ratio such as 1.7:1 (170:100).
        intent.putExtra("aspectX", Math.round(aspectX * 100)); // 裁剪框比例
        intent.putExtra("aspectY", Math.round(aspectY * 100));
        // The output size stays fixed whatever ratio is requested.
        intent.putExtra("outputX", 364); // 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 获取裁剪后的图片的输出路径。扩展名取自输入的uri，cropCacheDir为目录。
     */
    private Uri createCropOutputUri(Uri inUri) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(cropCacheDir);
            if (!dir.exists()) dir.mkdirs();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String timeStamp = sdf.format(new Date());

            // The extension comes from the source path: UriUtils.getPath is tried first, then
            // UriUtils.queryPath with the activity if that gives nothing.
            String basename = UriUtils.getPath(inUri);
            if (basename == null || "".equals(basename)) {
                basename = UriUtils.queryPath(activity, inUri);
            }
            String extension = FileUtils.getExtension(basename);
            if (extension == null || "".equals(extension)) {
                // A source without an extension yields osc_crop_<timestamp>.jpg, while a .png
                // source keeps png.
                extension = "jpg";
            }
            String fileName = "osc_crop_" + timeStamp + "." + extension;
            tempPath = cropCacheDir + fileName;
            tempFile = new File(tempPath);

            // Unlike the camera path, the crop output is a plain file uri and is not registered in
            // MediaStore.
            cropUri = Uri.fromFile(tempFile);
            return cropUri;
        } else {
            Toast.makeText(activity, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
            return null;
        }
    }
}
