/*
 * Stores downloaded lua scripts as files named only from the bean's luaUrl, so source and htmlUrl
 * never change which file a bean maps to. Every lookup goes through getFile, which may create the
 * directory; save writes into a temporary sibling file and renames it into place only after a
 * complete copy, so the final name never holds a half-written script.
 */
package com.cyveto.fengmi.lua.cache;

import com.cyveto.fengmi.lua.bean.ParserDataBean;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * lua脚本的磁盘缓存：文件以脚本地址经命名规则得到的名字存放在缓存目录中，
 * 缓存目录不可写时使用备用目录；保存先写临时文件，完成后改名。
 */
public abstract class BaseDiscCache implements LuaScriptDiskCache {
    private static final String TEMP_SUFFIX = ".tmp";

    protected final File cacheDir;
    protected final File reserveCacheDir;
    protected final FileNameGenerator fileNameGenerator;

    public BaseDiscCache(File cacheDir) {
        this(cacheDir, null);
    }

    public BaseDiscCache(File cacheDir, File reserveCacheDir) {
        this(cacheDir, reserveCacheDir, new HashCodeFileNameGenerator());
    }

    public BaseDiscCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File getDirectory() {
        return cacheDir;
    }

    @Override
    public File get(ParserDataBean dataBean) {
        // Returns the path whether or not the file exists, so callers must check exists
        // themselves; the call may also create the cache directory.
        return getFile(dataBean);
    }

    @Override
    public boolean save(ParserDataBean dataBean, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        File file = getFile(dataBean);
        File tmpFile = new File(file.getAbsolutePath() + TEMP_SUFFIX);
        boolean loaded = false;
        try {
            OutputStream os = new FileOutputStream(tmpFile);
            try {
                loaded = IoUtils.copyStream(imageStream, os, listener);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            IoUtils.closeSilently(imageStream);
            // The rename runs after both streams are closed; a failed rename counts as a failed
            // save, and every failed save deletes the temporary file.
            if (loaded && !tmpFile.renameTo(file)) loaded = false;
            if (!loaded) tmpFile.delete();
        }
        return loaded;
    }

    @Override
    public boolean remove(ParserDataBean dataBean) {
        return getFile(dataBean).delete();
    }

    @Override
    public void close() {
    }

    @Override
    public void clear() {
        // Only top-level entries of cacheDir are deleted; files saved under reserveCacheDir stay.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }

    protected File getFile(ParserDataBean dataBean) {
        String fileName = fileNameGenerator.generate(dataBean.getLuaUrl());
        File dir = cacheDir;
        // reserveCacheDir is used only when cacheDir is missing and can't be created while the
        // reserve exists or can be made; otherwise the path stays in cacheDir.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, fileName);
    }
}
