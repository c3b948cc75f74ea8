/*
 * Shows the category list in a two-column grid with a search bar at the top. Categories come from
 * PiandanApi through a single TypesCallback created with this fragment. That callback is reused
 * for the first load and for every retry from the MessageView. Tapping the search bar opens
 * SearchMainActivity, and tapping a category opens TypeListActivity for it.
 */
package com.cyveto.fengmi.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.ViewHolder;
import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.SearchMainActivity;
import com.cyveto.fengmi.fragment.BaseFragment;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PiandanType;
import com.cyveto.fengmi.library.net.fengmi.PiandanApi;
import com.cyveto.fengmi.library.widget.MessageView;

import org.util.debug.log.LogConfig;

/**
 * 分类
 */
public class TypeFragment extends BaseFragment implements View.OnClickListener,
        ViewHolder.OnRecyclerItemClickListener {

    private View searchLayout;
    MessageView messageView;
    
    /**
     * One PiandanApi per fragment instance, used by every load.
     */
    private PiandanApi piandanApi = new PiandanApi();
    private ResultCallback<Package<Page<PiandanType>>> piandanCallback = new TypesCallback(this);
    PiandanTypeAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogConfig.trace();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogConfig.trace();

        super.onViewCreated(view, savedInstanceState);
        searchLayout = view.findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(this);
        
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // Full-width categories take both columns and the others one each. For example, items that
        // are full, half and half fill one row, then share the next. A position with no item takes
        // one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is assigned below before the RecyclerView receives it, so it is set by
                // the time layout asks for span sizes.
                PiandanType item = adapter.getItem(position);
                if (item != null) {
                    return item.isFull() ? 2 : 1;
                }
                return 1;
            }
        });
        
        recyclerView.setLayoutManager(manager);
        
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setOnRetryListener(new MessageView.OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry repeats the same request with the same callback.
				loadTypes();
			}
        });
        
        adapter = new PiandanTypeAdapter();
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadTypes();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_search:
            // Started from the host activity; this fragment gets no result back.
            Intent intent = new Intent(getActivity(), SearchMainActivity.class);
            getActivity().startActivity(intent);
            break;
        }
    }
    
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        PiandanType category = adapter.getItem(position);
        // A null item opens nothing.
        if (category != null) {
            TypeListActivity.start(getActivity(), category);
        }
    }
    
    private void loadTypes() {
        piandanApi.getTypes(piandanCallback);
    }

}
