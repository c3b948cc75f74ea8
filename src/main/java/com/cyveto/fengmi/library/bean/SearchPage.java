/*
 * Page of search results that also records the query key, its ktype and a CategoryEntity of
 * per-category counts. toString shows only key and ktype.
 */
package com.cyveto.fengmi.library.bean;

public class SearchPage<T> extends com.cyveto.fengmi.library.bean.Page<T> {

    public String key;
    public String ktype;

    @Override
    public String toString() {
        return "SearchPage{" +
                "key='" + key + '\'' +
                ", ktype='" + ktype + '\'' +
                '}';
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public CategoryEntity getCategory() {
        return category;
    }

    /**
     * Set and read through setCategory and getCategory; null until it is set.
     */
    private CategoryEntity category;

    /**
     * Static nested class, so it can be built without a SearchPage instance; both counts are kept
     * as strings.
     */
    public static class CategoryEntity {
        private String count_user;
        private String count_piandan;

        public void setCount_piandan(String count_piandan) {
            this.count_piandan = count_piandan;
        }

        public void setCount_user(String count_user) {
            this.count_user = count_user;
        }

        public String getCount_piandan() {
            return count_piandan;
        }

        public String getCount_user() {
            return count_user;
        }
    }
}
