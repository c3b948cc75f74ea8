/*
 * Lists one category's videos in VideoStorageFragment. StoragePresenter serves both as the filter
 * presenter and as the fragment's page loader. onCreate asks for the filter rows and page 1, and
 * every filter change reloads from page 1. showVideos turns each answer into the fragment's view
 * modes. The category travels through the intent as a JSON string.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.ViewMode;
import com.cyveto.fengmi.fragment.VideoFilterPresenter;
import com.cyveto.fengmi.fragment.VideoStorageFragment;
import com.cyveto.fengmi.library.bean.Category;
import com.cyveto.fengmi.library.bean.FilterLabel;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.net.fengmi.CategoryApi;
import com.cyveto.fengmi.widget.HorizontalChoiceListView;
import com.google.gson.Gson;
import com.veltetia.http.callback.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 片库: one category's videos, 60 a page, filtered by sort, type, area and year.
 */
public class VideoStorageActivity extends BaseCompatActivity {
    /**
     * Videos asked for per page, passed to every load.
     */
    private static final int PAGE_SIZE = 60;

    public static void start(Context context, Category category) {
        Intent intent = new Intent(context, VideoStorageActivity.class);
        // The category is sent as a JSON string, and onCreate reads it back with Gson into
        // Category.
        intent.putExtra("category", new Gson().toJson(category));
        context.startActivity(intent);
    }

    private StoragePresenter presenter;
    private VideoStorageFragment storageFragment;
    private TextView filterTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_storage);
        Category category = new Gson().fromJson(getIntent().getStringExtra("category"), Category.class);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(category.name);
        filterTitleView = (TextView) findViewById(R.id.text_filter);

        presenter = new StoragePresenter(this, category);
        storageFragment = (VideoStorageFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_storage);
        // The fragment gets the presenter as its page loader before the first load, so its later
        // page requests reach load.
        storageFragment.setPageLoader(presenter);
        // LOADING stays until showVideos or the failure callback answers page 1.
        storageFragment.setViewMode(ViewMode.LOADING);
        // Filters and page 1 are requested together. Page 1 uses whatever labels the presenter
        // holds now, and key turns missing ones into null parameters.
        presenter.loadFilters();
        presenter.load(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void setFilterTitle(String title) {
        filterTitleView.setText(title);
    }

    /** Fills a filter row with its options, the first checked; a choice re-filters the videos. */
    public void setFilterLabels(final VideoFilterPresenter.FilterType type, List<FilterLabel> labels) {
        // Any type other than SORT, TYPE or AREA falls to the year row.
        int rowId = type == VideoFilterPresenter.FilterType.SORT ? R.id.filter_sort
                : type == VideoFilterPresenter.FilterType.TYPE ? R.id.filter_type
                : type == VideoFilterPresenter.FilterType.AREA ? R.id.filter_area : R.id.filter_year;
        final HorizontalChoiceListView row = (HorizontalChoiceListView) findViewById(rowId);
        // The listener comes off before the row is cleared and refilled, so the programmatic
        // changes below cannot reach selectFilter and start a reload.
        row.setOnCheckedChangeListener(null);
        row.clearItems();
        // Null labels leave the row empty and with no listener.
        if (labels == null) {
            return;
        }
        // Names are added in the order of labels, so a checked position indexes the same label
        // inside the presenter.
        List<String> names = new ArrayList<String>();
        for (FilterLabel label : labels) {
            names.add(label.getName());
        }
        row.setAdapter(names);
        // The first option is checked before the listener is attached, which makes it the default
        // without a reload.
        row.setCheckedItem(0);
        row.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                presenter.selectFilter(type, row.getCheckedItemPosition());
            }
        });
    }

    void showVideos(int page, Package<Page<VideoBean>> result) {
        // An answer that is missing, not 200 or without data shows ERROR and returns before
        // FINISH. The server's message is used when a result exists.
        if (result == null || !result.is200() || result.getData() == null) {
            storageFragment.setViewModeWithMessage(ViewMode.ERROR, result != null ? result.getError_msg() : "加载失败");
            return;
        }
        Page<VideoBean> data = result.getData();
        // Only an empty first page means EMPTY. Any later page is appended and still counts as
        // SUCCESS.
        if (page == 1 && data.isEmpty()) {
            storageFragment.setViewMode(ViewMode.EMPTY);
        } else {
            if (page == 1) {
                storageFragment.setVideos(data.getList());
            } else {
                storageFragment.addVideos(data.getList());
            }
            storageFragment.setViewMode(ViewMode.SUCCESS);
            // Loading more stays on while page is below the total. For example, with getPages() of
            // 3, it stays on after page 2 and turns off after page 3.
            storageFragment.setLoadMoreEnabled(page < data.getPages());
        }
        // FINISH follows every usable answer, EMPTY included.
        storageFragment.setViewMode(ViewMode.FINISH);
    }

    /** Keeps the chosen filters and loads the pages they select. */
    static class StoragePresenter extends VideoFilterPresenter implements VideoStorageFragment.PageLoader {
        /**
         * Each presenter has its own CategoryApi instance.
         */
        private final CategoryApi api = new CategoryApi();
        private final VideoStorageActivity activity;

        StoragePresenter(VideoStorageActivity activity, Category category) {
            super(activity, category);
            this.activity = activity;
        }

        @Override
        public void onFilterChanged(String title) {
            // A filter change shows LOADING and asks for page 1, which showVideos then uses to
            // replace the list through setVideos.
            activity.storageFragment.setViewMode(ViewMode.LOADING);
            load(1);
        }

        @Override
        public void load(final int page) {
            // Each filter label is sent as its key; an unset label becomes null through key.
            api.loadVideos(category.category, key(sortLabel), key(typeLabel), key(areaLabel), key(yearLabel), page, PAGE_SIZE,
                    new ObjectCallback<Package<Page<VideoBean>>>() {
                        @Override
                        public void onSuccess(Package<Page<VideoBean>> result) {
                            // page is captured here, so the answer is shown as the page it was
                            // asked for.
                            activity.showVideos(page, result);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // Any failed request, whatever its page, sets FAILURE with a fixed
                            // message. ERROR is kept for answers that arrive but cannot be used.
                            activity.storageFragment.setViewModeWithMessage(ViewMode.FAILURE, "网络连接失败");
                        }
                    });
        }

        /**
         * Maps a missing label to null, so a filter without a choice sends no key.
         */
        private static String key(FilterLabel label) {
            return label != null ? label.getKey() : null;
        }
    }
}
