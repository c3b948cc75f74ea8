/*
 * LoadingView plus a callback to redraw after a user's relationship changes.
 */
package com.veltetia.joker.dialog;

import com.cyveto.fengmi.view2.LoadingView;

public interface UserFocusView extends LoadingView {
    void updateRelationShip();
}
