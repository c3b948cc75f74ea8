/*
 * Paged list of T with total, page, page size and page count; isEmpty also covers a null list.
 */
package com.mineza.fengmi.api.model;

import java.util.List;

public class PackageList<T> {
    public int total;
    public int page;
    public int pageSize;
    public int pages;
    public List<T> list;

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
