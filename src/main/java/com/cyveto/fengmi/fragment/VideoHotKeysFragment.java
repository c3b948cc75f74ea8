/*
 * Shows hot search keywords in a two-column grid with thin dividers and, when one is tapped, hands
 * its name to the host SearchVideoActivity as the search keyword. The keywords are requested as
 * soon as the view is created, with the results going to hotKeysCallback, and the MessageView gets
 * a retry listener built with this fragment.
 */
package com.cyveto.fengmi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.DividerLine;
import com.veltetia.android.widget.ViewHolder;
import com.veltetia.net.callback.ObjectCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.SearchVideoActivity;
import com.cyveto.fengmi.adapter.HotKeysAdapter;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.SearchBean;
import com.cyveto.fengmi.library.net.fengmi.SearchApi;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;

import java.util.List;

public class VideoHotKeysFragment extends BaseFragment
        implements ViewHolder.OnRecyclerItemClickListener {

    MessageView messageView;
    HotKeysAdapter hotKeysAdapter;
    private SearchVideoActivity searchActivity;
    private RecyclerView recyclerView;
    private ObjectCallback<Package<List<SearchBean>>> hotKeysCallback = new HotKeysResultCallback(this);

    public VideoHotKeysFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SearchVideoActivity, since any other activity makes this cast throw
        // ClassCastException.
        searchActivity = (SearchVideoActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_hotkeys, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(r(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Math.ceil rounds the converted half-dp width up to a whole pixel count, so a fractional
        // result such as 1.5 becomes 2 and any positive width is at least one pixel.
        float heightPixels = (float) Math.ceil(ScreenUtils.dpToPx(r(), 0.5f));
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(heightPixels);
        dividerLine.setColor(r().getResources().getColor(R.color.line_h_gray));
        recyclerView.addItemDecoration(dividerLine);
        hotKeysAdapter = new HotKeysAdapter(this);
        recyclerView.setAdapter(hotKeysAdapter);
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setOnRetryListener(new HotKeysRetryListener(this));
        loadHotKeys();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Each adapter item is cast to SearchBean, and only its name field is passed on as the
        // keyword.
        String name = ((SearchBean) hotKeysAdapter.getItem(position)).name;
        searchActivity.setKeyword(name);
    }

    private void loadHotKeys() {
        // A new SearchApi is made for each call, while the same callback field receives every
        // result.
        new SearchApi().getHotKeys(hotKeysCallback);
    }
}
