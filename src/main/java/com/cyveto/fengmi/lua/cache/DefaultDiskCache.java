/*
 * Concrete LuaScriptDiskCache that passes directories and an optional file namer straight to
 * BaseDiscCache, adding no behaviour.
 */
package com.cyveto.fengmi.lua.cache;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class DefaultDiskCache extends BaseDiscCache {

    public DefaultDiskCache(File cacheDir) {
        super(cacheDir);
    }

    public DefaultDiskCache(File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    /**
     * This is the form DefaultConfigurationFactory uses, with a reserve directory and a namer.
     */
    public DefaultDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }

}
