package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.User;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The user's profile: it replaces the user of the screen, names the title and sets the follow bar.
 */
class UserInfoCallback extends ObjectCallback<Package<User>> {
    private final OthersInformationActivity activity;

    UserInfoCallback(OthersInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<User> result) {
        // Only a complete 200 answer replaces the user; otherwise the screen keeps the user it
        // had.
        if (result != null && result.is200() && result.getData() != null) {
            activity.user = result.getData();
            // Title and follow bar are refreshed from the new user, so both follow the same data.
            activity.setTitleAndAlpha(activity.user.nickname, 0);
            activity.updateAddFocusVisibility();
        }
    }
}
