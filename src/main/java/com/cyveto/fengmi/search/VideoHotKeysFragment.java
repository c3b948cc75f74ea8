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
import com.cyveto.fengmi.library.utils.CommonUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.search.adapter.HotKeysAdapter;

import java.util.List;

public class VideoHotKeysFragment extends BaseFragment implements ViewHolder.OnRecyclerItemClickListener {

    HotKeysAdapter adapter;
    private RecyclerView hotKeyList;
    MessageView messageView;
    private SearchVideoActivity searchActivity;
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
        // The divider is half a dp, rounded up to at least one whole pixel.
        float height = (float) Math.ceil(CommonUtils.dpToPx(getActivity(), 0.5f));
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
        // Throws if the item at the position is not a SearchBean.
        String keyword = ((SearchBean) adapter.getItem(position)).name;
        this.searchActivity.fillAndSearch(keyword);
    }

    final void loadHotKeys() {
        // A new SearchApi is made on each call, while the same callback object is reused.
        new SearchApi().hotKeys(hotKeysCallback);
    }

}
