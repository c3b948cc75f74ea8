/*
 * Debug output helpers: each overload turns its argument into a string and prints it to standard
 * output through print.
 */
package com.mineza.fengmi.api;

public class Out {

    public static void debug(String text) {
        print(text);
    }

    public static void debug(Object object) {
        print(String.valueOf(object));
    }

    public static void debug(long id) {
        print(String.valueOf(id));
    }

    public static void debug(int i) {
        print(String.valueOf(i));
    }

    static void print(String msg) {
        System.out.println(msg);
    }

}
