package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

/**
 * A film-list category (fm.piandan.types): id, name and cover; isfull "1" spans the whole row.
 */
public class PiandanType implements Serializable {

    public String categoryid;
    public String name;
    public String cover;
    public String isfull;

    public String getCategoryid() {
        return categoryid;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the exact string "1" counts. null, "true" and " 1" all give false.
     */
    public boolean isFull() {
        return "1".equals(isfull);
    }
}
