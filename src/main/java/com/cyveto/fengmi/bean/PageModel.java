package com.cyveto.fengmi.bean;

import java.util.List;

/**
 * One page of a list from the older API: its items and the total count.
 */
public class PageModel<T> {
    public List<T> list;
    public int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /** This page's number and the number of pages (circle video lists). */
    public int page;
    public int totalpage;

    public List<T> getItems() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getTotalpage() {
        return totalpage;
    }
}
