/*
 * Shows the users returned by a keyword search as a list of nicknames, and opens a user's profile
 * on a tap. onViewCreated builds the RecyclerView adapter over the users list and sets up the
 * MessageView. search then fetches the first 40 matches, refills users and redraws. It shows
 * loading, error, empty or nothing through the MessageView. A reply is only shown while the
 * fragment's tag equals the keyword last stored by setKeyword or search.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.OthersInformationActivity;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchPage;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.widget.MessageView;
import com.veltetia.android.widget.ViewHolder;
import com.veltetia.http.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The 用户 page of the search results: users whose nickname holds the keyword; a tap opens the profile.
 */
public class UserFragment extends BaseFragment implements SearchPageFragment, ViewHolder.OnRecyclerItemClickListener {

    /**
     * Backs the adapter: getItemCount and onBindViewHolder read it directly, so every change to it
     * must be followed by notifyDataSetChanged.
     */
    final List<User> users = new ArrayList<>();
    private RecyclerView.Adapter<ViewHolder> adapter;
    private MessageView messageView;
    /**
     * The keyword of the latest setKeyword or search call; a search reply is applied only while
     * the fragment's tag equals it.
     */
    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_key_item, parent, false);
                // Passing the fragment as the listener routes row taps to onItemClick.
                return new ViewHolder(row, (RecyclerView) parent, UserFragment.this);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(users.get(position).nickname);
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        recyclerView.setAdapter(adapter);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.mipmap.ic_image_no_search);
        messageView.hide();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Positions outside the list, such as -1 or any index once clearResults has emptied it,
        // are ignored instead of throwing.
        if (position >= 0 && position < users.size()) {
            OthersInformationActivity.start(getActivity(), users.get(position));
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void search(int position, String keyword) {
        this.keyword = keyword;
        // messageView is only assigned in onViewCreated, so search must run after the view exists.
        // onViewCreated hid it, so it is made visible again before the loading state.
        messageView.setVisibility(View.VISIBLE);
        messageView.showLoading();
        // Asks for page 1 with 40 rows; only this first page is requested here.
        new SearchApi().searchUser(keyword, 1, 40, new ResultCallback<Package<SearchPage<User>>>() {
            @Override
            public void onSuccess(Package<SearchPage<User>> data) {
                // Drops the reply unless the fragment's tag equals the stored keyword. For
                // example, tag "abc" with keyword "abd" stored by a later search discards it, and
                // the error and empty messages are skipped as well.
                if (getTag() == null || !getTag().equals(UserFragment.this.keyword)) return;
                if (!data.is200()) {
                    messageView.showError(data.getError_msg());
                    return;
                }
                // Old rows are replaced, not appended. An empty page skips getList and leaves the
                // list empty, which then shows the empty message.
                users.clear();
                if (!data.getData().isEmpty()) users.addAll(data.getData().getList());
                adapter.notifyDataSetChanged();
                if (users.isEmpty()) messageView.showEmpty("咦 木有搜到结果");
                else messageView.hide();
                // Category counts reach the parent only when it is a SearchResultFragment.
                if (getParentFragment() instanceof SearchResultFragment) {
                    ((SearchResultFragment) getParentFragment()).showCategoryCounts(data.getData().getCategory());
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                messageView.showFailure();
            }
        }, keyword);
    }

    @Override
    public void clearResults() {
        users.clear();
        // adapter is null until onViewCreated, so clearing before the view exists only empties the
        // list.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
