/*
 * Carousel payload pairing server time and status with a list of T; isEmpty treats a null list as
 * empty.
 */
package com.mineza.fengmi.api.model;

import java.util.List;

public class CarouselPackageList<T> {
    public int id;
    public int livestatus;

    public String carname;
    public long now;//服务器时间
    public List<T> list;

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
