/*
 * Fetches a script through HttpsUtils, either returning the raw stream or copying it into a file.
 * The file variant first replaces any existing file, then copies the content in fixed-size chunks
 * and always closes the output stream.
 */
package com.cyveto.fengmi.lua;

import android.content.Context;

import com.cyveto.fengmi.lua.http.HttpsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * lua脚本默认的下载类
 *
 */
public class DefaultDownloader implements LuaScriptDownloader {
	private HttpsUtils httpsUtils;
    /** {@value} */
    protected static final int BUFFER_SIZE = 4096;
    /**
     * 创建默认的下载器
     * @param context 上下文
     */
    public DefaultDownloader(Context context) {
    	httpsUtils = new HttpsUtils();
	}

    @Override
    public void download(String url, File targetFile) throws Exception{
        FileOutputStream os = null;
        try {
            InputStream is = httpsUtils.openContent(url);
            if (!targetFile.exists()) {
				targetFile.createNewFile();
			}else{
				targetFile.delete();
			}
            // If the file existed, it was just deleted, so this second check recreates it; either
            // way, writing starts from an existing, empty file.
            if (!targetFile.exists()) {
            	targetFile.createNewFile();
			}
            os = new FileOutputStream(targetFile);
            byte[] buf = new byte[BUFFER_SIZE];
            int read;
            // read returns -1 only at end of stream, and only the bytes actually read are written,
            // so a final chunk of 100 bytes writes 100 bytes, not 4096.
            while ((read = is.read(buf)) != -1) {
                os.write(buf, 0, read);
            }
            os.flush();
        } finally {
        	if (os != null) {
        		os.close();
        	}
        }
    }
    @Override
    public InputStream download(String url) throws Exception {
    	return httpsUtils.openContent(url);
    }
}
