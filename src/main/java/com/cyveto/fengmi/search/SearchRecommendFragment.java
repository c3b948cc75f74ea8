/*
 * Shows recommended film lists and users in a two-column grid, with a full-width title row before
 * each group. A SearchApi request runs when the view is created, again on resume after a login
 * event, and on retry. RecommendCallback flattens the response through buildItems into the adapter
 * and moves the MessageView between loading, error, empty and hidden. Tapping a row opens the
 * player or the user's page, and the more button on a user row follows or unfollows that user.
 * RelationshipEvent keeps user rows in step with follow changes carried by that event.
 */
package com.cyveto.fengmi.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.http.callback.ApiCallback;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.android.widget.ViewHolder;
import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;
import com.cyveto.fengmi.activity.OthersInformationActivity;
import com.cyveto.fengmi.activity.SearchMainActivity;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.account.LoginManager;
import com.cyveto.fengmi.event.RelationshipEvent;
import com.cyveto.fengmi.event.account.LoginStateEvent;
import com.cyveto.fengmi.fragment.BaseListFragment;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchRecommend;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.bean.UserRelationship;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.net.fengmi.FocusAction;
import com.cyveto.fengmi.library.net.fengmi.FriendsApi;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.utils.Logger;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.piandan.PiandanPlayerActivity;
import com.cyveto.fengmi.search.adapter.RecommendAdapter;
import com.cyveto.fengmi.search.bean.RecommendItem;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.greenrobot.eventbus.Subscribe;

public class SearchRecommendFragment extends BaseListFragment implements
        ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener {

    RecommendAdapter adapter;
    SearchMainActivity hostActivity;
    MessageView messageView;
    private SearchApi recommendClient;
    /**
     * Set from the last LoginStateEvent and consumed by onResume, which reloads once and clears
     * it; a logged-out event clears it without a reload.
     */
    private boolean loginPending;
    /**
     * Created with the fragment, so every load reuses this one callback, and its onStart shows the
     * loading view each time.
     */
    private ObjectCallback<Package<SearchRecommend>> recommendCallback = new RecommendCallback(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SearchMainActivity; any other context fails this cast when the
        // fragment attaches.
        hostActivity = (SearchMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 2);
        // Span sizes are asked for only once the RecyclerView has an adapter, and the adapter
        // field is assigned below before setAdapter, so the lookup can read it.
        layoutManager.setSpanSizeLookup(new SpanSizeListener(this, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendAdapter(hostActivity);
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_image_no_search);
        messageView.setOnRetryListener(new RecommendRetryListener(this));

        this.recommendClient = new SearchApi();
        this.loadRecommend();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A login event only marks the data as out of date; the reload happens here once the
        // fragment is back in front, and only once per event.
        if (loginPending) {
            loginPending = false;
            this.loadRecommend();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        final RecommendItem item = (RecommendItem) adapter.getItem(position);
        if (item != null) {
            if (item.isVideo()) {
                PiandanPlayerActivity.start(hostActivity, item.getVideo());
            } else if (item.isUser()) {
                OthersInformationActivity.start(hostActivity, item.getUser());
            }
        }
    }


    final void loadRecommend() {
        recommendClient.recommend(recommendCallback);
    }

    /**
     * Flattens the response into one list: a type 0 title row, then one type 1 row per video, then
     * a type 0 title row and one type 2 row per user. A null or empty group adds no title, so 3
     * videos and no users give 4 rows, and an empty response gives none, which the callback shows
     * as empty.
     */
    final List<RecommendItem> buildItems(final SearchRecommend recommend) {
        List<RecommendItem> items = new ArrayList<>();
        List<VideoBean> videos = recommend.getVideo();
        List<User> users = recommend.getUser();
        if (videos != null && !videos.isEmpty()) {
            RecommendItem group = new RecommendItem();
            group.setType(0);
            group.setTitle("推荐片单");
            items.add(group);
            for (final VideoBean video : videos) {
                RecommendItem item = new RecommendItem();
                item.setType(1);
                item.setVideo(video);
                items.add(item);
            }
        }
        if (users != null && !users.isEmpty()) {
            RecommendItem group = new RecommendItem();
            group.setType(0);
            group.setTitle("推荐用户");
            items.add(group);
            for (final User user : users) {
                RecommendItem item = new RecommendItem();
                item.setType(2);
                item.setUser(user);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View view, View itemView, int position) {
        final RecommendItem item = (RecommendItem) adapter.getItem(position);
        if (item != null && item.isUser()) {
            final User user = item.getUser();
            // Only the more button on a user row is handled here.
            switch (itemView.getId()) {
                case R.id.more:
                    // Without a login, the login screen opens and nothing is sent; the button must
                    // be tapped again afterwards.
                    if (LoginManager.needLogin()) {
                        LoginActivity.start(hostActivity);
                    } else {
                        // The request flips the current state: a user already followed is sent
                        // UNFOCUS, any other user FOCUS.
                        String relationship = user.hasFocused() ? FocusAction.UNFOCUS : FocusAction.FOCUS;
                        new FriendsApi().follow(user.uid, relationship, new FollowCallback(user, position), null);
                    }
                    break;
            }
        }
    }

    /**
     * Keeps the user object and row position from the click, so the reply updates that same object
     * and redraws the row that held that position when it was tapped.
     */
    private class FollowCallback extends ApiCallback {

        private User user;
        private int position;

        public FollowCallback(User user, int position) {
            this.user = user;
            this.position = position;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawData, Object data) {
            // The cast checks only that data is a Package; its content is then read as a
            // UserRelationship in onFollowResult.
            onFollowResult(statusCode, headers, rawData, (Package<UserRelationship>) data);
        }

        public void onFollowResult(int statusCode, Header[] headers, String rawData, Package<UserRelationship> data) {
            // On success the account follow count moves by one in the direction of the new state,
            // e.g. a reply saying the user is now followed adds 1. A reply with no relationship
            // changes nothing, and any non-200 package shows its error message.
            if (data.is200()) {
                UserRelationship relationship = data.getData();
                if (relationship != null) {
                    if (relationship.hasFocused()) {
                        AccountManager.getInstance().updateFollowCount(+1);
                    } else {
                        AccountManager.getInstance().updateFollowCount(-1);
                    }
                    this.user.setRelationship(relationship.relationship);
                    adapter.notifyItemChanged(this.position);
                }
            } else {
                ToastUtils.show(data.getError_msg());
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            ToastUtils.show(error);
        }
    }


    @Subscribe
    public void onEvent(final RelationshipEvent event) {
        // Ignores events without a uid or relationship, and events that arrive before
        // onViewCreated has created the adapter.
        if (event == null || adapter == null)
            return;
        if (TextUtils.isEmpty(event.getUid()) || TextUtils.isEmpty(event.getRelationship()))
            return;
        RecommendItem item;
        User user;
        // A linear scan over every row; the loop stops at the first user row with the event's uid,
        // so only one row changes even if that user appears twice.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            item = (RecommendItem) adapter.getItem(i);
            if (item == null || !item.isUser() || item.getUser() == null) {
                continue;
            }
            user = item.getUser();
            if (TextUtils.equals(event.getUid(), user.uid)) {
                user.setRelationship(event.getRelationship());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(final LoginStateEvent loginEvent) {
        Logger.log("onEvent LoginEvent");
        if (loginEvent != null) {
            // Any non-null event overwrites the flag, so a logout after a login but before
            // onResume cancels the reload.
            this.loginPending = loginEvent.loggedIn;
        }
    }


    /** Titles take both columns, film lists and users one each. */
    static class SpanSizeListener extends GridLayoutManager.SpanSizeLookup {
        private final SearchRecommendFragment fragment;
        private final GridLayoutManager layoutManager;

        SpanSizeListener(SearchRecommendFragment fragment, GridLayoutManager layoutManager) {
            this.fragment = fragment;
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            RecommendItem item = fragment.adapter.getItem(position);
            // With two spans a title returns 2 and fills its row; e.g. title, v1, v2, v3 lay out
            // as [title], [v1 v2], [v3]. A null item takes one column.
            return item != null && item.getType() == 0 ? layoutManager.getSpanCount() : 1;
        }
    }

    /**
     * Each callback method reaches the fragment's views, so a load must not start before
     * onViewCreated has assigned messageView and adapter.
     */
    static class RecommendCallback extends ObjectCallback<Package<SearchRecommend>> {
        private final SearchRecommendFragment fragment;

        RecommendCallback(SearchRecommendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart() {
            fragment.messageView.showLoading();
        }

        @Override
        public void onSuccess(Package<SearchRecommend> data) {
            // A non-200 package keeps the previous rows in the adapter and shows only the error
            // message.
            if (!data.is200()) {
                fragment.messageView.showError(data.getError_msg());
                return;
            }
            List<RecommendItem> items = fragment.buildItems(data.getData());
            // The adapter is replaced even when items is empty, so an empty response clears old
            // rows before the empty view shows.
            fragment.adapter.update(items);
            if (items.isEmpty()) {
                fragment.messageView.showEmpty();
            } else {
                fragment.messageView.hide();
            }
        }

        @Override
        public void onFailure(int statusCode, String message) {
            // A transport failure shows the failure view, whose retry runs loadRecommend again
            // through RecommendRetryListener.
            fragment.messageView.showFailure();
        }
    }

    static class RecommendRetryListener implements MessageView.OnRetryListener {
        private final SearchRecommendFragment fragment;

        RecommendRetryListener(SearchRecommendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRetry() {
            fragment.loadRecommend();
        }
    }

}
