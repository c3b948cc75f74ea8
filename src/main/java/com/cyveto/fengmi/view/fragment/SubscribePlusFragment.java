/*
 * Shows a list of categories beside a detail fragment and feeds the chosen category into it. Once
 * the views are built, onViewCreated asks the CategoryPresenter for categories. showCategoryList
 * then fills the tab list, checks the first tab and loads that category's channels into the detail
 * fragment, while the status callbacks drive the MessageView. Tapping a tab later hands its
 * category to the same detail fragment, which ignores a category equal to the one it already
 * shows.
 */
package com.cyveto.fengmi.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.presenter.CategoryPresenter;
import com.cyveto.fengmi.view2.CategoryView;
import com.cyveto.fengmi.view.R;
import com.cyveto.fengmi.view.adapter.CategoryTabAdapter;
import com.cyveto.fengmi.widget.MessageView;
import com.mineza.fengmi.api.model.Category;

import java.util.List;

public class SubscribePlusFragment extends BaseMvpFragment<CategoryView, CategoryPresenter> implements
        ViewHolder.OnRecyclerItemClickListener, CategoryView {

    private CategoryTabAdapter tabAdapter;
    /**
     * Child fragment found by id in the inflated layout, not created here. onItemClick and
     * showCategoryList use it without a null check, so the layout must contain it.
     */
    private SubscribePlusDetailFragment detailFragment;

    private MessageView messageView;

    @Override
    public CategoryPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe_add, container, false);
    }

    public CategoryPresenter newPresenter() {
        return new CategoryPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Loading starts only after initViews, because the callbacks use the adapter, detail
        // fragment and message view set up there.
        presenter.loadCategories();
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView_tab);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the whole category list, not one category's channels.
                presenter.loadCategories();
            }
        });

        detailFragment = (SubscribePlusDetailFragment) getChildFragmentManager().findFragmentById(R.id.desc_fragment);

        // 分类
        RecyclerView tabRecycleView = (RecyclerView) view.findViewById(R.id.tabs_recyleView);
        tabRecycleView.setHasFixedSize(true);
        tabRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        tabAdapter = new CategoryTabAdapter(getContext());
        tabAdapter.setOnRecyclerItemClickListener(this);
        tabRecycleView.setAdapter(tabAdapter);
    }

    @Override
    public void onItemClick(RecyclerView parent, View v, int position) {
        Category category = tabAdapter.getItem(position);
        if (category != null) {
            detailFragment.loadCategory(category);
        }
    }

    /**
     * The list must hold at least one category, because list.get(0) throws on an empty list. The
     * first tab is checked and loaded so the detail pane shows channels without a tap.
     */
    @Override
    public void showCategoryList(List<Category> list) {
        tabAdapter.update(list);
        tabAdapter.setCheckedPosition(0);
        detailFragment.loadCategory(list.get(0));
    }

    @Override
    public void setCategoryStatus(int code) {
        messageView.setStatus(code);
    }

    @Override
    public void setCategoryStatusMessage(int code, String message) {
        messageView.setStatus(code, message);
    }
}
