package com.cyveto.fengmi.view2;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 基础视图，所有视图的父类，方便所有MVP的通用处理
 */
public interface BaseView extends MvpView {


}
