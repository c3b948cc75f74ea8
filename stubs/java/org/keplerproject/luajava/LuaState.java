// Stand-in for LuaJava's LuaState (not served): the Lua 5.1 stack calls the project makes, handed on
// to luaj (org.luaj:luaj-jse) globals; a Java function called from Lua sees its own frame (itself, then
// its arguments). Lua 5.1 names package.searchers package.loaders, so openLibs sets that name too.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

public class LuaState {
    private Globals globals = new Globals();
    private List<LuaValue> stack = new ArrayList<>();

    public void openLibs() {
        globals = JsePlatform.standardGlobals();
        LuaValue pkg = globals.get("package");
        pkg.set("loaders", pkg.get("searchers"));
    }

    private LuaValue value(int index) {
        // Pseudo-indices such as LUA_GLOBALSINDEX give NONE here, whereas Lua reaches the globals
        // or registry through them.
        int i = index > 0 ? index - 1 : stack.size() + index;
        return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NONE;
    }

    private void push(LuaValue v) {
        stack.add(v);
    }

    private LuaValue popValue() {
        return stack.remove(stack.size() - 1);
    }

    public int getTop() {
        return stack.size();
    }

    public void pop(int n) {
        for (int i = 0; i < n && !stack.isEmpty(); i++) popValue();
    }

    public int type(int index) {
        return value(index).type();
    }

    public String typeName(int type) {
        return type < 0 ? "no value" : LuaValue.TYPE_NAMES[type];
    }

    public boolean toBoolean(int index) {
        return value(index).toboolean();
    }

    public String toString(int index) {
        LuaValue v = value(index);
        return v.isstring() ? v.tojstring() : null;
    }

    public Object toJavaObject(int index) {
        LuaValue v = value(index);
        return v.isuserdata() ? v.touserdata() : CoerceLuaToJava.coerce(v, Object.class);
    }

    public void pushString(String s) {
        push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    public void pushJavaObject(Object o) {
        push(LuaValue.userdataOf(o));
    }

    public void pushObjectValue(Object o) {
        if (o == null) push(LuaValue.NIL);
        else if (o instanceof String) push(LuaValue.valueOf((String) o));
        else if (o instanceof Boolean) push(LuaValue.valueOf((Boolean) o));
        else if (o instanceof Number) push(LuaValue.valueOf(((Number) o).doubleValue()));
        else pushJavaObject(o);
    }

    public void pushJavaFunction(JavaFunction f) {
        push(f.function);
    }

    public void getGlobal(String name) {
        push(globals.get(name));
    }

    public void setGlobal(String name) {
        globals.set(name, popValue());
    }

    public void getField(int index, String key) {
        push(value(index).get(key));
    }

    public void setField(int index, String key) {
        LuaValue table = value(index);
        table.set(key, popValue());
    }

    public void rawSetI(int index, int n) {
        LuaValue table = value(index);
        table.rawset(n, popValue());
    }

    /** Length of a string or table; 0 for other values, as in Lua 5.1. */
    public int objLen(int index) {
        LuaValue v = value(index);
        return v.istable() || v.isstring() ? v.len().toint() : 0;
    }

    public void concat(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = -n; i < 0; i++) s.append(value(i).tojstring());
        pop(n);
        pushString(s.toString());
    }

    /** Loads a chunk and pushes it; on a syntax error pushes the message and returns 3. */
    public int LloadBuffer(byte[] buffer, String name) {
        try {
            push(globals.load(new String(buffer), name));
            return 0;
        } catch (LuaError e) {
            pushString(e.getMessage());
            return 3;
        }
    }

    /** Runs a string of Lua; on an error pushes the message and returns 1. */
    public int LdoString(String chunk) {
        try {
            globals.load(chunk).call();
            return 0;
        } catch (LuaError e) {
            pushString(e.getMessage());
            return 1;
        }
    }

    /** Calls the function below the top nargs values, leaving nresults results; 2 on a runtime error. */
    public int pcall(int nargs, int nresults, int errfunc) {
        // errfunc is ignored, and nresults of -1 (LUA_MULTRET) pushes nothing, unlike Lua, which
        // runs the handler on error and keeps every result.
        LuaValue[] args = new LuaValue[nargs];
        for (int i = nargs - 1; i >= 0; i--) args[i] = popValue();
        LuaValue f = popValue();
        try {
            Varargs r = f.invoke(LuaValue.varargsOf(args));
            for (int i = 1; i <= nresults; i++) push(r.arg(i));
            return 0;
        } catch (LuaError e) {
            pushString(e.getMessage());
            return 2;
        }
    }

    /** Runs a Java function on a frame of its own: the function itself, then its arguments. */
    Varargs call(JavaFunction f, Varargs args) {
        List<LuaValue> caller = stack;
        stack = new ArrayList<>();
        push(f.function);
        for (int i = 1; i <= args.narg(); i++) push(args.arg(i));
        try {
            int n = f.execute();
            LuaValue[] results = stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[0]);
            return LuaValue.varargsOf(results);
        } catch (LuaException e) {
            throw new LuaError(e.getMessage());
        } finally {
            stack = caller;
        }
    }
}
