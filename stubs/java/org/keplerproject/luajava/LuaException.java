// Stand-in for LuaJava's LuaException (not served).
package org.keplerproject.luajava;

public class LuaException extends Exception {
    public LuaException(String message) {
        super(message);
    }
}
