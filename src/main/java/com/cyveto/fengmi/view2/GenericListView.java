package com.cyveto.fengmi.view2;

/**
 * 通用列表
 */
public interface GenericListView<T> extends PagedListView<T> {

}
