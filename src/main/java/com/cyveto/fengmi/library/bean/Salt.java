/*
 * Single-field holder for a salt string.
 */
package com.cyveto.fengmi.library.bean;

public class Salt {
    public String salt;
}
