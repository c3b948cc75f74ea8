/*
 * Callback that receives the Category chosen from a list.
 */
package com.cyveto.fengmi.view2;

import com.mineza.fengmi.api.model.Category;

public interface CategorySelectListener {

    void onCategorySelected(Category category);
}
