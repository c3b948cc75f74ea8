/*
 * Serializable description of a message attachment: size and url as Strings, an int type that
 * defaults to 0, and a name.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

/**
 * 消息文件
 *
 */
public class MessageFile implements Serializable {

    public String size;
    public String url;
    public int type;
    public String name;
    
}
