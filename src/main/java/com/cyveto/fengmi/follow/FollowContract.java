/*
 * Declares the presenter and view interfaces for a follow list. The presenter loads users and
 * toggles follow state, and the view receives counts, lists, numeric states and errors; the int
 * state codes are chosen by the presenter implementation.
 */
package com.cyveto.fengmi.follow;

import com.cyveto.fengmi.Presenter;
import com.cyveto.fengmi.view2.LoadingView;
import com.mineza.fengmi.api.model.User;

import java.util.List;

public interface FollowContract {

    public interface FollowPresenter extends Presenter {

        public void setView(FollowView view);

        public void toggleFocus(User user);

        public void loadUsers();

        public List<User> getUsers();

    }

    public interface FollowView extends LoadingView {

        public void refreshUsers();

        public void setPresenter(FollowPresenter presenter);

        public void showError(int state, String message);

        public void showUserCount(int count);

        public void showUsers(List<User> users);

        public void showState(int state);

    }

}
