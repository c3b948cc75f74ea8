/*
 * Data holder for an address reply: an err field plus ip, port, path and key, all kept as text;
 * toString quotes each one, so a null field prints as 'null'.
 */
package com.mineza.lib.player.parser.bean;

public class BFYingYinURLBean {
    public String err;
    public String ip;
    public String port;
    public String path;
    public String key;

    @Override
    public String toString() {
        return "BFYingYinURLBean{" +
                "err='" + err + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", path='" + path + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
