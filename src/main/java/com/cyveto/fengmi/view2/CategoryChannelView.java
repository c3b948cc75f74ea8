/*
 * Channel list view contract: a paged Channel list plus a callback that receives the loaded
 * categories.
 */
package com.cyveto.fengmi.view2;

import com.mineza.fengmi.api.model.Category;
import com.mineza.fengmi.api.model.Channel;

import java.util.List;

/**
 * 频道列表
 */
public interface CategoryChannelView extends PagedListView<Channel> {

    void showCategories(List<Category> categories);

}
