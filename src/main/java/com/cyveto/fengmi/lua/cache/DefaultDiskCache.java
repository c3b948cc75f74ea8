package com.cyveto.fengmi.lua.cache;

import com.cyveto.fengmi.lua.name.FileNameGenerator;

import java.io.File;

public class DefaultDiskCache extends BaseDiscCache {

    public DefaultDiskCache(File cacheDir) {
        super(cacheDir);
    }

    public DefaultDiskCache(File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    public DefaultDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }

}
