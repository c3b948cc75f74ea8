package com.cyveto.fengmi.activity;

import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.widget.draglayout.ActorDragLayout;

/**
 * Back on the actor details: from the info page back to the photo, from the photo out.
 */
class BackClickListener2 implements View.OnClickListener {
    private final ActorDetailActivity activity;

    BackClickListener2(ActorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only page 1, the info page, goes back to the photo; any other page closes the screen.
        if (((ActorDragLayout) activity.findViewById(R.id.draglayout_actor)).getCurrentPage() == 1) {
            activity.showPage(0);
        } else {
            activity.finish();
        }
    }
}
