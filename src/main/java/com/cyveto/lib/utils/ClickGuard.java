/*
 * Debounces clicks app-wide with one shared static timestamp: isFastClick returns false and
 * restarts the window only when more than 1000 ms have passed since the last accepted click.
 */
package com.cyveto.lib.utils;

/**
 * Description : 按钮点击防抖处理
 */
public class ClickGuard {
    private static long lastClickTime = 0;

    public static boolean isFastClick() {
        boolean flag = true;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > 1000) {
            flag = false;
            lastClickTime = System.currentTimeMillis();
        }
        return flag;
    }
}
