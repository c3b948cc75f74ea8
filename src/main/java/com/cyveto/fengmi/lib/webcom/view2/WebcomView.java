/*
 * Marker view contract that adds no methods beyond BaseView.
 */
package com.cyveto.fengmi.lib.webcom.view2;

import com.cyveto.fengmi.view2.BaseView;

public interface WebcomView extends BaseView {
}
