/*
 * Lists device images grouped by folder, using two MediaStore queries on the same loader id:
 * thumbnails first, then images. The thumbnail pass collects thumbnail files that still exist,
 * then restarts the loader with folderLoader. The image pass matches each image to a thumbnail by
 * media id and registers the file in LocalCache under a name the local HTTP server resolves. It
 * then groups files by parent directory into Folder entries for the adapter.
 */
package com.cyveto.fengmi.local.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;

import com.cyveto.fengmi.local.LocalCache;
import com.cyveto.fengmi.local.dlna.HttpServerBase;
import com.cyveto.fengmi.local.dlna.LocalHttpServer;
import com.cyveto.fengmi.local.media.MediaUtils;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.fengmi.local.model.Thumb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.ImageItem;

public class LocalImageFragment extends BaseLocalFragment {
    /**
     * Kept across reloads: entries are only appended, and the contains check skips duplicates.
     */
    private List<Thumb> thumbs = new ArrayList<>();

    // 先加载缩略图，再加载图片列表
    @Override
    public LoaderManager.LoaderCallbacks createLoaderCallbacks() {
        return thumbLoader;
    }

    // Tables: MediaStore.Images.Thumbnails. EXTERNAL_CONTENT_URI
    // Columns: image_id, _data
    private LoaderManager.LoaderCallbacks<Cursor> thumbLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        private String[] thumbColumns = new String[]{
                // 本地媒体文件id，对应关联到原图id
                MediaStore.Images.Thumbnails.IMAGE_ID,
                // 本地缩略图文件地址
                MediaStore.Images.Thumbnails.DATA};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(),
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbColumns, null, null, null);
        }

        // Rows whose thumbnail file no longer exists are skipped. The folder query runs in every
        // case, even for a null or empty cursor.
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data != null && data.getCount() > 0) {
                data.moveToFirst();
                do {
                    // 本地媒体文件id
                    int id = data.getInt(data.getColumnIndexOrThrow(thumbColumns[0]));
                    // 本地缩略图文件路径
                    String path = data.getString(data.getColumnIndexOrThrow(thumbColumns[1]));
                    Thumb thumb = new Thumb(id, path);
                    if (MediaUtils.fileExists(path) && !thumbs.contains(thumb)) thumbs.add(thumb);
                } while (data.moveToNext());
            }
            // restartLoader swaps in folderLoader under the same LOADER_ID, so BaseLocalFragment's
            // destroyLoader still cleans it up.
            getLoaderManager().restartLoader(LOADER_ID, null, folderLoader);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    // Tables: MediaStore.Images.Media. EXTERNAL_CONTENT_URI
    // Columns: _id, _data, title, _size, mime_type, date_modified, _display_name
    private LoaderManager.LoaderCallbacks<Cursor> folderLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        String[] columns = new String[]{
                MediaStore.Images.Media._ID,            // 0 _id
                MediaStore.Images.Media.DATA,           // 1 _data
                MediaStore.Images.Media.TITLE,          // 2 title
                MediaStore.Images.Media.SIZE,           // 3 _size
                MediaStore.Images.Media.MIME_TYPE,      // 4 mime_type
                MediaStore.Images.Media.DATE_MODIFIED,  // 5 date_modified
                MediaStore.Images.Media.DISPLAY_NAME};  // 6 _display_name

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Sorted newest first by date_modified, which sets the order of files within each
            // folder and of the folders themselves.
            return new CursorLoader(getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, columns[5] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor yields no folders, and the empty-list message is shown.
            List<Folder> folders = new ArrayList<>();
            List<LocalFile> list;

            if (data != null && data.getCount() > 0) {
                data.moveToFirst();
                do {
                    // 媒体文件id
                    int id = data.getInt(data.getColumnIndexOrThrow(columns[0]));
                    // path全路径遍历目录使用
                    String path = data.getString(data.getColumnIndexOrThrow(columns[1]));
                    // 媒体文件大小
                    long size = data.getLong(data.getColumnIndexOrThrow(columns[3]));
                    // 媒体文件type
                    String type = data.getString(data.getColumnIndexOrThrow(columns[4]));
                    // 媒体文件name
                    String name = data.getString(data.getColumnIndexOrThrow(columns[6]));
                    // 媒体文件缩略图地址
                    String cover = null;
                    // Linear scan of thumbs by media id; cover stays null when nothing matches.
                    if (thumbs != null && !thumbs.isEmpty()) {
                        for (Thumb thumb : thumbs) {
                            if (thumb.getId() == id) {
                                cover = thumb.getPath();
                                break;
                            }
                        }
                    }
                    // 过滤不存在的媒体文件
                    if (!MediaUtils.fileExists(path)) continue;

                    LocalFile localFile = new LocalFile();
                    localFile.setName(name);
                    localFile.setType(type);
                    localFile.setPath(path);
                    localFile.setSize(size);
                    localFile.setThumb(cover);
                    // 生成id与访问路径，并登记到LocalCache
                    localFile.id = LocalHttpServer.buildName(ImageItem.class, String.valueOf(id));
                    // For example, media id 42 at /sdcard/DCIM/a.jpg gets id "ImageItem-42". The
                    // uri uses the encoded file name, while the LocalCache key
                    // "ImageItem-42-a.jpg" uses the raw name and maps to the full path.
                    String fileName = new File(path).getName();
                    localFile.uri = "/" + localFile.id + "-" + HttpServerBase.encodeName(fileName);
                    LocalCache.getInstance().put(localFile.id + "-" + fileName, localFile.getPath());

                    // 按所在目录生成文件夹列表
                    File file = new File(path);
                    // A file whose parent directory is missing is still registered in LocalCache
                    // but appears in no folder.
                    File parent = file.getParentFile();
                    if (parent != null && parent.exists()) {
                        Folder folder;
                        String folderPath = parent.getAbsolutePath();

                        // Folders keep the order in which they are first seen. The cover is the
                        // path of the first file seen in the folder, which under the sort is its
                        // newest image.
                        folder = MediaUtils.findFolderByPath(folders, folderPath);
                        if (folder == null) {
                            folder = new Folder();
                            folder.setType("image/*");
                            folder.setName(parent.getName());
                            folder.setPath(folderPath);
                            if (TextUtils.isEmpty(cover)) {
                                folder.setCover(path);
                            } else {
                                folder.setCover(path);
                            }

                            list = new ArrayList<>();
                            list.add(localFile);
                            folder.setList(list);
                            folders.add(folder);
                        } else {
                            folder.getList().add(localFile);
                        }
                    }
                } while (data.moveToNext());
            }
            // The adapter is updated even with an empty list; then the message view shows the
            // empty text or is hidden.
            adapter.update(folders);
            if (folders.isEmpty()) {
                messageView.showMessage((CharSequence) "暂无图片");
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
}
