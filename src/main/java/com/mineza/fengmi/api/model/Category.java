/*
 * Category entry whose type string decides its kind: isRecommend matches "1" and isLive matches
 * "2", so any other value or null makes both false.
 */
package com.mineza.fengmi.api.model;

import android.text.TextUtils;

public class Category {

    /*id String 分二级类别
    name String 分类名
    cover String 图标
     type String 1为直播推荐分类2为正常直播分类*/

    public String cid;
    public String name;
    public String cover;
    public String type;

    public boolean isRecommend() {
        return TextUtils.equals("1", type);
    }

    public boolean isLive() {
        return TextUtils.equals("2", type);
    }

    /**
     * Identity rests on cid alone; two categories with the same cid but different names are equal,
     * and two with null cid are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        return cid != null ? cid.equals(category.cid) : category.cid == null;

    }

    @Override
    public int hashCode() {
        return cid != null ? cid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Category{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
