/*
 * Lists one ranking of film lists for the category and sort given in the fragment arguments, and
 * opens the player for the tapped list. onViewCreated sets up an adapter that shows each list's
 * name, then requests the first 40 entries. The reply appends them or, on failure, puts its
 * message in the empty text.
 */
package com.cyveto.fengmi.home;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.net.fengmi.PiandanApi;
import com.cyveto.fengmi.piandan.PiandanPlayerActivity;
import com.veltetia.http.callback.ObjectCallback;

/**
 * One ranking of a film-list category (arguments: TypeListActivity.ARGS_ID and ARGS_SORT, "latest"
 * or "hot"); a tap plays the list.
 */
public class RankListFragment extends ListFragment {
    private ArrayAdapter<VideoBean> adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView shows the name rather than VideoBean's toString.
        adapter = new ArrayAdapter<VideoBean>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                android.widget.TextView text = (android.widget.TextView) super.getView(position, convertView, parent);
                text.setText(getItem(position).name);
                return text;
            }
        };
        setListAdapter(adapter);
        setEmptyText("暂无片单");
        // Both arguments must be present; page 1 with 40 entries is all that is requested.
        new PiandanApi().getRankList(getArguments().getString(TypeListActivity.ARGS_ID), getArguments().getString(TypeListActivity.ARGS_SORT),
                1, 40, new ObjectCallback<Package<Page<VideoBean>>>() {
                    @Override
                    public void onSuccess(Package<Page<VideoBean>> result) {
                        // Replies that arrive after the view is gone are dropped.
                        if (getView() == null) return;
                        // A non-200 reply, or one with no page or list, adds nothing, so the empty
                        // text "暂无片单" shows.
                        if (result != null && result.is200() && result.getData() != null && result.getData().getList() != null) {
                            adapter.addAll(result.getData().getList());
                        }
                        setListShown(true);
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        if (getView() == null) return;
                        // The exception's message replaces the default empty text.
                        setEmptyText(exception.getMessage());
                        setListShown(true);
                    }
                });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Opens the player with the VideoBean at the tapped position of the adapter.
        PiandanPlayerActivity.start(getActivity(), adapter.getItem(position));
    }
}
