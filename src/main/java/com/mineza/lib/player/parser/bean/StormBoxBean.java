/*
 * Data holder for a parse reply: a nested SwfBean, with duration, size and cid kept as strings
 * rather than numbers.
 */
package com.mineza.lib.player.parser.bean;

/**
 * 风暴 Box解析实体类
 */
public class StormBoxBean {

    public SwfBean swf;
    public String duration;
    public String size;
    public String cid;

    @Override
    public String toString() {
        // swf is printed inside quotes through SwfBean.toString.
        return "StormBoxBean{" +
                "swf='" + swf + '\'' +
                ", duration='" + duration + '\'' +
                ", size='" + size + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }
}
