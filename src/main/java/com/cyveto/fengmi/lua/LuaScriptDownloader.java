package com.cyveto.fengmi.lua;

import java.io.File;
import java.io.InputStream;

/**
 * lua脚本下载器
 * 
 */
public interface LuaScriptDownloader {
	/**
	 * 从网络链接中获取lua脚本 
	 * @param luaScriptUrl lua脚本的下载路径
	 * @return 处理完后的输入类 
	 * @throws Exception
	 */
	public InputStream download(String luaScriptUrl) throws Exception;
	/**
	 * 从网络链接中获取lua脚本
	 * @param luaScriptUrl lua脚本的下载路径
	 * @param targetFile 文件存储位置
	 * @throws Exception
	 */
	public void download(String luaScriptUrl,File targetFile) throws Exception;
}
