/*
 * A process-wide singleton that resolves a play URL by running a remotely hosted Lua script
 * against a page URL. Callers go through getInstance, then init with a configuration that supplies
 * the downloader and disk cache, then initParserData, then startParse. startParse looks the script
 * up in the disk cache keyed by the ParserDataBean and downloads and caches it on a miss. It then
 * runs the script in a fresh LuaScriptCaller. When the script fails, its cached copy is removed so
 * the next parse downloads it again. Failures are logged and returned as null.
 */
package com.prisarex.player.resolver.impl.lua;

import android.content.Context;
import android.text.TextUtils;

import com.prisarex.player.resolver.impl.lua.bean.ParserDataBean;
import com.prisarex.player.resolver.impl.lua.cache.LuaScriptDiskCache;
import com.prisarex.player.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.keplerproject.luajava.LuaException;

public class LuaParserManager {

    public static final String TAG = "LuaParser";
    private LuaParserConfiguration configuration;
    private LuaScriptDownloader downloader;
    private LuaScriptDiskCache diskCache;
    private static LuaParserManager instance;
    private Context mContext;
    private ParserDataBean mParserDataBean;

    /**
     * Only the first Context is kept; later calls return the same instance whatever context they
     * pass.
     */
    public synchronized static LuaParserManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new LuaParserManager(mContext);
        }
        return instance;
    }

    private LuaParserManager(Context mContext) {
        this.mContext = mContext;
    }

    public synchronized void init(LuaParserConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException(
                    "LuaParserManager need configuration before using");
        }

        // The first configuration stays recorded for isInited, but downloader and diskCache are
        // replaced on every call.
        if (this.configuration == null) {
            this.configuration = configuration;
        }
        
        downloader = configuration.mLuaScriptDownloader;
        diskCache = configuration.mLuaScriptDiskCache;
    }

    public boolean isInited() {
        return this.configuration != null;
    }

    private void checkConfiguration() {
        if (!isInited()) {
            throw new IllegalStateException(
                    "LuaParserManager need configuration before using");
        }
    }

    public void initParserData(ParserDataBean parserDataBean) {
        Logger.d("初始化lua解析数据："+parserDataBean);
        // The bean is stored before validation, so an invalid bean still replaces the previous one
        // before the exception is thrown.
        mParserDataBean = parserDataBean;
        
        if (mParserDataBean == null ||
        		TextUtils.isEmpty(mParserDataBean.getHtmlUrl()) ||
        		TextUtils.isEmpty(mParserDataBean.getLuaUrl()) ||
        		TextUtils.isEmpty(mParserDataBean.getSource()) ) {
            throw new IllegalStateException("arguments source,htmlUrl,luaUrl can not be null");
        }
    }

    /**
     * Returns null when the download or save fails, when the script throws, or when it reports no
     * success.
     */
    public String startParse() {
        Logger.d("luascript start parse ...");
        
        checkConfiguration();
        
        String result = null;
        ParserDataBean parserDataBean = mParserDataBean;
        Logger.d("parse arguments:" + parserDataBean);
        File file = diskCache.get(parserDataBean);
        Logger.d("get lua script from cache:" + file);

        // A null result or a file deleted from disk both count as a cache miss.
        if (file == null || !file.exists()) {
            Logger.d("cache file not exist, start download lua script from server");
            try {
                
                InputStream in = downloader.download(parserDataBean.getLuaUrl());
                diskCache.save(parserDataBean, in, null);
                Logger.d("download lua script success, then saved in cache");
                // pick up the freshly saved script
                file = diskCache.get(parserDataBean);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download returns null and leaves the cache untouched.
                return result;
            }
        }

        try {
            Logger.d("call lua to process script");
            result = processLua(file, parserDataBean.getHtmlUrl());
            Logger.d("parser result:"+result);
        } catch (Exception e) {
            Logger.d("catch exception"+e);
            // Dropping the cached script makes the next startParse call fetch it from the server
            // again.
            diskCache.remove(parserDataBean);
            Logger.d("remove cache file");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each call builds a new LuaScriptCaller, whose LuaState is closed after the call, so parses
     * share no Lua state.
     */
    public String processLua(File file, String htmlUrl) throws IOException, LuaException {
        // This exception is caught by startParse like any other script failure.
        if (file == null) {
            throw new IllegalStateException("lua script file is null");
        }
        Logger.d("lua file not null");
        LuaScriptCaller caller = new LuaScriptCaller(mContext);
        String result = caller.call(file, htmlUrl);
        return result;
    }

}
