/*
 * Builds the default parts for caching script files on disk. These are a hash-code based file name
 * generator and a disk cache that uses a main directory and a reserve directory.
 */
package com.prisarex.player.resolver.impl.lua;

import android.content.Context;

import com.prisarex.player.resolver.impl.lua.cache.DefaultDiskCache;
import com.prisarex.player.resolver.impl.lua.cache.LuaScriptDiskCache;
import com.prisarex.player.resolver.impl.lua.name.FileNameGenerator;
import com.prisarex.player.resolver.impl.lua.name.HashCodeFileNameGenerator;
import com.prisarex.player.resolver.impl.lua.utils.StorageUtils;

import java.io.File;

public class DefaultConfigurationFactory {

    public static FileNameGenerator createFileNameGenerator() {
        return new HashCodeFileNameGenerator();
    }

    public static LuaScriptDiskCache createDiskCache(Context context,
            FileNameGenerator diskCacheFileNameGenerator) {
    	
        // The reserve directory is made first; the main one is whatever
        // StorageUtils.getCacheDirectory(context) returns.
        File reserveCacheDir = createReserveDiskCacheDir(context);
        File individualCacheDir = StorageUtils
                .getCacheDirectory(context);
        LuaScriptDiskCache diskCache =  new DefaultDiskCache(individualCacheDir,
                reserveCacheDir, diskCacheFileNameGenerator);
        return diskCache;
    }

    private static File createReserveDiskCacheDir(Context context) {
        // Prefers a "lua-script" subfolder inside the cache directory. Because mkdir creates a
        // single level only, the folder is used only if it already exists or can be made there,
        // and otherwise the bare cache directory is returned.
        File cacheDir = StorageUtils
                .getCacheDirectory(context, false);
        File individualDir = new File(cacheDir, "lua-script");
        if (individualDir.exists()
                || individualDir.mkdir()) {
            cacheDir = individualDir;
        }
        return cacheDir;
    }
}
