/*
 * Combines UserView with SearchResultView typed to User, as SearchUserPresenter needs.
 */
package com.cyveto.fengmi.search.view;

import com.cyveto.fengmi.view2.UserView;
import com.mineza.fengmi.api.model.User;

public interface SearchUserView extends UserView, SearchResultView<User> {
}
