/*
 * Loads the recommended-site list as JSON from LINKS_URL and shows each link's name, handing row
 * taps to the listener set on the fragment. onViewCreated starts the request. The reply fills the
 * static LINKS through a LinkAdapter, which is attached only if the view still exists. Every
 * LinkAdapter is backed by LINKS, so all of them see the same links.
 */
package com.cyveto.fengmi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyveto.fengmi.videobrowser.bean.Result;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * The browser's first tab: the recommended sites, loaded from the links host; a tap goes to the
 * listener set on it.
 */
public class WebLinksFragment extends ListFragment {
    public static final String LINKS_URL = "http://static.cdnhost.example/browser/links.json";

    /** The links last loaded, shared with the browser's drop-down list. */
    private static final ArrayList<Result.Link> LINKS = new ArrayList<Result.Link>();

    /**
     * Read only in onViewCreated, so it must be set before the view is created to take effect.
     */
    private AdapterView.OnItemClickListener listener;

    public void setOnLinkClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinkAdapter adapter = new LinkAdapter(getActivity());
        getListView().setOnItemClickListener(listener);
        new AsyncHttpClient().get(LINKS_URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                Gson gson = new Gson();
                Result result = gson.fromJson(body, Result.class);
                // result.data is turned back into a JSON tree and read again as Result.Page, which
                // gives a typed page.list.
                Result.Page page = gson.fromJson(gson.toJsonTree(result.data), Result.Page.class);
                // clear and addAll change the static LINKS itself, since the adapter is backed by
                // it.
                adapter.clear();
                adapter.addAll(page.list);
                // The reply can arrive after the view is destroyed, so the adapter is attached
                // only while the view exists.
                if (getView() != null) {
                    setListAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                if (getView() != null) {
                    setEmptyText("加载失败");
                    // Attaching the adapter ends the loading state and shows the empty text,
                    // unless LINKS still holds links from an earlier load; those are shown
                    // instead.
                    setListAdapter(adapter);
                }
            }
        });
    }

    /** Rows of the links: each shows the link's name. */
    public static class LinkAdapter extends ArrayAdapter<Result.Link> {

        public LinkAdapter(Context context) {
            // Uses LINKS itself as the backing list.
            super(context, android.R.layout.simple_list_item_1, LINKS);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The simple_list_item_1 row is a TextView, and its text is set to the link's name.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).name);
            return view;
        }
    }
}
