/*
 * Generic mutable holder pairing a String key with a value of type T and a singleline flag that
 * defaults to false.
 */
package com.cyveto.fengmi.bean;

public class KeyValueModel<T> {

    public String key;
    public T value;
    public boolean singleline;

    @Override
    public String toString() {
        return "KeyValueModel [key=" + key + ", value=" + value + ", singleline=" + singleline + "]";
    }
    
}
