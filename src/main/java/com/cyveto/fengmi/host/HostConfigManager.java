/*
 * Works out which server URLs the app uses. It downloads a host JSON file into the image loader's
 * cache directory. Whether the download succeeds or fails, it then reads whatever cached copy is
 * on disk and fills the shared HostBean from it on a separate thread. For each of api_url,
 * play_url and me2log_url it takes the first array element, and api_url is also copied into
 * ApiHosts.ApiConfig.apiUrl. A missing, unreadable, empty or malformed file makes initDefaultHost
 * fill all three URLs from HostConstant. Callers start this with initHostConfig, and getHostBean
 * returns the bean as filled so far, so values read before parsing ends may not yet reflect the
 * file.
 */
package com.cyveto.fengmi.host;

import android.content.Context;
import android.text.TextUtils;

import com.cyveto.fengmi.net.ApiCallback;
import com.cyveto.fengmi.net.DownloadError;
import com.cyveto.fengmi.test.config.ApiHosts;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.c.a.a.AppLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HostConfigManager {
    private HostDownloader mHostDownloader;

   
    private HostBean mHostBean;
    
    /**
     * Lazily created under the class lock; only the Context given on the first call is kept, and
     * later calls ignore theirs.
     */
    private  static HostConfigManager instance = null;
    public static synchronized HostConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new HostConfigManager(context);
        }
        return instance;
    }

    private Context context;
    public HostConfigManager(Context context) {
        super();
        this.context = context;
        mHostDownloader = new HostDownloader();
        mHostBean = new HostBean();
    }
    /**
     * mHostBean is assigned in the constructor, so the fallback branch returns a fresh bean whose
     * changes the manager never sees.
     */
    public HostBean getHostBean() {
        return mHostBean==null?new HostBean():mHostBean;
    }
    /**
     * Returns at once; the download runs asynchronously and dataListener then triggers the cache
     * read.
     */
    public void initHostConfig() {
        AppLog.d("开始下载host文件。。。"+getCacheFile(context));
        mHostDownloader.downloadFile(HostConstant.HOST_DOWNLOAD_URL, getCacheFile(context),
                dataListener, null);
    }
    
    /**
     * The same path is both the download target and the read source, so a file left from an
     * earlier run is parsed when the current download fails.
     */
    private File getCacheFile(Context context) {
        String path = StorageUtils.getCacheDirectory(context).getAbsolutePath()
                + File.separator + HostConstant.HOST_FILE_NAME;
        File file = new File(path);
        return file;
        
    }
    /**
     * Both outcomes go on to read the cache, so a failed download still uses a previously saved
     * file before falling back to defaults.
     */
    private ApiCallback<File> dataListener = new ApiCallback<File>() {
        
        @Override
        public void onSuccess(File file, Object cookie) {
            AppLog.d("下载文件成功：" + file.getAbsolutePath());
           readCacheHostCofingFile();
        }
        
        @Override
        public void onFailure(DownloadError error) {
            AppLog.d("下载文件失败！");
            readCacheHostCofingFile();
        }
    };
    /**
     * With no network and no earlier file, the else branch applies the defaults directly on the
     * callback's thread, not on a ParserThread.
     */
    final void readCacheHostCofingFile() {
        AppLog.d("开始读取缓存文件。。。");
        File file = getCacheFile(context);
        if (file!=null && file.exists()) {
            AppLog.d("缓存文件存在。。。");
            ParserThread parserThread = new ParserThread(file);
            parserThread.start();
        }else {
            AppLog.d("缓存文件不存在。。。");
            initDefaultHost();
        }
    } 
    
    private class ParserThread extends Thread {

        private File mFile;

        public ParserThread(File mFile) {
            super();
            this.mFile = mFile;
        }

        @Override
        public void run() {
            String contentStr = null;
            AppLog.d("。。。开始读取文件。。。");
            try {
                contentStr = HostConfigManager.this.readFile(mFile);
                AppLog.d("读取文件成功。。。");
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.d("读取文件出错。。");
                initDefaultHost();
                return;
            }
            AppLog.d("获取到的文件的内容："+contentStr);
            // readFile returns null for a zero-byte file, so an empty download lands here and gets
            // the defaults.
            if (TextUtils.isEmpty(contentStr)) {
                AppLog.d("读取的文件为空！");
                initDefaultHost();
                return;
            }
            try {
                // A key that is absent, or present but not an array, leaves that URL untouched;
                // for example, {"api_url":["a","b"]} sets only the API URL, to "a".
                JSONObject jsonObject = new JSONObject(contentStr);
                JSONArray apiUrl = getJSONArray(jsonObject,"api_url");
                if (apiUrl!=null && apiUrl.length() >0){
                    AppLog.d("设置的API URL..."+apiUrl.getString(0));
                    mHostBean.setApiUrl(apiUrl.getString(0));
                    ApiHosts.ApiConfig.apiUrl = apiUrl.getString(0);
                }
                JSONArray playUrl = getJSONArray(jsonObject,"play_url");
                if (playUrl !=null && playUrl.length() !=0) {
                   AppLog.d("设置的PLAY URL..."+playUrl.getString(0));
                   mHostBean.setPlayUrl(playUrl.getString(0));
                }
                JSONArray me2logUrl = getJSONArray(jsonObject,"me2log_url");
                if (me2logUrl !=null && me2logUrl.length() !=0) {
                    AppLog.d("设置的ME2 LOG URL..."+me2logUrl.getString(0));
                    mHostBean.setMe2log_url(me2logUrl.getString(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.d("解析文件出错");
                initDefaultHost();
            }
            AppLog.d("。。。读取文件结束。。。。");
        }

    }

    /**
     * Reads the whole file in 1024-byte chunks and decodes it with the platform default charset; a
     * zero-length file gives null rather than "".
     */
    private String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        out.close();
        byte[] content = out.toByteArray();
        return content != null && content.length > 0 ? new String(content) : null;
    }
    /**
     * Does not touch ApiHosts.ApiConfig.apiUrl, so a value written there by an earlier parse
     * stays.
     */
    private void initDefaultHost() {
        AppLog.d("初始化默认host...");
        //获取失败就初始化默认值
        mHostBean.setApiUrl(HostConstant.API_REQUEST_BASE_URL);
        mHostBean.setPlayUrl(HostConstant.PLAY_URL_REQUEST_BASE_URL);
        mHostBean.setMe2log_url(HostConstant.ME2_LOG_REQUEST_BASE_URL);
    }
    /**
     * Returns null both when the key is missing and when its value is not a JSON array; the
     * exception is only printed.
     */
    private static JSONArray getJSONArray(JSONObject jsonObject, String name) {
        JSONArray array = null;
        if (jsonObject != null && jsonObject.has(name)) {
            try {
                array = jsonObject.getJSONArray(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }
}
