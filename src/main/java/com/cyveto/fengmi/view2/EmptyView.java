package com.cyveto.fengmi.view2;

/**
 * 无需加载数据的视图，如举报
 */
public interface EmptyView extends BaseView {

}
