/*
 * Drives the friends list through ListPresenter's loading, success, empty, error and failure steps
 * and sends one board message. Page results arrive with the current page and page count; send
 * results go to a toast and, when a view is still attached, to onSendSuccess or onSendFailure.
 */
package com.cyveto.fengmi.messageboard.presenter;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.messageboard.view.TVFriendsView;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.mineza.fengmi.api.MessageBoard;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's TV friends (40 per page) and sends the board message to one of them.
 */
public class TVFriendsPresenter extends ListPresenter<TVFriendsView> {

    public void loadTVFriends(final int page) {
        // Marks the page as loading before the request starts; refreshComplete runs on every HTTP
        // response, but not in onFailure.
        loading(page);
        MessageBoard.getTVFriends(page, 40).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<User> list = response.body().data;
                    // A missing data block and an empty list both end in the empty message.
                    if (list == null || list.isEmpty()) {
                        empty("还没有电视好友");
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

    public void sendMessage(String cid, long stime, String uid, String toName, String content, String fromName) {
        // cid, stime and uid pass through unchanged, and no loading state is shown while a send
        // runs.
        MessageBoard.send(cid, stime, uid, toName, content, fromName).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    // The toast appears even after the view detaches; only the view callback
                    // depends on attachment.
                    Toast.show("发送成功");
                    if (isViewAttached()) getView().onSendSuccess();
                } else {
                    Toast.show(errorMessage(response));
                    if (isViewAttached()) getView().onSendFailure();
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) {
                Toast.show("网络连接异常，请检查您的网络状态");
                if (isViewAttached()) getView().onSendFailure();
            }
        });
    }
}
