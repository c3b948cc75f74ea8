/*
 * Data holder nested in StormBoxBean, carrying movieid, sort, iid and ad as strings; toString
 * quotes each one.
 */
package com.mineza.lib.player.parser.bean;

public class SwfBean {

    public String movieid;
    public String sort;
    public String iid;
    public String ad;

    @Override
    public String toString() {
        return "SwfBean{" +
                "movieid='" + movieid + '\'' +
                ", sort='" + sort + '\'' +
                ", iid='" + iid + '\'' +
                ", ad='" + ad + '\'' +
                '}';
    }
}
