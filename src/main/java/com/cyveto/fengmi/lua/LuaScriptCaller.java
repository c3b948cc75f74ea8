/*
 * Runs a downloaded lua script in a single LuaState created at construction and calls the script's
 * GetPlayUrl function with a page URL. It returns the parsed string only when the script reports
 * success, and null otherwise.
 */
package com.cyveto.fengmi.lua;

import android.content.Context;

import com.veltetia.util.Debug;
import com.prirofen.lib.lua.LuaAndroid;

import java.io.File;
import java.io.IOException;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * 用来调用lua脚本函数
 * 
 *
 */
public class LuaScriptCaller {

	/**
	 * The field has the same name as its type, so in expressions such as LuaState.getGlobal the
	 * name resolves to this field, not the class.
	 */
	private LuaState LuaState;
	private LuaAndroid lua;
	Context context;

	public LuaScriptCaller(Context context) {
		this.context = context;
		init();
	}

	// 初始化lua解析脚本
	private void init() {
		LuaState = LuaStateFactory.newLuaState();
		lua = new LuaAndroid(context, LuaState);
		lua.init();
	}

	public String call(File file, String htmlUrl) throws IOException, LuaException {
		// 执行下载回来的本地文件
		int exeFile = lua.exeFile(file);
		Debug.d("lua exefile code :" + exeFile);
		LuaState.getGlobal("GetPlayUrl"); // 获取方法

		LuaState.pushObjectValue(htmlUrl); // 将htmlURL压入

		// The call passes one argument, expects two results and uses no error handler, and rc 0
		// means the function returned normally.
		int rc = LuaState.pcall(1, 2, 0); // 调用执行
		Debug.d("lua error code :" + rc);
		if (rc == 0) {
			boolean result = LuaState.toBoolean(1); // 获取结果

			String params = LuaState.toString(2); // 获取解析结果信息

			Debug.d("LuaState.toBoolean:"+result+"  LuaState.toString:"+params);

			if (result) {
				return params;
			}
			
		}
		LuaState.pop(2);
		return null;
	}
}
