package com.cyveto.fengmi.lua.cache;

import com.cyveto.fengmi.lua.bean.ParserDataBean;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * lua 脚本缓存接口
 * 
 *
 */
public interface LuaScriptDiscCacheAware {

	/**
	 * 获取lua脚本的缓存目录
	 */
	File getDirectory();

	/**
	 * 根据ParserDataBean实体类获取目标文件在Disk的路径，如果不存在返回空。
	 * @param dataBean 参数
	 * @return 存储路径
	 */
	File get(ParserDataBean dataBean);

	/**
	 * 将目标文件保存到Disk中
	 * 如果根据ParserDataBean获得的路径已存在，则会覆盖。
	 * 
	 * @param dataBean
	 *            用以获取路径的参数
	 * @param imageStream
	 *            要保存的文件流
	 * @param listener
	 *            拷贝文件流的监听器
	 * @return 是否保存成功
	 * @throws IOException
	 *             如果拷贝文件错误
	 */
	boolean save(ParserDataBean dataBean, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	/**
	 * 根据ParserDataBean实体类，从缓存中根据命名规则移除文件。
	 * 
	 * @param dataBean
	 *            用以获取路径的参数
	 * @return 是否删除成功
	 */
	boolean remove(ParserDataBean dataBean);

	/**
	 * 关闭缓存，释放资源
	 */
	void close();

	/**
	 * 清空缓存
	 */
	void clear();

}
