/*
 * Carries a single public salt string with no behavior of its own.
 */
package com.cyveto.fengmi.bean;

public class Salt {

    public String salt;
}
