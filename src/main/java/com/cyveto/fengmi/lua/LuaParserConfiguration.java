/*
 * Holds the context, script downloader and script disk cache that the lua parser uses, and is
 * built only through Builder. Callers may set a downloader, a cache or a file namer, then build
 * fills whatever is still null with defaults before the private constructor copies the builder's
 * fields. The two boolean flags record which parts the caller supplied instead of the defaults.
 */
package com.cyveto.fengmi.lua;

import android.content.Context;

import com.cyveto.fengmi.lua.cache.LuaScriptDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * lua解析的配置类
 * 
 */
public final class LuaParserConfiguration {
	/**
	 * 获取上下文
	 */
	public Context context;
	/**
	 * lua脚本下载器
	 */
	public LuaScriptDownloader mLuaScriptDownloader;
	/**
	 * lua脚本缓存类
	 */
	public LuaScriptDiskCache mLuaScriptDiskCache;
	/**
	 * 是否使用自定义下载器
	 */
	public boolean customDownloader = false;
	/**
	 * Copied from the builder, which sets it true when a disk cache was supplied instead of the
	 * default one.
	 */
	public boolean customDiskCache = false;

	private LuaParserConfiguration(final Builder builder) {
		context = builder.context;
		customDownloader = builder.customDownloader;
		customDiskCache = builder.customDiskCache;
		mLuaScriptDownloader = builder.mLuaScriptDownloader;
		mLuaScriptDiskCache = builder.mLuaScriptDiskCache;
	}

	/**
	 * 创建一个默认的配置类，设置上下文和一些默认配置
	 * @param context 上下文
	 * @return 配置
	 */
	public static LuaParserConfiguration createDefault(Context context) {
		// No downloader or cache is configured here, so build creates both from the defaults.
		return new Builder(context).build();
	}

	/**
	 * lua解析配置类 Builder
	 *
	 */
	public static class Builder {

		private Context context;

		private boolean customDownloader = false;
		/**
		 * 是否使用自定义缓存器
		 */
		public boolean customDiskCache = false;
		private LuaScriptDownloader mLuaScriptDownloader;
		private LuaScriptDiskCache mLuaScriptDiskCache;
		private FileNameGenerator diskCacheFileNameGenerator;

		/**
		 * 创建配置类 Builder
		 * @param context 上下文
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 创建配置类
		 * @return 配置类
		 */
		public LuaParserConfiguration build() {
			initEmptyFieldsWithDefaultValues();
			return new LuaParserConfiguration(this);
		}

		/**
		 * 配置lua脚本下载器
		 * @param mLuaScriptDownloader
		 * @return
		 */
		public Builder configLuaDownloader(LuaScriptDownloader mLuaScriptDownloader) {
			this.mLuaScriptDownloader = mLuaScriptDownloader;
			return this;
		}

		/**
		 * 配置lua 脚本缓存类
		 * @param mLuaScriptDiskCache
		 * @return
		 */
		public Builder configLuaDiskCache(LuaScriptDiskCache mLuaScriptDiskCache) {
			this.mLuaScriptDiskCache = mLuaScriptDiskCache;
			return this;
		}

		/**
		 * 配置lua 文件命名方式
		 * 如果自定义了缓存器，则无需单独设置该命名生成器，因为该命名生成器已包含在缓存器中。
		 * @param generator
		 * @return
		 */
		public Builder diskCacheFileNameGenerator(FileNameGenerator generator){
			this.diskCacheFileNameGenerator = generator;
			return this;
		}

		/**
		 * Runs before the constructor copy, so the built configuration always has a downloader and
		 * a cache. The file namer matters only when no cache was given: for example,
		 * configLuaDiskCache(myCache) plus diskCacheFileNameGenerator(gen) leaves gen unused and
		 * sets customDiskCache.
		 */
		private void initEmptyFieldsWithDefaultValues() {
			if (mLuaScriptDownloader == null) {
				mLuaScriptDownloader = new DefaultDownloader(context);
			} else {
				customDownloader = true;
			}
			if (mLuaScriptDiskCache == null) {
				if (diskCacheFileNameGenerator == null) {
					diskCacheFileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator();
				}
				mLuaScriptDiskCache = DefaultConfigurationFactory.createDiskCache(context, diskCacheFileNameGenerator);
			} else {
				customDiskCache = true;
			}
		}
	}
}
