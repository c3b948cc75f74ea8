/*
 * Declares two no-argument calls, scan and quit, for implementers to supply.
 */
package com.veltetia.joker.dialog;

public interface Scan {

    void scan();

    void quit();

}
