package com.cyveto.fengmi.lua.cache;

/**
 * 定义一个lua脚本的文件缓存类 Disk Cache for lua
 * 
 *
 */
public interface LuaScriptDiskCache extends LuaScriptDiscCacheAware{
   
}
