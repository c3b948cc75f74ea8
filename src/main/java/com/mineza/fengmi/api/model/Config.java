/*
 * App configuration: a version string, a request and a share base URL, and privacy, terms and logo
 * addresses grouped in two nested classes.
 */
package com.mineza.fengmi.api.model;

public class Config {

    public String version;

    public BaseUrl baseUrl;
    public ConfigUrl configUrl;

    public static class BaseUrl {
        public String request;
        public String share;
    }

    public static class ConfigUrl {
        public String privacy;
        public String terms;
        public String fengmilogo;
    }
}
