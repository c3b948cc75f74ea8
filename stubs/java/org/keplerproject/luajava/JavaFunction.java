// Stand-in for LuaJava's JavaFunction (not served): a Java function Lua can call; execute() reads its
// arguments from index 2 of L's stack and returns how many results it pushed.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public abstract class JavaFunction {
    protected LuaState L;
    final LuaValue function = new VarArgFunction() {
        @Override
        public Varargs invoke(Varargs args) {
            return L.call(JavaFunction.this, args);
        }
    };

    public JavaFunction(LuaState L) {
        this.L = L;
    }

    public abstract int execute() throws LuaException;

    public void register(String name) throws LuaException {
        L.pushJavaFunction(this);
        L.setGlobal(name);
    }
}
