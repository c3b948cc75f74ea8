package com.cyveto.fengmi.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyveto.fengmi.R;

import java.util.Arrays;

/**
 * The 更多 menu: item 0 follows or unfollows (as the follow bar does), item 1 (举报) lists the report
 * reasons; picking a reason sends the report. The list shown tells the two menus apart, so a reason
 * list dismissed without a pick leaves the next 更多 menu as it is.
 */
class ReportMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final OthersInformationActivity activity;

    ReportMenuItemClickListener(OthersInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupMenu.dismiss();
        if (Arrays.asList(activity.reportReasons).contains(parent.getItemAtPosition(position))) {
            activity.reportUser(position);
        } else if (position == 0) {
            activity.onClick(activity.findViewById(R.id.add_focus));
        } else {
            activity.showPopupMenu("举报", activity.reportReasons);
        }
    }
}
