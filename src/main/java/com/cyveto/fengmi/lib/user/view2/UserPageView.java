/*
 * The activity's page-change listener calls selectPage with the ViewPager position that was
 * selected.
 */
package com.cyveto.fengmi.lib.user.view2;

import com.cyveto.fengmi.view2.BaseView;

public interface UserPageView extends BaseView {

    void selectPage(int index);
}
