package com.cyveto.fengmi.library.bean;

/**
 * One option of a video filter (sort, type, area or year): the key sent to the server and its
 * name; the "全部" option has no key.
 */
public class FilterLabel {
    private String key;
    private String name;

    public FilterLabel(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * Only a null key counts as the "全部" option. An empty key does not.
     */
    public boolean isDefault() {
        return key == null;
    }
}
