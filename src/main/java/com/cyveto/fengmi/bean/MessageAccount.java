/*
 * Serializable holder with one public String field, golden, which MessageContent carries as its
 * account payload.
 */
package com.cyveto.fengmi.bean;

public class MessageAccount implements java.io.Serializable {
    
    public String golden;

}
