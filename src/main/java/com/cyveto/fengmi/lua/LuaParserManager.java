/*
 * Process-wide singleton that runs a Lua script against a page URL. Callers must call init with a
 * configuration, then initParserData, then startParse. startParse looks the script up in the disk
 * cache, downloads and saves it when it is missing, then runs it through LuaScriptCaller. A script
 * that fails to run is evicted from the cache, and any failure returns null rather than throwing.
 */
package com.cyveto.fengmi.lua;

import android.content.Context;
import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.lua.bean.ParserDataBean;
import com.cyveto.fengmi.lua.cache.LuaScriptDiskCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.keplerproject.luajava.LuaException;

/**
 * lua脚本解析器类
 * 
 */
public class LuaParserManager {

	public static final String TAG = "LuaParser";
	
	private static LuaParserManager instance;

	private LuaParserConfiguration configuration;

	private LuaScriptDiskCache diskCache;

	private LuaScriptDownloader downloader;

	private ParserDataBean mParserDataBean;

	private Context mContext;

	private LuaParserManager(Context context) {
		mContext = context;
	}

	/**
	 * 获取实例 单例模式获取lua解析类
	 * @param context 上下文
	 * @return lua解析类
	 */
	public synchronized static LuaParserManager getInstance(Context context) {
		// The first context passed is kept, and later calls get the same instance whatever context
		// they pass.
		if (null == instance) {
			instance = new LuaParserManager(context);
		}
		return instance;
	}

	/**
	 * 初始化
	 * @param configuration 配置
	 */
	public synchronized void init(LuaParserConfiguration configuration) {
		if (null == configuration) {
			throw new IllegalArgumentException("LuaParserManager need configuration before using");
		}
		// Only the first configuration is stored, yet the downloader and cache are taken from
		// every configuration passed, so a later init swaps them while isInited still reflects the
		// first one.
		if (null == this.configuration) {
			this.configuration = configuration;
		}
		downloader = configuration.mLuaScriptDownloader;
		diskCache = configuration.mLuaScriptDiskCache;
	}

	/****
	 * 是否初始化
	 * @return true 已初始化
	 */
	public boolean isInited() {
		return this.configuration != null;
	}

	private void checkConfiguration() {
		if (!isInited()) {
			throw new IllegalStateException("LuaParserManager need configuration before using");
		}
	}

	/**
	 * 初始化数据，在解析前调用
	 * @param dataBean 参数实体
	 */
	public void initParserData(ParserDataBean dataBean) {
		Debug.d("初始化lua解析数据：" + dataBean );
		mParserDataBean = dataBean;
		// The field is assigned before validation, so an invalid bean still replaces the previous
		// one before the exception is thrown.
		if (mParserDataBean == null
				|| TextUtils.isEmpty(mParserDataBean
						.getHtmlUrl())
				|| TextUtils
						.isEmpty(mParserDataBean
								.getLuaUrl())
				|| TextUtils.isEmpty(mParserDataBean
						.getSource())) {
			throw new IllegalStateException(
					"arguments source,htmlUrl,luaUrl can not be null");
		}
	}

	/**
	 * 开始lua解析
	 * @return 解析结果
	 */
	public String startParse() {
		Debug.d("luascript start parse ...");
		// initParserData must already have stored a valid bean, because it is read here without a
		// check.
		checkConfiguration();
		ParserDataBean parserDataBean = mParserDataBean;
		Debug.d("parse arguments:"+ parserDataBean);
		File targetFile = diskCache.get(parserDataBean);//根据传入的ParserDataBean在磁盘中搜索目标文件
		Debug.d("get lua script from cache:"+targetFile);
        if (targetFile==null || !targetFile.exists()) {
        	Debug.d("cache file not exist, start download lua script from server");
        	InputStream is;
			try {
				is = downloader.download(parserDataBean.getLuaUrl());//从网络中下载lua脚本
				// The stream is handed to the cache with a null third argument, and the cache is
				// queried again so targetFile points at the saved copy.
				diskCache.save(parserDataBean, is,null);
				Debug.d("download lua script success, then saved in cache");
				targetFile = diskCache.get(parserDataBean);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
		try {
			Debug.d("call lua to process script");
			String result = processLua(targetFile, parserDataBean.getHtmlUrl());
			Debug.d("parser result:"+result);
			return result;
		} catch (Exception e) {
			Debug.d("catch exception"+e);
			diskCache.remove(parserDataBean);
			Debug.d("remove cache file");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 交给lua进行脚本解析
	 * @param file 脚本文件
	 * @param htmlUrl 参数
	 * @return lua解析结果
	 * @throws IOException
	 * @throws LuaException
	 */
	public String processLua(File file, String htmlUrl) throws IOException, LuaException {
		// A null file, for example when the cache still returns nothing after saving, raises
		// IllegalStateException; startParse catches this, evicts the entry and returns null.
		if (file == null) {
			throw new IllegalStateException("lua script file is null");
		}
		Debug.d("lua file not null");
		// A fresh LuaScriptCaller is built for each call, using the stored context.
		LuaScriptCaller lua = new LuaScriptCaller(mContext);
		String result = lua.call(file,htmlUrl);
		return result;
	}

}
