/*
 * Edits one series. The series arrives as Gson JSON; name and description change through
 * EditSecondActivity, and the cover through a permission request, a pick or camera shot, and a
 * 1.82:1 crop. save sends an update only when a cover was cropped or the trimmed name or the
 * description differs from the loaded values. On success it returns the updated series under
 * "list", and EditPiandanActivity puts it back at the row encoded in its request code. Back
 * finishes without a result, dropping any edits.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.media.MediaUtil;
import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Result;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.net.fengmi.VideoApi;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.test.BusManager;
import com.google.gson.Gson;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.FileNotFoundException;

public class EditPiandanSeriesActivity extends BasePermissionActivity implements View.OnClickListener {

    /**
     * Text-editor request codes; onActivityResult routes each returned text to its own view.
     */
    public static final int REQUEST_CODE_NAME = 20;
    public static final int REQUEST_CODE_DESC = 21;

    /**
     * The series travels as a Gson JSON string under "data". onCreate parses it into a new object,
     * so edits here never touch the caller's instance.
     */
    public static void start(Activity activity, VideoSeries series, int requestCode) {
        Intent intent = new Intent(activity, EditPiandanSeriesActivity.class);
        intent.putExtra("data", new Gson().toJson(series));
        activity.startActivityForResult(intent, requestCode);
    }

    VideoSeries series;
    private ImageView coverView;
    private TextView nameView, descView;
    private TextView saveView;
    private PhotoPicker photoPicker;

    private Uri photoUri;
    private int nameMaxLength, descMaxLength;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_piandan_series);

        String seriesJson = getIntent().getStringExtra("data");
        // A missing or empty extra leaves series null, and the activity then finishes before any
        // view is set up.
        if (!TextUtils.isEmpty(seriesJson)) {
            series = new Gson().fromJson(seriesJson, VideoSeries.class);
        }
        if (series == null) {
            finish();
        } else {
            initTitleBar();
            initViews();

            bindData();
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.addButton(R.id.Back, (String) null).setOnClickListener(this);
        titleBar.setTitle("编辑分集");
    }

    private void initViews() {
        coverView = (ImageView) findViewById(R.id.cover);
        nameView = (TextView) findViewById(R.id.name);
        descView = (TextView) findViewById(R.id.desc);
        saveView = (TextView) findViewById(R.id.save);
        saveView.setOnClickListener(this);

        findViewById(R.id.layout_cover).setOnClickListener(this);
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_desc).setOnClickListener(this);

        // Length limits passed to EditSecondActivity for the name and the description.
        nameMaxLength = getResources().getInteger(R.integer.piandan_series_name_max_length);
        descMaxLength = getResources().getInteger(R.integer.piandan_series_desc_max_length);

        photoPicker = new PhotoPicker(this);
    }

    private void bindData() {
        nameView.setText(series.name);
        descView.setText(series.desc);
        com.bumptech.glide.Glide.with(this).load(series.cover).placeholder(R.drawable.ic_default_h).error(R.drawable.ic_default_h).into(coverView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                save();
                break;

            case R.id.layout_name:
                EditSecondActivity.start(this, "片单分集", "名称", nameView.getText().toString(), null,
                        nameMaxLength, REQUEST_CODE_NAME);
                break;

            case R.id.layout_cover:
                chooseCover();
                break;

            case R.id.layout_desc:
                EditSecondActivity.start(this, "片单分集", "简介", descView.getText().toString(), null,
                        descMaxLength, REQUEST_CODE_DESC);
                break;

            case R.id.Back:
                // Leaves without a result or a confirmation, so unsaved edits are dropped.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE_CAMERA:
                    Uri originalPhotoDir = photoPicker.getCameraUri();
                    if (originalPhotoDir != null && !TextUtils.isEmpty(originalPhotoDir.getPath())) {
                        // Camera and gallery images are cropped to 1.82:1 here, wider than the
                        // 1.7:1 used for the whole video's cover.
                        photoPicker.cropImageWithAspect(originalPhotoDir, 1.82f, 1.0f);
                    } else {
                        ToastUtils.show("获取照片出现未知错误");
                    }
                    break;

                case PhotoPicker.REQUEST_CODE_PICK:
                    photoPicker.cropImageWithAspect(data.getData(), 1.82f, 1.0f);
                    MediaUtil.process(data.getData());
                    break;

                case PhotoPicker.REQUEST_CODE_CROP:
                    // Set only after a completed crop; save counts any non-null value as a cover
                    // change.
                    photoUri = photoPicker.getCropUri();
                    coverView.setImageBitmap(decodeBitmap(photoUri));
                    break;

                case REQUEST_CODE_NAME:
                    // The edited text returns under "data" and only updates the view; save reads
                    // the values back from the views.
                    String name = data.getStringExtra("data");
                    nameView.setText(name);
                    break;

                case REQUEST_CODE_DESC:
                    String desc = data.getStringExtra("data");
                    descView.setText(desc);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Same half-size decode as in EditPiandanActivity: inSampleSize 2 halves each side, and null
     * is returned when the URI cannot be opened.
     */
    private Bitmap decodeBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void save() {
        // Values come from the views, not from series: the name is trimmed and the description is
        // not. The cover is the crop's file path, or null.
        String cover = photoUri == null ? null : photoUri.getPath();
        String name = nameView.getText().toString().trim();
        String desc = descView.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("名称不能为空");
        } else {

            // Each check ORs 1 into changed. A cropped cover always counts. The name is compared
            // after trimming, so changing "A" to " A" gives "A" and is no change. The description
            // is compared exactly as typed.
            int changed = (photoUri != null) ? 1 : 0;

            changed |= (!name.equals(series.name)) ? 1 : 0;
            changed |= (!desc.equals(series.desc)) ? 1 : 0;

            if (changed == 0) {
                // With no change the screen stays open.
                ToastUtils.show("分集无变化");
            } else {
                VideoApi service = new VideoApi();
                // Uses a fresh VideoApi for each save. On success the sent name and description
                // are copied into series before it is returned; on failure the message is shown
                // and the screen stays open.
                service.updateSeries(series.id, cover, name, desc, new ObjectCallback<Package<Result>>() {
                    @Override
                    public void onSuccess(Package<Result> result) {
                        ToastUtils.show("修改成功");
                        series.name = name;
                        series.desc = desc;
                        finishWithResult();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
            }
        }
    }

    /**
     * Returns series under "list", which EditPiandanActivity reads with getSerializableExtra to
     * replace the edited row.
     */
    final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("list", series);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Permission is requested through BusManager; the request-code-2 handlers below react via
     * MPermissions and EditPiandanSeriesActivity$$PermissionProxy.
     */
    private void chooseCover() {
        BusManager.getInstance().requestPermission(this);
    }

    @PermissionGrant(2)
    public void onStoragePermissionGranted() {
        ActivityHelper.GalleryLauncher.pickPhoto(this, photoPicker);
    }

    @PermissionDenied(2)
    public void onStoragePermissionDenied() {
        ToastUtils.show("请开启权限，以保证功能正常使用");
    }
}
