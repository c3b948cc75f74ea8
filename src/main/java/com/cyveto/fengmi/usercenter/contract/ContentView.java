/*
 * Marker interface that adds no methods to BaseView.
 */
package com.cyveto.fengmi.usercenter.contract;

import com.cyveto.fengmi.view2.BaseView;

public interface ContentView extends BaseView {
}
