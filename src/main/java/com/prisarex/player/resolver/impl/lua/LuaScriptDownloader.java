package com.prisarex.player.resolver.impl.lua;

import java.io.File;
import java.io.InputStream;

/**
 * Either writes the URL's content to a file or hands back an open stream for the caller to close.
 */
public interface LuaScriptDownloader {
	
	void dowload(String url,File targetFile) throws Exception;
	
	InputStream dowload(String url) throws Exception;

}
