/*
 * Holds a status code and a nested Info carrying key event and key code values.
 */
package com.cyveto.fengmi.remoter;

public class KeyEvent {
    public int code;

    public Info info;

    public class Info {
        public int keyevent;
        public int keycode;
    }
}
