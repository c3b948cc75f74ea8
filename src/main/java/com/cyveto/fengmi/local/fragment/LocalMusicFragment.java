/*
 * Lists the device's local music grouped by folder. A CursorLoader queries every audio row in
 * MediaStore's external store, with the most recently modified tracks first. onLoadFinished turns
 * each row whose file still exists into a LocalMusic, registers its served id in LocalCache and
 * groups it under a Folder keyed by its parent directory. The finished list goes to the base
 * class's adapter and message view. createLoaderCallbacks is how BaseLocalFragment obtains these
 * callbacks.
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
import com.cyveto.fengmi.local.model.LocalMusic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.AudioItem;

public class LocalMusicFragment extends BaseLocalFragment {

    /**
     * The field below is set during construction, so it is already non-null when the base class
     * asks for it.
     */
    @Override
    public LoaderManager.LoaderCallbacks createLoaderCallbacks() {
        return loaderCallbacks;
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // onLoadFinished reads columns through indices into this array, and the sort order uses
        // index 5. Reordering the entries would silently swap fields.
        private String[] projection = new String[]{
                MediaStore.Audio.Media._ID, // 唯一id 自动生成
                MediaStore.Audio.Media.DATA, // 路径 /storage/..
                MediaStore.Audio.Media.DISPLAY_NAME, // 显示名称 文件名
                MediaStore.Audio.Media.SIZE, // 文件大小 字节
                MediaStore.Audio.Media.DURATION, // 时长
                MediaStore.Audio.Media.DATE_MODIFIED, // 修改时间 根据index=5的值排序用DESC
                MediaStore.Audio.Media.TITLE, // 音乐标题 文件名
                MediaStore.Audio.Media.ARTIST, // 音乐歌手
                MediaStore.Audio.Media.ALBUM, // 专辑名称 或文件夹名
                MediaStore.Audio.Media.ALBUM_ID, // 专辑ID
                MediaStore.Audio.Media.MIME_TYPE, // 文件类型 audio/mpeg
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // There is no selection, so every audio row is returned, sorted by DATE_MODIFIED
            // descending. Folders are created in the order they are first met, so a folder's
            // position follows its most recently modified track.
            return new CursorLoader(getActivity(), uri, projection, null, null, projection[5] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            List<Folder> folders = new ArrayList<>();

            // A null or empty cursor skips the loop and leaves folders empty, which shows the
            // empty message. moveToFirst is needed because the do-while reads the current row
            // before advancing.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a projected column
                    // is absent from the cursor.
                    int _id = cursor.getInt(cursor.getColumnIndexOrThrow(projection[0]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[3]));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(projection[4]));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(projection[6]));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(projection[7]));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(projection[8]));
                    int albumId = cursor.getInt(cursor.getColumnIndexOrThrow(projection[9]));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow(projection[10]));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));

                    Debug.out("path: " + path + ", type: " + type + ", name: " + name + ", artist: " + artist);
                    // Rows for which MediaUtils.fileExists returns false are dropped entirely.
                    // They are not cached and not grouped.
                    if (MediaUtils.fileExists(path)) {

                        // A blank artist, or MediaStore's "<unknown>" placeholder, is replaced
                        // with a display label.
                        if (TextUtils.isEmpty(artist) || TextUtils.equals(artist, MediaStore.UNKNOWN_STRING)) {
                            artist = "未知歌手";
                        }

                        // If the display name is blank, the last path segment is used instead; for
                        // example "/storage/x/a.mp3" gives "a.mp3".
                        if (TextUtils.isEmpty(name)) {
                            name = new File(path).getName();
                        }

                        LocalMusic localMusic = new LocalMusic();
                        localMusic.setName(name);
                        localMusic.setType(type);
                        localMusic.setPath(path);
                        localMusic.setSize(size);
                        localMusic.setDuration(duration);
                        localMusic.setTitle(title);
                        localMusic.setArtist(artist);
                        localMusic.setAlbum(album);
                        localMusic.setAlbumId(albumId);
                        localMusic.setMusicId(_id);
                        // The id combines AudioItem with the MediaStore _id, the uri is "/" plus
                        // that id, and LocalCache maps the id to the file path.
                        localMusic.id = LocalHttpServer.buildName(AudioItem.class, String.valueOf(_id));
                        localMusic.uri = "/" + localMusic.id;
                        // The cache entry is written before the parent-directory check, so a track
                        // skipped below is still registered.
                        LocalCache.getInstance().put(localMusic.id, localMusic.getPath());

                        File file = new File(path).getParentFile();
                        // Inside a do-while, continue jumps to the while condition, so moveToNext
                        // still runs and the loop does not repeat this row.
                        if (file == null || !file.exists()) { // 目录不存在
                            continue;
                        }
                        String folderPath = file.getAbsolutePath();
                        // Tracks are grouped by the absolute path of their parent directory. The
                        // first track seen in a directory creates its Folder with a one-item list,
                        // and later ones are appended.
                        Folder folder = MediaUtils.findFolderByPath(folders, folderPath);
                        if (folder == null) {
                            folder = new Folder();
                            folder.setType("audio/");
                            folder.setName(file.getName());
                            folder.setPath(folderPath);
                            List<LocalFile> localFiles = new ArrayList<>();
                            localFiles.add(localMusic);
                            folder.setList(localFiles);

                            folders.add(folder);
                        } else {
                            folder.getList().add(localMusic);
                        }
                    }
                } while (cursor.moveToNext());
            }
            // adapter and messageView belong to the base class. The adapter receives a new list on
            // every load.
            adapter.update(folders);

            if (folders.isEmpty()) {
                messageView.showMessage("暂无音乐");
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

}
