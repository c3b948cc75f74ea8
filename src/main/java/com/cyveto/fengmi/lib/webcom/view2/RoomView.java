/*
 * Contract for a call room screen. It takes online, offline and member lists of strings, and each
 * list has an error twin that gets the same list plus an ErrorMessage. It also takes the room and
 * user objects, a view to embed, and loading, empty, failure and refresh states.
 */
package com.cyveto.fengmi.lib.webcom.view2;

import android.view.View;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.ErrorView;
import com.mineza.fengmi.api.model.WebcomRoom;
import com.mineza.lib.webcom.WebcomUser;

import java.util.List;

public interface RoomView extends ErrorView {
    void showOnline(List<String> webcomListModels);

    void showOnlineError(List<String> webcomListModels, ErrorMessage error);

    void showOffline(List<String> webcomListModels);

    void showOfflineError(List<String> webcomListModels, ErrorMessage error);

    void appendMembers(List<String> webcomListModels);

    void appendMembersError(List<String> webcomListModels, ErrorMessage error);

    void showMembers(List<String> webcomListModels);

    void showMembersError(List<String> webcomListModels, ErrorMessage error);

    void showRoom(WebcomRoom room);

    void showUser(WebcomUser user);

    void renderWebcomView(View view);

    void showLoading();

    void hideLoading();

    void showFailure();

    void showEmpty();

    void hideRefresh();

    void onRoomError(ErrorMessage msg);

    /** Before / after the call room is fetched from the server. */
    void startRoomLoad();

    void finishRoomLoad();
}
