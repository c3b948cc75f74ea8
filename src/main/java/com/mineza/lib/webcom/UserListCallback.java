/*
 * Receives either an updated list of user ids or room names with an ErrorMessage2.
 */
package com.mineza.lib.webcom;

import java.util.List;

public interface UserListCallback {

    void onUsersChanged(List<String> userIds);

    void onUsersError(List<String> roomNames, ErrorMessage2 e);
}
