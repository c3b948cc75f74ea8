/*
 * View contract for a category list: an integer status, a status with message, and the loaded
 * categories.
 */
package com.cyveto.fengmi.view2;

import com.mineza.fengmi.api.model.Category;

import java.util.List;

/**
 * 分类列表
 */
public interface CategoryView extends BaseView {

    void setCategoryStatus(int status);

    void setCategoryStatusMessage(int status, String message);

    void showCategoryList(List<Category> categories);

}
