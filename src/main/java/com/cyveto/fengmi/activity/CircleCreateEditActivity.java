/*
 * One screen both creates and edits a circle, and the mode comes from a boolean EXTRA_MODE.
 * launchCreate sends true; launchEdit sends false plus the circle as Gson JSON, which is parsed
 * back to fill the fields with the name locked. Name and description are edited in
 * EditSecondActivity, and the cover goes through PhotoPicker camera or gallery and then a crop.
 * All of these results return through onActivityResult, and the crop URI becomes coverUri. Save
 * validates the fields and calls CircleApi create or update with callback objects, and delete goes
 * through a confirm dialog. finishWithResult returns circle in the "data" extra.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.LoginManager;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.test.api.CircleApi;
import com.cyveto.fengmi.test.callback.ApiCallback;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.fengmi.widget.SwitchButton;
import com.cyveto.fengmi.widget.TitleBar;
import com.google.gson.Gson;

import java.io.FileNotFoundException;

import dialogs.DialogFactory;

/**
 * <p> Title: 圈子创建</p>
 *
 */
public class CircleCreateEditActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Holds a boolean, where true means create mode, rather than the MODE_* ints.
     */
    public static final String EXTRA_MODE = "args_mode";

    public static final String EXTRA_DATA = "args_data";

    /**
     * These share onActivityResult's switch with PhotoPicker's request codes, so their values must
     * stay distinct from them.
     */
    public static final int REQUEST_NAME = 22;
    public static final int REQUEST_DESC = 23;

    public static final int MODE_CREATE = 1;
    public static final int MODE_EDIT = 2;

    /**
     * Set only in edit mode; it stays null in create mode.
     */
    CircleBean circle;

    PhotoPicker photoPicker;

    CircleApi circleApi;

    /**
     * Read from integer resources and passed to EditSecondActivity as the input limits.
     */
    private int nameMaxLength;
    private int descMaxLength;

    private boolean createMode;

    ImageView coverView;
    private TextView nameView;
    private TextView descView;
    private SwitchButton publicSwitch;
    private TextView saveButton;
    /**
     * Null until a crop result arrives; create refuses to submit without it, and edit then sends a
     * null cover path.
     */
    private Uri coverUri;

    static void deliverResult(CircleCreateEditActivity activity, int resultCode) {
        activity.finishWithResult(resultCode);
    }

    /**
     * Guests are sent to login instead, and no circle screen opens.
     */
    public static void launchCreate(Context context) {
        if(LoginManager.isGuest()) {
            LoginActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, CircleCreateEditActivity.class);
        intent.putExtra(EXTRA_MODE, true);
        context.startActivity(intent);
    }

    /**
     * Started from the fragment so the result is delivered back to that fragment.
     */
    public static void launchEdit(Fragment fragment, CircleBean data, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CircleCreateEditActivity.class);
        intent.putExtra(EXTRA_MODE, false);
        intent.putExtra(EXTRA_DATA, new Gson().toJson(data));
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_create);
        // Views are looked up first because fillFields writes into them.
        initViews();

        // A missing extra defaults to false, so such an intent is treated as edit and needs
        // EXTRA_DATA.
        createMode = getIntent().getBooleanExtra(EXTRA_MODE, false);
        if(!createMode) {
            String data = getIntent().getStringExtra(EXTRA_DATA);
            if(!TextUtils.isEmpty(data)) {
                circle = new Gson().fromJson(data, CircleBean.class);
                fillFields();
            }
            // Catches both a missing extra and a parse that yields null.
            if(circle == null) {
                org.c.a.a.ToastHelper.show("出现未知错误，再试一次");
                finish();
                return;
            }
        }
        // Runs after the circle check because the edit title reads circle.name.
        initTitleBar();
        updateSaveLabel(createMode);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(R.id.Back, this);
        if(createMode) {
            titleBar.setTitle("创建圈子");
        } else {
            titleBar.setTitle(circle.name);
            // The delete button is wired only in edit mode, and its click reaches confirmDelete
            // through the R.id.Next case.
            titleBar.setButtonText(R.id.Next, "删除圈子").setOnClickListener(this);
        }
    }

    private void initViews() {
        coverView = (ImageView) findViewById(R.id.cover);
        nameView = (TextView) findViewById(R.id.name);
        descView = (TextView) findViewById(R.id.desc);
        publicSwitch = (SwitchButton) findViewById(R.id.Switch);
        saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        findViewById(R.id.layout_cover).setOnClickListener(this);
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.layout_desc).setOnClickListener(this);
        nameMaxLength = getResources().getInteger(R.integer.circle_name_max_length);
        descMaxLength = getResources().getInteger(R.integer.circle_desc_max_length);

        photoPicker = new PhotoPicker(this);
    }

    private void updateSaveLabel(boolean createMode) {
        if(saveButton != null) {
            saveButton.setText(createMode ? "创建" : "保存");
        }
    }

    /** 用圈子数据填充界面 */
    private void fillFields() {
        // The name is locked in edit mode, and submitEdit does not send it.
        findViewById(R.id.layout_name).setEnabled(false);
        findViewById(R.id.text_name).setEnabled(false);
        nameView.setText(circle.name);
        descView.setText(circle.desc);
        publicSwitch.setChecked(circle.isOpen());
        org.c.a.a.AppLog.d(circle.cover);
        if(!TextUtils.isEmpty(circle.cover)) {
            // The cover is fetched asynchronously through the shared Volley ImageLoader.
            ImageLoaderHolder.getInstance().getImageLoader().get(circle.cover, new CoverImageListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;

            case R.id.Next:
                confirmDelete();
                break;

            case R.id.layout_cover:
                String title = "添加封面";
                // The two-entry list dialog hands the chosen source to CoverSourceListener.
                com.cyveto.fengmi.view.DialogFactory.showListDialog(this, new String[]{"拍照", "相册"}, new CoverSourceListener(this)).setTitle(title);
                break;

            case R.id.layout_name:
                String hint = getResources().getString(R.string.create_circle_name_hint);
                String value = nameView.getText().toString();
                // The current text seeds the editor, and the edited value returns under
                // REQUEST_NAME.
                EditSecondActivity.start(this, "圈子", "名称", value, hint, nameMaxLength, REQUEST_NAME);
                break;

            case R.id.layout_desc:
                String descName = "简介";
                value = descView.getText().toString();
                // The description editor gets no hint.
                EditSecondActivity.start(this, "圈子", descName, value,  null, descMaxLength, REQUEST_DESC);
                break;

            case R.id.save:
                if(createMode) {
                    submitCreate();
                } else {
                    submitEdit();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is dropped, including a cancelled crop, so previous values
        // stay.
        if(resultCode != RESULT_OK)return;
        Uri uri;
        switch (requestCode) {
            case REQUEST_NAME:
                // The editor returns its text in the "data" extra.
                String name = data.getStringExtra("data");
                nameView.setText(name);
                break;
            case REQUEST_DESC:
                String desc = data.getStringExtra("data");
                descView.setText(desc);
                break;

            case PhotoPicker.REQUEST_CODE_CAMERA: // 拍照
                uri = photoPicker.getCameraUri();
                // The camera result is read from PhotoPicker's stored URI, not from the intent, so
                // a missing path aborts with a toast.
                if(uri == null || TextUtils.isEmpty(uri.getPath())) {
                    org.c.a.a.ToastHelper.show("获取照片出现未知错误");
                    return;
                }
                // Both sources are cropped to a 1.82:1 ratio, for example 910 by 500.
                photoPicker.cropImageWithAspect(uri, 1.82f, 1);
                break;
            case PhotoPicker.REQUEST_CODE_PICK: // 相册
                photoPicker.cropImageWithAspect(data.getData(), 1.82f, 1);
                org.c.a.a.AppLog.d(String.valueOf(data.getData()));
                break;

            case PhotoPicker.REQUEST_CODE_CROP: // 裁剪结果
                // Setting coverUri from the crop is what makes submitCreate pass its first check.
                uri = photoPicker.getCropUri();
                coverUri = uri;
                // decodeCover returns null when the file cannot be opened, and setImageBitmap then
                // clears the preview.
                Bitmap map = decodeCover(uri);
                coverView.setImageBitmap(map);
                break;

        }
    }

    /** 解码数据 */
    private Bitmap decodeCover(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so 910 by 500 decodes as 455 by 250, a quarter
            // of the pixels. This affects the preview only, since the upload uses coverUri's path.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void submitCreate() {
        // The checks run in the order cover, name, description; the first failure shows a toast
        // and stops.
        if(coverUri == null) {
            org.c.a.a.ToastHelper.show("封面不能为空");
            return;
        }
        String name = nameView.getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            org.c.a.a.ToastHelper.show("名称不能为空");
            return;
        }
        String desc = descView.getText().toString().trim();
        if(TextUtils.isEmpty(desc)) {
            org.c.a.a.ToastHelper.show("简介不能为空");
            return;
        }
        // The API object is created lazily on the first submit and reused afterwards.
        if(circleApi == null) {
            circleApi = new CircleApi();
        }
        // The crop URI's path is sent as the cover file, and visibility is taken from the switch.
        circleApi.createCircle(coverUri.getPath(), name, desc, publicSwitch.isChecked(),createCallback);
    }

    /**
     * Built at construction with this activity, so it is ready before any submit.
     */
    private ApiCallback<StatusBean<CircleBean>> createCallback = new CreateCircleCallback(this);

    private void submitEdit() {
        // In edit mode the cover is optional and only a trimmed, non-empty description is
        // required.
        String cover = coverUri == null ? null : coverUri.getPath();
        String desc = descView.getText().toString().trim();
        if(TextUtils.isEmpty(desc)) {
            // Focus moves to the description view before the toast.
            descView.requestFocus();
            org.c.a.a.ToastHelper.show("请填写简介");
            return;
        }
        if(circleApi == null) {
            circleApi = new CircleApi();
        }
        circleApi.updateCircle(circle.cid, cover, desc, publicSwitch.isChecked(),updateCallback);
    }

    private ApiCallback<StatusBean> updateCallback = new UpdateCircleCallback(this);

    private void confirmDelete() {
        // In create mode circle is null, so no dialog appears.
        if(circle != null) {
            ConfirmDialog dialog = DialogFactory.createTitleDialog(this, "删除圈子");
            dialog.setMessage("确定要删除该圈子？");
            dialog.setPositiveButton("确认", new DeleteConfirmListener(this));
            dialog.show();
        }
    }

    ApiCallback<StatusBean> deleteCallback = new DeleteCircleCallback(this);

    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        // Returns the circle parsed at launch under "data", which the result's receiver reads.
        intent.putExtra("data", circle);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Wraps a numeric item type, with the constants numbered 16 through 21.
     */
    public static class ItemTypes {
        public static final int TYPE_COVER = 16;
        public static final int TYPE_NAME = 17;
        public static final int TYPE_DESC = 18;
        public static final int TYPE_SWITCH = 19;
        public static final int TYPE_SAVE = 20;
        public static final int TYPE_DELETE = 21;

        public final int value;

        public ItemTypes(int value) {
            this.value = value;
        }
    }
}
