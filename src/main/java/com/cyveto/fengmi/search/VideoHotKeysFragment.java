/*
 * Loads the hot search keys once the view is created and shows them in a two-column grid with thin
 * dividers. Tapping a key hands its name to SearchVideoActivity.fillAndSearch, which fills the
 * search box and runs the search. HotKeysCallback moves the MessageView between loading, empty,
 * error and hidden, and a retry sends the same request again.
 */
package com.cyveto.fengmi.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.android.widget.DividerLine;
import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.BaseFragment;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchBean;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.search.adapter.HotKeysAdapter;

import java.util.List;

public class VideoHotKeysFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

    HotKeysAdapter adapter;
    private RecyclerView hotKeyList;
    MessageView messageView;
    /**
     * Set in onAttach; the host must be a SearchVideoActivity or the cast there fails.
     */
    private SearchVideoActivity searchActivity;
    /**
     * One callback serves every load, including retries.
     */
    private ObjectCallback<Package<List<SearchBean>>> hotKeysCallback = new HotKeysCallback(this);

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.searchActivity = (SearchVideoActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_hotkeys, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        hotKeyList = (RecyclerView) view.findViewById(R.id.RecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        hotKeyList.setLayoutManager(layoutManager);
        // Math.ceil rounds the divider thickness up to whole pixels, so a positive fraction such
        // as 1.5 becomes 2 and 0.5 becomes 1.
        float height = (float) Math.ceil(ScreenUtils.dipToPx(getActivity(), 0.5f));
        DividerLine divider = new DividerLine(1);
        divider.setSize(height);
        divider.setColor(getActivity().getResources().getColor(R.color.line_h_gray));
        hotKeyList.addItemDecoration(divider);

        adapter = new HotKeysAdapter(getContext(), this);
        hotKeyList.setAdapter(adapter);

        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setOnRetryListener(new HotKeysRetryListener(this));

        this.loadHotKeys();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Treats every row as a SearchBean; its name goes into the search box and is searched at
        // once, without showing suggestions.
        String keyword = ((SearchBean) adapter.getItem(position)).name;
        this.searchActivity.fillAndSearch(keyword);
    }

    final void loadHotKeys() {
        // A new SearchApi is made for each load.
        new SearchApi().hotKeys(hotKeysCallback);
    }


    static class HotKeysCallback extends ObjectCallback<Package<List<SearchBean>>> {
        private final VideoHotKeysFragment fragment;

        HotKeysCallback(VideoHotKeysFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart() {
            fragment.messageView.showLoading();
        }

        @Override
        public void onSuccess(Package<List<SearchBean>> data) {
            // A 200 with a null or empty list shows the empty view and keeps any keys already in
            // the adapter; any other status shows the error message from the package.
            if (data.is200() && data.getData() != null && !data.getData().isEmpty()) {
                fragment.messageView.hide();
                fragment.adapter.update(data.getData());
            } else if (data.is200()) {
                fragment.messageView.showEmpty();
            } else {
                fragment.messageView.showError(data.getError_msg());
            }
        }

        @Override
        public void onFailure(int statusCode, String message) {
            // Transport failures show the failure view, whose retry goes through
            // HotKeysRetryListener back to loadHotKeys.
            fragment.messageView.showFailure();
        }
    }

    static class HotKeysRetryListener implements MessageView.OnRetryListener {
        private final VideoHotKeysFragment fragment;

        HotKeysRetryListener(VideoHotKeysFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRetry() {
            fragment.loadHotKeys();
        }
    }

}
