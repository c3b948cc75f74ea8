/*
 * Serializable holder for one page of results: its paging counters, a time value and the page's
 * items.
 */
package com.cyveto.fengmi.lib.base.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 公共分页参数 Entity
 */
public class PageModel<T> implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public int total;

    public int page;

    public int pageSize;

    public long time;

    public int pages;

    public List<T> list;

    /**
     * Prints every field except time.
     */
    @Override
    public String toString() {
        return "PageBean{" +
                "total=" + total +
                ", page=" + page +
                ", pageSize=" + pageSize +
                ", pages='" + pages + '\'' +
                ", list=" + list +
                '}';
    }
}
