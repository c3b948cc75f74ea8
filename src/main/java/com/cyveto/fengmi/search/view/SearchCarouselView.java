/*
 * View contract for the carousel-recommendation screen: a paged channel list plus a row of
 * recommended users.
 */
package com.cyveto.fengmi.search.view;

import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;

import java.util.List;

public interface SearchCarouselView extends PagedListView<Channel> {

    /**
     * Receives the non-empty user list from loadTopUserRecommend.
     */
    void showRecommendUsers(List<User> users);
}
