/*
 * Fetches a Lua script by URL, either into a file or as a stream.
 */
package com.prisarex.player.resolver.impl.lua;

import java.io.File;
import java.io.InputStream;

public interface LuaScriptDownloader {
	
	void download(String url,File targetFile) throws Exception;
	
	InputStream download(String url) throws Exception;

}
