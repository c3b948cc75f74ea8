/*
 * Callback pair for category loading: the loaded list, or an error with no details.
 */
package com.cyveto.fengmi.view2;

import com.mineza.fengmi.api.model.Category;

import java.util.List;

public interface CategoryLoadListener {

    void onCategoriesLoaded(List<Category> items);

    void onError();
}
