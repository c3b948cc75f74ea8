/*
 * A test screen that inflates the fragment_test layout and shows a vertical list backed by a
 * DLNADevicesAdapter in REMOTE mode. The list is wired up in onViewCreated, once the layout
 * exists. The fragment registers itself as the adapter's item-click listener, but its onItemClick
 * does nothing, so taps on rows have no effect.
 */
package com.cyveto.fengmi.test;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.android.widget.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.BaseFragment;
import com.cyveto.fengmi.remote.DLNADevicesAdapter;

public class TestFragment extends BaseFragment implements
        ViewHolder.OnRecyclerItemClickListener {


    public TestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    /**
     * Stays null until onViewCreated runs, so nothing may use it before the view is created.
     */
    private DLNADevicesAdapter adapter;
    private boolean enabled;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is looked up in the freshly inflated layout, so its id must exist in
        // fragment_test or the list cannot be configured.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getContext() is used while the fragment is attached, which onViewCreated guarantees.
        adapter = new DLNADevicesAdapter(getContext(), DLNADevicesAdapter.CourseType.REMOTE);
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(RecyclerView parent, View item, int position) {

    }
}
