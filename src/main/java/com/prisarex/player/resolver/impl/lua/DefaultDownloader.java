/*
 * Fetches Lua script content over HTTPS through HttpsUtils, either handing the open stream to the
 * caller or copying it into a local file. The file variant empties the target before writing. It
 * closes both streams in nested finally blocks, so the input is still closed if closing the output
 * throws.
 */
package com.prisarex.player.resolver.impl.lua;

import android.content.Context;

import com.prisarex.player.resolver.impl.lua.http.HttpsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultDownloader implements LuaScriptDownloader {

    protected static final int BUFFER_SIZE = 4096;
    private HttpsUtils httpsUtils;

    public DefaultDownloader(Context context) {
    	
    	httpsUtils = new HttpsUtils();
    	
    }

    @Override
    public void download(String url, File file) throws Exception {

        InputStream in = null;
        OutputStream os = null;
        try {
            in = httpsUtils.openContent(url);
            // A missing file is created here, while an existing one is deleted and then recreated
            // by the next check, so the copy always starts from an empty file.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            os = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // Copies in chunks of up to BUFFER_SIZE bytes until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();

        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }
    
    @Override
    public InputStream download(String url) throws Exception {
    	
    	// The caller owns the returned stream and is responsible for closing it.
    	return httpsUtils.openContent(url);
    	
    }

}
