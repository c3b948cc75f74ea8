/*
 * Marker view contract for the search screen; it adds nothing to BaseView.
 */
package com.cyveto.fengmi.lib.webcom.view2;

import com.cyveto.fengmi.view2.BaseView;

public interface SearchView extends BaseView {
}
