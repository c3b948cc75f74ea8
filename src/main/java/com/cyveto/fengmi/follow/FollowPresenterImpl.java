/*
 * Loads the follow list for one uid through an asynchronous Retrofit call and toggles follow state
 * for a single user, pushing each result to the FollowView from the callbacks. Loaded users are
 * cached so getUsers can return them later. toggleFocus changes the passed User in place and asks
 * the view to redraw, rather than reloading the list.
 */
package com.cyveto.fengmi.follow;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.presenter.ErrorHelper;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.OnlineList;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowPresenterImpl extends ErrorHelper implements FollowContract.FollowPresenter {

    private String uid;
    private FollowContract.FollowView view;
    /**
     * Null until a load returns a non-empty list; an empty result leaves any earlier list in
     * place.
     */
    private List<User> users;

    public FollowPresenterImpl(FollowContract.FollowView view, String uid) {
        this.view = view;
        this.uid = uid;
    }

    public FollowContract.FollowView getView() {
        return view;
    }

    @Override
    public void loadUsers() {

        Call<Package<OnlineList<User>>> follow = Live.fm_carousel_onlinelist(uid);
        follow.enqueue(new Callback<Package<OnlineList<User>>>() {
            @Override
            public void onResponse(Call<Package<OnlineList<User>>> call, Response<Package<OnlineList<User>>> response) {
                if (response.isSuccessful()) {
                    // The body's data is treated as a PackageList; the cast throws if it is
                    // another type.
                    PackageList<User> pkg = (PackageList<User>) response.body().data;

                    if (pkg.isEmpty()) {

                        // State 1 marks an empty result; state 4 below marks a filled list and
                        // state 3 a transport failure.
                        view.showState(1);

                    } else {

                        users = pkg.list;

                        view.showUserCount(pkg.list.size());
                        view.showState(4);

                        view.showUsers(pkg.list);

                    }

                } else {
                    // A non-2xx response passes state 2 with the parsed message.
                    view.showError(2, parseErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<OnlineList<User>>> call, Throwable t) {
                view.showState(3);
            }
        });
    }

    @Override
    public void toggleFocus(final User user) {

        view.showLoading(true);

        // The request asks for the opposite of the current follow flag; for example, a followed
        // user is sent false to unfollow.
        final boolean focus = !user.isFocus();

        UserClient.user_focus(user.uid, focus)
                .enqueue(new Callback<Package<User>>() {
                    @Override
                    public void onResponse(Call<Package<User>> call, Response<Package<User>> response) {

                        // Loading is hidden before branching, so it clears on both success and
                        // error responses.
                        view.showLoading(false);

                        if (response.isSuccessful()) {

                            String text = focus ? "关注成功" : "取消关注成功";
                            Toast.show(text);

                            User focusUser = response.body().data;
                            // Copying the returned relationship into the same User object updates
                            // the entry the view already holds, so refreshUsers can redraw without
                            // a reload.
                            user.relationship = focusUser.relationship;
                            view.refreshUsers();

                        } else {
                            Toast.show(parseErrorMessage(response));
                        }

                    }

                    @Override
                    public void onFailure(Call<Package<User>> call, Throwable t) {
                        view.showLoading(false);
                        Toast.show("网络连接异常，请检查您的网络状态");
                    }
                });

    }

    @Override
    public void setView(FollowContract.FollowView view) {
        this.view = view;
    }

    @Override
    public List<User> getUsers() {
        // Returns null if no non-empty load has finished.
        Debug.out("------------>" + users);
        return users;
    }


}
