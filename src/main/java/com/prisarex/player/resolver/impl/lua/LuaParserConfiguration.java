/*
 * Holds the Lua script downloader and disk cache that LuaParserManager uses, assembled through a
 * builder that supplies defaults. build() first replaces an unset downloader with a
 * DefaultDownloader. It replaces an unset disk cache with one from DefaultConfigurationFactory,
 * using the given file name generator or a default one. Only then does it copy the builder's
 * fields into the configuration. The builder's custom flags record which components the caller
 * supplied.
 */
package com.prisarex.player.resolver.impl.lua;

import android.content.Context;

import com.prisarex.player.resolver.impl.lua.cache.LuaScriptDiskCache;
import com.prisarex.player.resolver.impl.lua.name.FileNameGenerator;

public final class LuaParserConfiguration {

    public Context context;
    public boolean customDownloader = false;
    public boolean customDiskCache = false;
    public LuaScriptDownloader mLuaScriptDownloader;
    public LuaScriptDiskCache mLuaScriptDiskCache;

    /**
     * Reached only through Builder.build, after defaults are filled, so both component fields are
     * non-null here.
     */
    private LuaParserConfiguration(Builder builder) {
        context = builder.context;
        customDownloader = builder.customDownloader;
        mLuaScriptDownloader = builder.mLuaScriptDownloader;
        mLuaScriptDiskCache = builder.mLuaScriptDiskCache;
    }

    public static class Builder {

        private Context context;
        private LuaScriptDownloader mLuaScriptDownloader;
        private LuaScriptDiskCache mLuaScriptDiskCache;
        /**
         * Consulted only when no disk cache is supplied, and ignored if one is.
         */
        private FileNameGenerator diskCacheFileNameGenerator;
        private boolean customDownloader = false;
        public boolean customDiskCache = false;

        public Builder(Context context) {
            this.context = context;
        }

        public LuaParserConfiguration build() {
            // This must run before the constructor, which copies the builder's fields exactly as
            // they stand.
            initEmptyFieldsWithDefaultValues();
            return new LuaParserConfiguration(this);
        }

        public Builder configLuaDownloader(LuaScriptDownloader luaScriptDownloader) {
            this.mLuaScriptDownloader = luaScriptDownloader;
            return Builder.this;
        }

        public Builder configLuaDiskCache(LuaScriptDiskCache luaScriptDiskCache) {
            this.mLuaScriptDiskCache = luaScriptDiskCache;
            return Builder.this;
        }

        public Builder diskCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.diskCacheFileNameGenerator = fileNameGenerator;
            return Builder.this;
        }

        private void initEmptyFieldsWithDefaultValues() {

            // For example, build() with no configLuaDownloader call yields a DefaultDownloader and
            // leaves customDownloader false.
            if (mLuaScriptDownloader == null) {
                mLuaScriptDownloader = new DefaultDownloader(context);
            } else {
                customDownloader = true;
            }

            if (mLuaScriptDiskCache == null) {

                // A generator passed alongside a custom disk cache is never used, because this
                // branch is skipped.
                if (diskCacheFileNameGenerator == null) {
                    diskCacheFileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator();
                }
                mLuaScriptDiskCache = DefaultConfigurationFactory.createDiskCache(context,
                        diskCacheFileNameGenerator);
            } else {
                customDiskCache = true;
            }

            
        }

    }

    /**
     * Equivalent to a builder with nothing set, so every component takes its default.
     */
    public static LuaParserConfiguration createDefault(Context context) {
        return new Builder(context).build();
    }

}
