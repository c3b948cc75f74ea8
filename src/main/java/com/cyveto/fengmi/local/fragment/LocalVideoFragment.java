/*
 * Builds a folder-grouped list of local videos from three MediaStore queries run one after
 * another. The thumbnail query runs first, and its results fill the shared thumbs list. Its finish
 * restarts LOADER_ID with videoCallbacks, which rebuilds the shared folders list and matches each
 * video to a thumbnail by id. That finish shows the list and restarts loader 2 with fileCallbacks,
 * which adds files whose path contains ".rmvb" into the same folders and refreshes the list again.
 * createLoaderCallbacks hands the thumbnail callbacks to the base class so the chain starts there.
 */
package com.cyveto.fengmi.local.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.local.LocalCache;
import com.cyveto.fengmi.local.dlna.LocalHttpServer;
import com.cyveto.fengmi.local.media.MediaUtils;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.fengmi.local.model.Thumb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.VideoItem;

public class LocalVideoFragment extends BaseLocalFragment {

    /**
     * Thumbnails accumulate across loads and are never cleared. Duplicates are kept out with
     * contains, which relies on Thumb's equals.
     */
    private List<Thumb> thumbs = new ArrayList<>();
    /**
     * Shared by the video and rmvb passes. It is cleared only at the start of the video pass, so
     * the rmvb pass adds to that pass's result.
     */
    private List<Folder> folders = new ArrayList<>();

    @Override
    public LoaderManager.LoaderCallbacks createLoaderCallbacks() {
        // The chain starts with thumbnails so that they are already loaded when video rows are
        // matched against them.
        return thumbCallbacks;
    }

    private LoaderManager.LoaderCallbacks<Cursor> videoCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Reads use indices 0, 1, 3, 4, 5 and 7, and sorting uses 6. The TITLE column at index 2
        // is never read.
        private String[] projection = new String[]{
                MediaStore.Video.Media._ID, // 0 唯一id 自动生成
                MediaStore.Video.Media.DATA, // 1 路径 /storage/..
                MediaStore.Video.Media.TITLE, // <无>
                MediaStore.Video.Media.SIZE, // 3 文件大小 字节
                MediaStore.Video.Media.DURATION, // 4 时长
                MediaStore.Video.Media.MIME_TYPE, // 5 文件类型
                MediaStore.Video.Media.TITLE, // 6 文件名称
                MediaStore.Video.Media.DISPLAY_NAME, // 7 显示名称 文件名
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // There is no selection, and rows are sorted by title ascending. A folder's position
            // therefore follows the earliest-titled video in it.
            return new CursorLoader(getActivity(), uri, projection, null, null, projection[6]);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

            // Clearing here keeps a restarted load from duplicating folders built on the previous
            // run.
            folders.clear();

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int _id = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[3]));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(projection[4]));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow(projection[5]));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[7]));

                    Debug.out("path: " + path);
                    String thumb = null;
                    // 查找该视频对应的缩略图路径
                    if (thumbs != null && !thumbs.isEmpty()) {
                        for (Thumb t : thumbs) {
                            if (t.getId() == _id) {
                                thumb = t.getPath();
                                break;
                            }
                        }
                    }

                    // Videos for which MediaUtils.fileExists returns false are dropped. They are
                    // not cached and not grouped.
                    if (MediaUtils.fileExists(path)) {
                        LocalFile localFile = new LocalFile();

                        localFile.setName(new File(path).getName());
                        localFile.setType(type);
                        localFile.setPath(path);
                        localFile.setSize(size);
                        localFile.setDuration(duration);
                        localFile.setThumb(thumb);
                        localFile.id = LocalHttpServer.buildName(VideoItem.class, String.valueOf(_id));
                        localFile.uri = "/" + localFile.id;
                        // As with the rmvb pass below, the path is mapped under the
                        // VideoItem-based id. Here the entry is written before the
                        // parent-directory check, so a skipped video is still registered.
                        LocalCache.getInstance().put(localFile.id, localFile.getPath());

                        File file = new File(path).getParentFile();
                        // continue goes to the while condition, so moveToNext still runs.
                        if (file == null || !file.exists()) { // 目录不存在
                            continue;
                        }
                        String folderPath = file.getAbsolutePath();

                        Folder folder = MediaUtils.findFolderByPath(folders, folderPath);
                        if (folder == null) {
                            folder = new Folder();
                            folder.setType("video/*");
                            folder.setName(file.getName());
                            folder.setPath(folderPath);

                            // A folder's cover is fixed by the first video that creates it: that
                            // video's thumbnail, or the video path itself if it has none. Later
                            // videos never change it.
                            if (TextUtils.isEmpty(thumb)) {
                                folder.setCover(path); // 以视频地址作为文件夹封面
                            } else {
                                folder.setCover(thumb);
                            }
                            List<LocalFile> localFiles = new ArrayList<>();
                            localFiles.add(localFile);
                            folder.setList(localFiles);

                            folders.add(folder);
                        } else {
                            folder.getList().add(localFile);
                        }
                    }
                } while (cursor.moveToNext());
            }

            // The list is shown right after the main pass. The rmvb pass then may add more items
            // and refreshes again.
            refreshList();
            // 再按扩展名补充 rmvb 视频
            getLoaderManager().restartLoader(2, null, fileCallbacks);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Loads the thumbnail table, then starts the video pass once it is done.
     */
    private LoaderManager.LoaderCallbacks<Cursor> thumbCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        private String[] projection = new String[]{
                MediaStore.Video.Thumbnails.VIDEO_ID, // 对应视频的id
                MediaStore.Video.Thumbnails.DATA, // 路径 /storage/..
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
            // All thumbnail rows are fetched, unsorted; only VIDEO_ID and DATA are needed for
            // matching.
            return new CursorLoader(getActivity(), uri, projection, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
                    String thumb = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    Thumb t = new Thumb(videoId, thumb);
                    // A thumbnail is kept only if its file exists and an equal Thumb is not
                    // already in the list. This matters because the list survives reloads.
                    if (MediaUtils.fileExists(thumb) && !thumbs.contains(t)) { // 避免重复
                        thumbs.add(t);
                    }
                } while (cursor.moveToNext());
            }

            // 缩略图加载完后再加载视频列表
            getLoaderManager().restartLoader(LOADER_ID, null, videoCallbacks);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    // 按文件扩展名查询 rmvb 视频
    private LoaderManager.LoaderCallbacks<Cursor> fileCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Video.Media._ID and the Files columns share the "_id" column name, so index 0 works on
        // the Files table. MEDIA_TYPE at index 4 is never read.
        private String[] projection = new String[]{
                MediaStore.Video.Media._ID, // 0 唯一id 自动生成
                MediaStore.Files.FileColumns.DATA, // 1 路径 /storage/..
                MediaStore.Files.FileColumns.SIZE, // 2 文件大小 字节
                MediaStore.Files.FileColumns.MIME_TYPE, // 3 文件类型
                MediaStore.Files.FileColumns.MEDIA_TYPE, // 4 文件媒体类型
                MediaStore.Files.FileColumns.DISPLAY_NAME, // 5 显示名称 文件名
        };


        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The external Files table covers every indexed file, not only the rows MediaStore
            // classifies as video.
            Uri uri = MediaStore.Files.getContentUri("external");

            String selection;
            // SQLite LIKE with % on both sides matches ".rmvb" anywhere in the path and ignores
            // ASCII case. For example, "/sdcard/A.RMVB" and "/x/b.rmvb.tmp" both match.
            selection = projection[1] + " like '%.rmvb%'";

            return new CursorLoader(getActivity(), uri, projection,
                    selection, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            Cursor cursor = data;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int files_id = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow(projection[3]));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[5]));

                    Debug.out("files_id : " + files_id + ", path: " + path + "\nsize: " + size + ", type: " + type + ", name: " + name);
                    if (MediaUtils.fileExists(path)) {
                        // Unlike the video pass, these entries get no id, uri, duration or
                        // thumbnail, and they are not added to LocalCache.
                        LocalFile localFile = new LocalFile();
                        localFile.setName(new File(path).getName());
                        if (TextUtils.isEmpty(type)) {
                            type = "video/*";
                        }
                        localFile.setType(type);
                        localFile.setPath(path);
                        localFile.setSize(size);

                        File file = new File(path).getParentFile();
                        if (file != null && file.exists()) {
                            String folderPath = file.getAbsolutePath();
                            Folder folder = MediaUtils.findFolderByPath(folders, folderPath);
                            if (folder == null) {
                                folder = new Folder();
                                folder.setType("video/*");
                                folder.setName(file.getName());
                                folder.setPath(folderPath);
                                // New folders created here use the file path as their cover, since
                                // no thumbnail lookup is done in this pass.
                                folder.setCover(path);
                                List<LocalFile> localFiles = new ArrayList<>();

                                // The list starts empty, so the add below handles both new and
                                // existing folders the same way.
                                folder.setList(localFiles);

                                folders.add(folder);
                            }

                            // Skips an entry equal to one already in the folder according to
                            // LocalFile's equals. This also applies to an entry added by the video
                            // pass.
                            if (!folder.getList().contains(localFile)) { // 避免重复
                                folder.getList().add(localFile);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }

            // The second refresh picks up any folders and files this pass added.
            refreshList();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Called after each of the two video passes. It hands the same folders list to the adapter and
     * shows the empty message when no folder was found.
     */
    private void refreshList() {
        adapter.update(folders);

        if (folders.isEmpty()) {
            messageView.showMessage("暂无视频");
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

}
