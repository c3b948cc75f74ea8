package com.cyveto.fengmi.library.bean;

import java.util.List;

/**
 * The filter options of one video category: its types (tags), areas and years.
 */
public class FilterBean {
    private String category;
    private List<FilterLabel> tags;
    private List<FilterLabel> areas;
    private List<FilterLabel> years;

    public String getCategory() {
        return category;
    }

    /**
     * Each list is returned as held, not copied. Any of them may be null, since nothing here fills
     * in an empty list.
     */
    public List<FilterLabel> getTags() {
        return tags;
    }

    public List<FilterLabel> getAreas() {
        return areas;
    }

    public List<FilterLabel> getYears() {
        return years;
    }
}
