/*
 * Holds the three strings of one parse request, set once in the constructor and read through
 * getters only.
 */
package com.cyveto.fengmi.lua.bean;

/**
 * 解析参数：视频来源、要解析的网页地址和解析它的lua脚本地址
 */
public class ParserDataBean {
    private String source;
    private String htmlUrl;
    private String luaUrl;

    public ParserDataBean(String source, String htmlUrl, String luaUrl) {
        this.source = source;
        this.htmlUrl = htmlUrl;
        this.luaUrl = luaUrl;
    }

    public String getSource() {
        return source;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getLuaUrl() {
        return luaUrl;
    }

    @Override
    public String toString() {
        // Prints all three fields for logging; a null field shows as null inside the quotes.
        return "ParserDataBean{source='" + source + "', htmlUrl='" + htmlUrl + "', luaUrl='" + luaUrl + "'}";
    }
}
