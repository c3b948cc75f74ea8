package com.cyveto.fengmi.library.bean;

import java.util.List;

/**
 * One page of a list from the older API: its items, the page number, the page count and the total.
 */
public class Page<T> {
    public List<T> list;
    public int page;
    public int pages;
    public int total;

    public List<T> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    /**
     * This looks only at list. It returns true for a null list even when total is above 0.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
