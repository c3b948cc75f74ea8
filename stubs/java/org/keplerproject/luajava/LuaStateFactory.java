// Stand-in for LuaJava's LuaStateFactory (not served): makes a LuaState over luaj.
package org.keplerproject.luajava;

public class LuaStateFactory {
    public static LuaState newLuaState() {
        return new LuaState();
    }
}
