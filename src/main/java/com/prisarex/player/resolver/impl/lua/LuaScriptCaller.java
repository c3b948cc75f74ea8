/*
 * Runs one Lua script file in a LuaState and calls its global GetPlayUrl with a URL. The
 * constructor creates the state and every call closes it, so call rebuilds the state when it finds
 * it closed.
 */
package com.prisarex.player.resolver.impl.lua;

import android.content.Context;

import com.prirofen.lib.lua.LuaAndroid;
import com.prisarex.player.utils.Logger;

import java.io.File;
import java.io.IOException;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class LuaScriptCaller {

    Context context;
    private LuaState LuaState;
    private LuaAndroid lua;

    public LuaScriptCaller(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        LuaState = LuaStateFactory.newLuaState();
        lua = new LuaAndroid(context, LuaState);
        lua.init();
    }

    /**
     * If GetPlayUrl returns (true, "u"), the result is "u". If it returns (false, …) or pcall is
     * non-zero, the result is null.
     */
    public String call(File file, String url) throws IOException, LuaException {

        if (LuaState.isClosed()) {
            init();
        }
        try {
            int rs = lua.exeFile(file);
            Logger.d("lua exefile code :"+rs);
            String result = null;
            LuaState.getGlobal("GetPlayUrl");
            LuaState.pushObjectValue(url);
            // One argument and two expected results, with no error handler; zero means the call
            // succeeded.
            rs = LuaState.pcall(1, 2, 0);
            Logger.d("lua error code :" + rs);
            if (rs == 0) {
                boolean error = LuaState.toBoolean(1);
                result = LuaState.toString(2);
                Logger.d("LuaState.toBoolean:" + error + "  LuaState.toString:" + result);
                if (error) {
                    return result;
                }
            }
            LuaState.pop(2);
            return null;
        } finally {
            // Runs even when execution throws, so the native state is always released.
            LuaState.close();
        }
    }

}
