/*
 * Sends messages to one static sink set by build; out drops messages while that sink is null.
 */
package com.veltetia.joker.tab;

public class Logger {

    public interface Out {
        void print(String msg);
    }

    public static Out out;
    public static void build(Out outer) {
        out = outer;
    }

    static void out(String msg) {
        if (out != null) {
            out.print(msg);
        }
    }

}
