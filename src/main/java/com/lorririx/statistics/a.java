/*
 * Lazy singleton: the holder class is initialized on the first getInstance call, which loads
 * native library "a" once, before the native method runs.
 */
package com.lorririx.statistics;

/**
 * 本地加密库的入口，类名与方法名由本地库绑定。
 */
public class a {
    private a() {
        System.loadLibrary("a");
    }

    public static final a getInstance() {
        return SingletonHolder.instance;
    }

    public native String a(Object in, Object in2, String in3);

    private static class SingletonHolder {
        private static final a instance = new a();
    }

}
