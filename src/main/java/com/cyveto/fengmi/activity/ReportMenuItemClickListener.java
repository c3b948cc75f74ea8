package com.cyveto.fengmi.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyveto.fengmi.R;

/**
 * The 更多 menu: item 0 follows or unfollows (as the follow bar does), item 1 (举报) lists the report
 * reasons; picking a reason sends the report.
 */
class ReportMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final OthersInformationActivity activity;
    /**
     * This is true while the same popup lists report reasons, so the next pick is read as a reason
     * index rather than a menu item.
     */
    private boolean choosingReason;

    ReportMenuItemClickListener(OthersInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupMenu.dismiss();
        if (choosingReason) {
            choosingReason = false;
            activity.reportUser(position);
        } else if (position == 0) {
            // This goes through the follow bar's own click handler, so both paths follow and
            // unfollow the same way.
            activity.onClick(activity.findViewById(R.id.add_focus));
        } else {
            choosingReason = true;
            activity.showPopupMenu("举报", activity.reportReasons);
        }
    }
}
