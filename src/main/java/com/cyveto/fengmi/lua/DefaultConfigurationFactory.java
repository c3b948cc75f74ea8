/*
 * Builds the default parts a lua parser configuration falls back on: a hash-code file namer and a
 * disk cache. createDiskCache pairs the app cache directory, as primary, with a lua-script
 * subfolder of the internal cache, as reserve, and passes both with the namer to DefaultDiskCache.
 */
package com.cyveto.fengmi.lua;

import android.content.Context;

import com.cyveto.fengmi.lua.cache.DefaultDiskCache;
import com.cyveto.fengmi.lua.cache.LuaScriptDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 创建默认的lua脚本缓存目录和文件命名规则
 *
 */
public class DefaultConfigurationFactory {

    public static FileNameGenerator createFileNameGenerator() {
        return new HashCodeFileNameGenerator();
    }

    public static LuaScriptDiskCache createDiskCache(Context context, FileNameGenerator diskCacheFileNameGenerator) {
        File reserveCacheDir = createReserveDiskCacheDir(context);
        File cacheDir = StorageUtils.getCacheDirectory(context);
        LuaScriptDiskCache diskCache = new DefaultDiskCache(cacheDir, reserveCacheDir, diskCacheFileNameGenerator);
        return diskCache;
    }

    private static File createReserveDiskCacheDir(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context, false);
        File individualDir = new File(cacheDir, "lua-script");
        // mkdir runs only when the folder is missing, and if it fails the reserve is the plain
        // cache directory itself.
        if (individualDir.exists() || individualDir.mkdir()) {
            cacheDir = individualDir;
        }
        return cacheDir;
    }
}
