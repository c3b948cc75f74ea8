/*
 * Backs the share-to-friend screen. Friend pages of 40 are fetched with retrofit and fed to the
 * list presenter's success, empty, error or failure hooks. Sharing a channel or a user to a friend
 * reports by toast, and on success it tells an attached view the row position so that row can be
 * marked.
 */
package com.cyveto.fengmi.share.view.presenter;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.share.view.views.ShareToFriendView;
import com.mineza.fengmi.api.Share;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's friends (40 per page) and shares a channel or a user to one of them.
 */
public class ShareToFriendPresenter extends ListPresenter<ShareToFriendView> {

    public void loadFriends(final int page) {
        reloading(page);
        UserClient.user_friends(page, 40).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                // The refresh state ends before the reply is examined, so it ends whether the
                // reply holds a list, is empty or is an error.
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<User> list = response.body().data;
                    // Emptiness is judged on the reply's list object, and a null data field also
                    // counts as having no friends.
                    if (list == null || list.isEmpty()) {
                        empty("还没有好友");
                    } else {
                        success(list.list, list.page, list.pages);
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<User>>> call, Throwable t) {
                failure();
            }
        });
    }

    public void shareChannel(String carid, String fid, int position) {
        Share.share_channel(carid, fid).enqueue(shareCallback(position));
    }

    public void shareUser(String shareuid, String fid, int position) {
        Share.share_user(shareuid, fid).enqueue(shareCallback(position));
    }

    /**
     * position is never sent to the server; it travels in the callback only so the view can mark
     * that row.
     */
    private Callback<Package<String>> shareCallback(final int position) {
        return new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    Toast.show("分享成功");
                    // The view may be detached by the time the reply arrives, so it is checked
                    // first; the toast is shown either way.
                    if (isViewAttached()) getView().onShareSuccess(position);
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        };
    }
}
