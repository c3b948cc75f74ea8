/*
 * Shows the film lists matching a search keyword in a RecyclerView, with a MessageView over it for
 * loading, empty and error states. The parent search screen sets the keyword and calls search();
 * the request is tagged with the keyword, and replies for an older keyword are dropped. On a 200
 * reply the category counts also go to a SearchResultFragment parent. A tap starts
 * PiandanPlayerActivity with the tapped list.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.VideoListAdapter;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchPage;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.piandan.PiandanPlayerActivity;
import com.veltetia.android.widget.ViewHolder;
import com.veltetia.http.callback.ResultCallback;

/**
 * The 片单 page of the search results: film lists whose name holds the keyword; a tap plays one.
 */
public class PiandanFragment extends BaseFragment implements SearchPageFragment, ViewHolder.OnRecyclerItemClickListener {

    /**
     * Created in onViewCreated; clearResults checks it for null as it may run before then.
     */
    private VideoListAdapter adapter;
    private MessageView messageView;
    /**
     * The latest keyword asked for, compared with each reply's tag to drop stale replies.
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
        adapter = new VideoListAdapter(getActivity());
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        // The no-search image shows with the empty and error states.
        messageView.setMessageImage(R.mipmap.ic_image_no_search);
        // Hidden until search() shows the loading state.
        messageView.hide();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        VideoBean video = adapter.getItem(position);
        // getItem can return null, so the tap is ignored then.
        if (video != null) {
            PiandanPlayerActivity.start(getActivity(), video);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        // Only stores the keyword; nothing is searched until search() is called.
        this.keyword = keyword;
    }

    @Override
    public void search(int position, String keyword) {
        // Stored before the request so the reply's tag can be matched against the latest keyword.
        this.keyword = keyword;
        messageView.setVisibility(View.VISIBLE);
        messageView.showLoading();
        // Only page 1, up to 40 results; the trailing keyword argument becomes the reply's tag.
        new SearchApi().searchPiandan(keyword, 1, 40, new ResultCallback<Package<SearchPage<VideoBean>>>() {
            @Override
            public void onSuccess(Package<SearchPage<VideoBean>> data) {
                // Searching "a" then "ab" sets keyword to "ab", so the reply tagged "a" is dropped
                // here.
                if (getTag() == null || !getTag().equals(PiandanFragment.this.keyword)) return;
                if (!data.is200()) {
                    messageView.showError(data.getError_msg());
                } else if (data.getData().isEmpty()) {
                    // Passing null with replace true empties any rows left from the previous
                    // search.
                    adapter.update(null, true);
                    messageView.showEmpty("咦 木有搜到结果");
                } else {
                    adapter.update(data.getData().getList(), true);
                    messageView.hide();
                }
                // Runs for both empty and full 200 replies, so the tab counts follow every
                // successful search.
                if (data.is200() && getParentFragment() instanceof SearchResultFragment) {
                    ((SearchResultFragment) getParentFragment()).showCategoryCounts(data.getData().getCategory());
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // No tag check here, so a failure for an older keyword still shows the failure
                // state.
                messageView.showFailure();
            }
        }, keyword);
    }

    @Override
    public void clearResults() {
        if (adapter != null) {
            adapter.update(null, true);
        }
    }
}
