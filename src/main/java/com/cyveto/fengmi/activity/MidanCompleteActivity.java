/*
 * Creates a package on the server from one VideoBean passed in the start Intent, letting the user
 * edit the title and description and choose a cover first. onCreate reads the video and a source
 * mode (FROM_VIDEO_URL or FROM_VID), then initViews fills the inputs from the video and loads its
 * cover with Glide. A new cover comes from the camera or the album, is cropped and stored in
 * coverUri, and updateCompleteButton then enables the button from the cover state and titleLength.
 * submit validates and calls one of two PiandanApi methods with the shared packageCallback.
 * onCreateResult handles a created package, and showCreateFailure shows an error text.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.event.midan.PackageCreatedEvent;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.net.fengmi.PiandanApi;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;
import org.util.debug.log.LogConfig;
import org.common.android.ui.Logger;
import com.cyveto.fengmi.view.DialogFactory;

import java.io.FileNotFoundException;

public class MidanCompleteActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * The source mode travels under the separate literal key "key_from", which onCreate reads back
     * with a default of 0.
     */
    public static final String EXTRA_VIDEO = "ke_video_final";
    /**
     * FROM_VIDEO_URL sends the video's url, name and cover, and FROM_VID sends only its vid; any
     * other value, including the default 0, makes submit send nothing.
     */
    public static final int FROM_VIDEO_URL = 1;
    public static final int FROM_VID = 2;

    public static void start(Context context, VideoBean video, int from) {
        Intent intent = new Intent(context, MidanCompleteActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra("key_from", from);
        context.startActivity(intent);
    }

    private EditText titleInput;
    private EditText descInput;
    private ImageView coverImage;
    private TextView completeButton;
    TextView titleCount;
    TextView descCount;
    /**
     * Checked against titleMaxLength * 2, so with a limit of 20 a value of 40 passes and 41 fails.
     */
    int titleLength;
    PhotoPicker imagePicker;
    private PiandanApi packageApi;

    private VideoBean video;
    int titleMaxLength;
    private Uri coverUri;
    private int from;
    /**
     * Either this flag or a non-null coverUri meets the cover requirement in updateCompleteButton
     * and submit.
     */
    boolean coverSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_midan_complete);

        titleMaxLength = getResources().getInteger(R.integer.midan_name_max_length);
        // May be null; initViews then skips filling the inputs, and submit refuses with a toast.
        video = (VideoBean) getIntent().getSerializableExtra(EXTRA_VIDEO);
        from = getIntent().getIntExtra("key_from", 0);

        initTitleBar();
        initViews();

        // Created after initViews, so nothing in view setup may use packageApi.
        packageApi = new PiandanApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setItemText(R.id.Back, (String) null).setOnClickListener(this);
        titleBar.setTitle("新建片单");
    }

    private void initViews() {
        titleInput = (EditText) findViewById(R.id.edit_title);
        descInput = (EditText) findViewById(R.id.edit_desc);
        titleCount = (TextView) findViewById(R.id.text_title_count);
        descCount = (TextView) findViewById(R.id.text_desc_count);
        coverImage = (ImageView) findViewById(R.id.image_cover);
        coverImage.setOnClickListener(this);
        completeButton = (TextView) findViewById(R.id.text_complete);
        completeButton.setOnClickListener(this);
        // The watchers are field initializers, so they already exist at construction, before
        // onCreate attaches them here.
        titleInput.addTextChangedListener(titleWatcher);
        descInput.addTextChangedListener(descWatcher);

        imagePicker = new PhotoPicker(this);

        // Without a video the inputs stay empty and updateCompleteButton is not called here, so
        // the button keeps its layout state.
        if (video != null) {
            Glide.with(this)
                    .load(video.cover)
                    .listener(new CoverLoadListener(this))
                    .into(coverImage);

            if (!TextUtils.isEmpty(video.name)) {
                titleInput.setText(video.name);
                // Puts the cursor after the filled-in name.
                titleInput.setSelection(video.name.length());
            } else {
                titleInput.setText("未知");
            }

            if (!TextUtils.isEmpty(video.desc)) {
                descInput.setText(video.desc);
            } else {
                descInput.setText("暂无");
            }

            updateCompleteButton();
        }
    }

    final void updateCompleteButton() {
        // Enabled only with a cover (a cropped coverUri or the coverSelected flag) and a title
        // length from 1 to titleMaxLength * 2; with a limit of 20, a titleLength of 0 or 41
        // disables it.
        boolean enabled = (coverUri != null || coverSelected) && titleLength > 0 && titleLength <= titleMaxLength * 2;
        completeButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_cover:
                // The two entries are camera and album, and CoverPickListener, given this
                // activity, handles the choice.
                DialogFactory.showListDialog(this, new String[]{"拍照", "相册"}, new CoverPickListener(this));

                break;
            case R.id.text_complete:
                submit();
                break;
            case R.id.Back:
                finish();
                break;
        }
    }

    /**
     * Checks run in order, and the first failure only shows a toast: empty title after trimming,
     * titleLength over titleMaxLength * 2, no video, then no cover. With a coverUri the cropped
     * file path is sent with the flag false; otherwise the video's own cover value is sent with
     * the flag true.
     */
    private void submit() {
        String title = titleInput.getText().toString().trim();
        String desc = descInput.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            Logger.toast("标题不能为空！");
        } else if (titleLength > titleMaxLength * 2) {
            Logger.toast("标题字数超出限制！");
        } else if (video == null) {
            Logger.toast("您的影片列表为空！");
        } else if ((coverUri == null || TextUtils.isEmpty(coverUri.toString())) && coverSelected == false) {
            Logger.toast("封面不能为空！");
        } else {
            VideoBean firstSelected = video;
            if (from == FROM_VIDEO_URL) {
                if (coverUri != null) {
                    // In URL mode desc is passed twice, as the description and as the subtitle
                    // argument, and the video's cover is always sent as img.
                    createPackageWithInfo(title, coverUri.getPath(), false, desc, firstSelected.url, firstSelected.name, desc, firstSelected.cover);
                } else {
                    createPackageWithInfo(title, firstSelected.cover, true, desc, firstSelected.url, firstSelected.name, desc, firstSelected.cover);
                }
            } else if (from == FROM_VID) {
                // VID mode identifies the video by vid alone.
                String vid = video.vid;
                if (coverUri != null) {
                    createPackageWithVid(title, coverUri.getPath(), false, desc, vid);
                } else {
                    createPackageWithVid(title, firstSelected.cover, true, desc, vid);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so coverUri keeps any earlier choice.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PhotoPicker.REQUEST_CODE_CAMERA: {
                // A missing or empty path from the picker's camera Uri shows an error toast and
                // starts no crop.
                Uri imageUri = imagePicker.getCameraUri();
                if (imageUri != null && !TextUtils.isEmpty(imageUri.getPath())) {
                    // Both camera and album images are cropped to a 1.7:1 aspect; the crop returns
                    // as REQUEST_CODE_CROP.
                    imagePicker.cropImageWithAspect(imageUri, 1.7f, 1);
                } else {
                    Logger.toast("获取照片出现未知错误");
                }

                break;
            }
            case PhotoPicker.REQUEST_CODE_PICK: {
                imagePicker.cropImageWithAspect(data.getData(), 1.7f, 1);
                LogConfig.record(data.getData());
                break;
            }
            case PhotoPicker.REQUEST_CODE_CROP: {
                // The crop becomes the cover. The preview is decoded at reduced size, and the
                // button is re-evaluated because the cover condition has changed.
                coverUri = imagePicker.getCropUri();
                coverImage.setImageBitmap(decodeCover(coverUri));
                updateCompleteButton();
                break;
            }
        }

    }

    /**
     * inSampleSize 2 halves each side, so a 1700x1000 crop decodes to about 850x500. A missing
     * file prints the stack trace and returns null, which leaves the ImageView with no image.
     */
    private Bitmap decodeCover(Uri coverUri) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(coverUri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private TextWatcher titleWatcher = new TitleTextWatcher(MidanCompleteActivity.this);
    private TextWatcher descWatcher = new DescTextWatcher(MidanCompleteActivity.this);

    private void createPackageWithVid(String title, String cover, boolean preInstall, String desc, String vid) {
        packageApi.createPackage(title, cover, preInstall, desc, vid, packageCallback);
    }

    private void createPackageWithInfo(String title, String cover, boolean preInstall, String desc, String url,
                                                String name, String subtitle, String img) {
        packageApi.createPackageWithInfo(title, cover, preInstall, desc, url, name, subtitle, img, packageCallback);
    }

    /**
     * One callback instance serves both create calls.
     */
    private ObjectCallback<com.cyveto.fengmi.library.bean.Package<VideoBean>>
            packageCallback = new PackageCallback(this);

   /**
    * Null data only logs an error and keeps the screen open. Otherwise it shows the new name, sets
    * the account's package state to 1, posts PackageCreatedEvent(true) only in FROM_VID mode, and
    * finishes.
    */
   void onCreateResult(VideoBean data) {
        if (data != null) {
            Logger.toast("创建成功！\n片单名称：" + data.name);
            AccountManager.getInstance().setPackageState(1);
            switch (from) {
                case FROM_VID:
                    EventBus.getDefault().post(new PackageCreatedEvent(true));
                    break;
            }
            finish();
        } else {
            LogConfig.error("创建片单失败！");
        }

    }

    /**
     * Puts a fixed failure line before msg in the toast.
     */
    void showCreateFailure(String msg) {
        Logger.toast("创建失败!\n" + msg);
    }

}
