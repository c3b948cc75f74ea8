/*
 * Shows the first title from the drawer menu's title array, centred in a dark grey TextView built
 * in code.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;

/**
 * The older main screen's first section: its title page.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout file; the TextView is the whole fragment view.
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        // Index 0 of drawermenu_items_titles, so the array must hold at least one entry.
        view.setText(getResources().getStringArray(R.array.drawermenu_items_titles)[0]);
        return view;
    }
}
