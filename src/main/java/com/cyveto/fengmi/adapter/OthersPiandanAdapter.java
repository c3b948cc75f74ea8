package com.cyveto.fengmi.adapter;

import android.content.Context;

/**
 * Another user's film lists: the same rows as mine, without the menu button.
 */
public class OthersPiandanAdapter extends VideoListAdapter {
    /**
     * This adds nothing to VideoListAdapter beyond its own type.
     */
    public OthersPiandanAdapter(Context context) {
        super(context);
    }
}
