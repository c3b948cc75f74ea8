/*
 * Edits a VideoBean's name, cover and series list. onCreate reads the video and loads its series
 * through VideoApi into a drag-sort list; from then on every edit stays local until save. Renames
 * come back from EditSecondActivity. A new cover goes through BusManager's permission request, the
 * request-code-2 handlers, then a pick or camera shot and a 1.7:1 crop. A long press opens a menu
 * that either edits a series in EditPiandanSeriesActivity or queues it for removal. hasChanges and
 * save compare the pending title, removals, cropped cover and a sort-JSON snapshot with the loaded
 * state; save sends only the changed parts through updatePiandan and, on success, finishes with
 * the video and a flag for an emptied list.
 */
package com.cyveto.fengmi.activity;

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

import com.veltetia.http.callback.ApiCallback;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.OnItemLongClickListener;
import com.cyveto.fengmi.adapter.VideoSeriesAdapter;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.fengmi.helper.ActionSheetBuilder;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.net.fengmi.VideoApi;
import com.cyveto.fengmi.library.utils.CommonUtils;
import com.cyveto.fengmi.library.utils.Logger;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.publicwidget.dslv.DragSortListView;
import com.cyveto.fengmi.test.BusManager;
import com.cyveto.fengmi.test.SeriesSorter;
import com.cyveto.fengmi.widget.ActionSheetDialog;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class EditPiandanActivity extends BasePermissionActivity implements View.OnClickListener, OnItemLongClickListener {

    /**
     * Also used as a case label in onActivityResult, so it must not collide with the PhotoPicker
     * request codes (100, 101 and 102).
     */
    public static final int REQUEST_CODE_NAME = 19;

    /**
     * Series editor request codes are this value plus the row position, clear of the codes above.
     */
    private static final int REQUEST_CODE_SERIES_BASE = 0x1000;

    /**
     * The video travels as a Serializable extra under "data", which onCreate reads back. The
     * fragment later gets the RESULT_OK intent built in finishWithResult under the same
     * requestCode.
     */
    public static void start(Fragment fragment, VideoBean video, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EditPiandanActivity.class);
        intent.putExtra("data", video);
        fragment.startActivityForResult(intent, requestCode);
    }

    VideoBean video;
    DragSortListView listView;
    MessageView emptyView;
    private ImageView coverView;
    private TextView nameView;
    VideoSeriesAdapter adapter;
    /**
     * Holds the list last delivered by seriesCallback; a title tap sorts this list in place and
     * then refreshes the adapter.
     */
    List<VideoSeries> seriesList;
    private PhotoPicker photoPicker;

    /**
     * Set only by a completed crop. Once non-null it counts as a cover change in hasChanges and
     * save, and its path is what save sends as the cover.
     */
    private Uri photoUri;
    /**
     * This holds the name being edited, not the name as loaded; it is overwritten when the title
     * editor returns, while video.name keeps the loaded value until the save succeeds.
     */
    private String originalName;
    /**
     * Sort JSON taken right after each series load. If buildSortJson differs from it, rows were
     * dragged, sorted or removed. Both values are "" while the list is empty.
     */
    String originalOrder = "";
    /**
     * Created on the first removal and cleared after a successful save; save serializes it to JSON
     * as the removal part of the request.
     */
    private List<VideoSeries> removedSeries;
    private int nameMaxLength;
    /**
     * Picks the order for the next title tap: false sorts ascending and true descending, so taps
     * alternate between the two.
     */
    private boolean reversed = false;
    /**
     * Built on the first long press and reused after that; menuListener is retargeted before each
     * show.
     */
    private ActionSheetDialog menuDialog;
    private ItemMenuListener menuListener;
    private VideoApi videoService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_piandan);

        // Without a VideoBean the activity finishes before any view is set up, so the rest of the
        // class dereferences video without checks.
        video = (VideoBean) getIntent().getSerializableExtra("data");
        if (video == null) {
            finish();
        } else {
            // Starts equal to video.name, so hasChanges sees no rename until the title editor
            // returns different text.
            originalName = video.name;
            // 限制片单名称最大值
            nameMaxLength = getResources().getInteger(R.integer.midan_name_max_length);

            initTitleBar();
            initViews();

            bindData();
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        assert titleBar != null;
        titleBar.setTitle("我的片单");
        titleBar.addButton(R.id.Back, (String) null).setOnClickListener(this);
        titleBar.addButton(R.id.Next, "保存").setOnClickListener(this);
        // The title itself is clickable; a tap toggles the series sort in onClick.
        titleBar.setItemClickListener(R.id.Title, this);
    }

    private void initViews() {
        coverView = (ImageView) findViewById(R.id.cover);
        coverView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name);
        findViewById(R.id.layout_name).setOnClickListener(this);

        listView = (DragSortListView) findViewById(R.id.drag_sort_listview);
        listView.setDropListener(dropListener);
        emptyView = (MessageView) findViewById(R.id.MessageView_my_midan_edit);
        emptyView.setOnRetryListener(new MessageView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadSeries();
            }
        });
        listView.setEmptyView(emptyView);
        // Starts with no list; seriesCallback fills it once the server answers.
        adapter = new VideoSeriesAdapter(this, null);
        adapter.setOnItemLongClickListener(this);
        listView.setAdapter(adapter);

        photoPicker = new PhotoPicker(this);
    }

    private void bindData() {
        com.bumptech.glide.Glide.with(this).load(video.cover).placeholder(R.drawable.ic_default_h_large).error(R.drawable.ic_default_h_large).into(coverView);
        nameView.setText(video.name);
        loadSeries();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover:
                chooseCover();
                break;

            case R.id.layout_name:
                // Edits the text shown now, with nameMaxLength as the limit. The new text returns
                // in onActivityResult under REQUEST_CODE_NAME.
                EditSecondActivity.start(this, "片单", "标题", nameView.getText().toString(), null,
                        nameMaxLength, REQUEST_CODE_NAME);
                break;

            case R.id.Title:
                // Does nothing until series have loaded and at least one exists.
                if (null != seriesList && !seriesList.isEmpty()) {
                    try {
                        if (reversed) {
                            SeriesSorter.sortDescending(seriesList);
                        } else {
                            SeriesSorter.sortAscending(seriesList);
                        }
                        adapter.notifyDataSetChanged();
                        // Flipped only after a sort that did not throw, so a failed tap retries
                        // the same direction.
                        reversed = !reversed;
                    } catch (Exception e) {
                        ToastUtils.show("排序错误, 请检查分集是否为空");
                    }
                }
                break;
            case R.id.Back:
                confirmExit();
                break;

            case R.id.Next:
                save();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        final VideoSeries series = adapter.getItem(position);

        if (menuDialog == null) {
            menuListener = new ItemMenuListener();
            menuDialog = new ActionSheetBuilder(this).create("更多选项", menuItems, menuListener);
        }
        // Points the shared listener at the row just pressed, so the menu acts on that series and
        // position.
        menuListener.setTarget(series, position);
        menuDialog.show();
    }

    /**
     * Order matters: ItemMenuListener treats index 0 as edit and index 1 as delete.
     */
    private String[] menuItems = {"编辑", "删除",};

    class ItemMenuListener implements ActionSheetDialog.ActionSheetListener {

        private int position;
        private VideoSeries series;

        public void setTarget(VideoSeries series, int position) {
            this.position = position;
            this.series = series;
        }

        @Override
        public void onSheetItemClick(ActionSheetDialog dialog, View view, int menuItemIndex) {
            switch (menuItemIndex) {
                case 0:
                    // The row position rides in the request code. For position 3 the editor starts
                    // with 0x1000 + 3 = 0x1003, and onActivityResult subtracts 0x1000 to replace
                    // row 3.
                    EditPiandanSeriesActivity.start(EditPiandanActivity.this, series, REQUEST_CODE_SERIES_BASE + position);
                    break;
                case 1:
                    removeSeries(series);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removal is local only: the series is queued in removedSeries for save and dropped from the
     * adapter. When the list empties, the empty state shows with retry switched off, unlike a
     * failed load, which shows an error.
     */
    private void removeSeries(VideoSeries series) {
        if (removedSeries == null) {
            removedSeries = new ArrayList<>();
        }
        removedSeries.add(series);
        adapter.remove(series);
        if (adapter.getCount() == 0) {
            emptyView.setRetryEnable(false);
            emptyView.showEmpty();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * The title-bar Back and the system back key both come here. With pending changes the user
     * must confirm first. Either exit finishes without setting a result, so unsaved edits never
     * reach the caller.
     */
    private void confirmExit() {
        if (hasChanges()) {
            ConfirmDialog dialog = ActivityHelper.GalleryLauncher.createConfirmDialog(this, "退出", "确定要退出编辑？直接退出将不会保存更改结果。");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Moves a dragged row by removing it at from and inserting it at to; a drop onto its own row
     * leaves the list untouched. The new order is picked up by buildSortJson.
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                VideoSeries item = adapter.getItem(from);
                adapter.remove(from);
                adapter.insert(to, item);
            }
        }
    };

    /**
     * True when any pending edit exists: the edited title differs from video.name, removals are
     * queued, a cropped cover is set, or the current sort JSON differs from the snapshot taken at
     * load.
     */
    private boolean hasChanges() {
        // 名称有修改
        boolean hasChanges = !originalName.equals(video.name);

        // 删除的分集
        hasChanges |= (removedSeries != null && !removedSeries.isEmpty());

        // 上传封面
        hasChanges |= (photoUri != null && !TextUtils.isEmpty(photoUri.toString()));

        // 排序有变化
        hasChanges |= !buildSortJson().equals(originalOrder);

        return hasChanges;
    }

    private void save() {
        // originalName holds the edited title, so this blocks saving an empty new name.
        if (TextUtils.isEmpty(originalName)) {
            ToastUtils.show("片单名称不能为空");
        } else {

            int changed = 0;
            // Title, removals and cover stay null unless they changed, so only those parts are
            // filled for updatePiandan; the sort JSON is passed every time, changed or not.
            String name = null, removeJson = null, coverPath = null;
            if (!originalName.equals(video.name)) {
                name = originalName;
                changed = 1;
            }

            // 删除的分集
            if (removedSeries != null && !removedSeries.isEmpty()) {
                removeJson = CommonUtils.toJson(removedSeries);
                changed = 1;
            }

            if (photoUri != null && !TextUtils.isEmpty(photoUri.toString())) {
                coverPath = photoUri.getPath();
                changed = 1;
            }

            String sorted = buildSortJson();
            if (!sorted.equals(originalOrder)) {
                changed = 1;
            }

            if (changed != 0) {
                updateVideo(coverPath, name, removeJson, sorted);
            } else {
                // With nothing to send, the activity finishes without setting a result.
                ToastUtils.show("您的片单没有变化");
                finish();
            }
        }
    }

    /**
     * Serializes rows in reverse: the last row gets sort 1 and the first row the highest number.
     * Rows with ids a, b, c give
     * [{"id":"c","sort":"1"},{"id":"b","sort":"2"},{"id":"a","sort":"3"}]. A missing or empty
     * adapter gives "".
     */
    final String buildSortJson() {
        String order = "";
        if (adapter == null || adapter.getCount() == 0) {
            return order;
        }

        // 构建排序信息
        StringBuilder json = new StringBuilder();
        json.append("[");
        int index = 0;
        List<VideoSeries> list = adapter.getList();
        for (int i = list.size() - 1; i >= 0; i--) {
            json.append(String.format("{\"id\":\"%s\",\"sort\":\"%d\"}", list.get(i).id, ++index)).append(",");
        }
        // Removes the comma after the last object; the list is non-empty here, so one is always
        // present.
        json.delete(json.length() - 1, json.length());
        if (index > 0) {
            json.append("]");
        }
        return json.toString();
    }

    /**
     * Called after a successful save; key_result_delete is true only when no rows remain in the
     * adapter.
     */
    final void finishEditing() {
        if (adapter.getCount() == 0) {
            finishWithResult(true);
        } else {
            finishWithResult(false);
        }
    }

    private void finishWithResult(boolean isEmpty) {
        Intent data = new Intent();
        // The video carries the new name, which updateCallback commits before this runs.
        data.putExtra("key_result_room", video);
        data.putExtra("key_result_delete", isEmpty);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera shot and a gallery pick both go to cropping at 1.7:1; the crop result returns
        // the cropped cover.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE_CAMERA:
                    // The camera photo's location is taken from photoPicker rather than from the
                    // returned intent.
                    Uri originalPhotoDir = photoPicker.getCameraUri();
                    if (originalPhotoDir != null && !TextUtils.isEmpty(originalPhotoDir.getPath())) {
                        photoPicker.cropImageWithAspect(originalPhotoDir, 1.7f, 1.0f);
                    } else {
                        ToastUtils.show("获取照片出现未知错误");
                        return;
                    }
                    break;

                case PhotoPicker.REQUEST_CODE_PICK:
                    photoPicker.cropImageWithAspect(data.getData(), 1.7f, 1.0f);
                    break;

                case PhotoPicker.REQUEST_CODE_CROP:
                    photoUri = photoPicker.getCropUri();
                    // Shows a half-size preview of the crop; save later sends photoUri's path.
                    coverView.setImageBitmap(decodeBitmap(photoUri));
                    break;

                case REQUEST_CODE_NAME:
                    // 获取标题
                    logMessage("data = " + data);
                    if (data != null) {
                        String content = data.getStringExtra("data");
                        logMessage("content = " + content);
                        nameView.setText(content);
                        // Only the pending title changes here. video.name keeps the loaded value
                        // until updateCallback, which is how hasChanges and save notice the
                        // rename.
                        originalName = content;
                    }
                    break;

                default:
                    break;
            }

            // 编辑分集后返回的分集
            if (data != null && requestCode >= REQUEST_CODE_SERIES_BASE) {
                VideoSeries series = (VideoSeries) data.getSerializableExtra("list");
                if (series != null && null != adapter) {
                    adapter.set(series, requestCode - REQUEST_CODE_SERIES_BASE);
                }
            }
        }
    }

    /**
     * Decodes with inSampleSize 2, so a 1700×1000 crop becomes 850×500. If the URI cannot be
     * opened, the error is printed and null is returned.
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

    /**
     * Creates VideoApi on first use and updateVideo reuses it. Because onCreate loads before the
     * save button can be tapped, it is always set by then.
     */
    final void loadSeries() {
        if (videoService == null) {
            videoService = new VideoApi();
        }
        videoService.getSeries(video.vid, seriesCallback, null);
    }

    /**
     * On success the new list replaces whatever was shown and the sort snapshot is retaken, so
     * drags made before a reload no longer count as changes. On failure the empty view shows the
     * error, and its retry calls loadSeries again.
     */
    private ApiCallback<Package<Page<VideoSeries>>> seriesCallback = new ApiCallback<Package<Page<VideoSeries>>>() {
        @Override
        public void onSuccess(Package<Page<VideoSeries>> result) {
            List<VideoSeries> seriesList = result.data.list;
            EditPiandanActivity.this.seriesList = seriesList;
            adapter.setList(seriesList);

            // 刷新排序
            originalOrder = buildSortJson();

            logMessage("总数:" + result.data.total);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            emptyView.showError(errMsg);
        }
    };

    private ObjectCallback<Package<VideoBean>> updateCallback = new ObjectCallback<Package<VideoBean>>() {
        @Override
        public void onSuccess(Package<VideoBean> result) {
            ToastUtils.show("保存成功");
            // Commits the edited title so that the video returned by finishEditing carries it.
            video.name = originalName;
            removedSeries = null;
            finishEditing();
        }

        @Override
        public void onFailure(int code, String msg) {
            // On failure the activity stays open with every pending edit kept, so save can be
            // tapped again.
            ToastUtils.show(msg);
        }
    };

    private void logMessage(String message) {
        Logger.debug(message);
    }

    /**
     * Forwards save's values; a null cover, name or removal argument stands for a part that did
     * not change.
     */
    private void updateVideo(String cover, String name, String removeSeries, String sort) {
        videoService.updatePiandan(video.vid, cover, name, removeSeries, sort, updateCallback);
    }

    /**
     * Hands the permission request to BusManager. The handlers below react to request code 2
     * through MPermissions and EditPiandanActivity$$PermissionProxy.
     */
    private void chooseCover() {
        BusManager.getInstance().requestPermission(this);
    }

    /**
     * Opens the picker with this activity's photoPicker, whose camera, pick and crop codes
     * onActivityResult handles.
     */
    @PermissionGrant(2)
    public void onStoragePermissionGranted() {
        ActivityHelper.GalleryLauncher.pickPhoto(this, photoPicker);
    }

    @PermissionDenied(2)
    public void onStoragePermissionDenied() {
        ToastUtils.show("请开启权限，以保证功能正常使用");
    }
}
