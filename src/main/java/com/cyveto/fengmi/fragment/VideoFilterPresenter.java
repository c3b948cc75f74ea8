/*
 * Holds the filter state for a video library screen, which is a fixed list of sort options plus
 * type, area and year label lists fetched from the server, and pushes both the label lists and a
 * title built from the current picks to the hosting VideoStorageActivity. loadFilters fetches only
 * when no filter data is cached, waiting 300 ms on a Handler before FilterLoadTask calls
 * CategoryApi. FilterResultCallback then hands the data to applyFilterBeans, which picks the entry
 * for the current category and calls dispatchFilters. selectFilter must come after the lists
 * arrive, since it indexes them by position; each pick rebuilds the title and calls
 * onFilterChanged, a no-op hook here.
 */
package com.cyveto.fengmi.fragment;

import android.os.Handler;
import android.text.TextUtils;

import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.activity.VideoStorageActivity;
import com.cyveto.fengmi.library.bean.Category;
import com.cyveto.fengmi.library.bean.FilterBean;
import com.cyveto.fengmi.library.bean.FilterLabel;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.net.fengmi.CategoryApi;

import java.util.ArrayList;
import java.util.List;

public class VideoFilterPresenter {

    public static final String SORT_VALUE_DEFAULT = "2";
    public static final String SORT_LATEST = "hasupdated";
    public static final String SORT_POPULAR = "wplays";
    public static final String SORT_RATING = "dbscore";

    VideoStorageActivity storageActivity;
    protected String filterKey;
    protected Category category;
    protected CategoryApi filterApi;
    /**
     * Made once per presenter and reused for every request, so each response goes back into this
     * instance through applyFilterBeans.
     */
    ObjectCallback<Package<List<FilterBean>>> filterCallback = new FilterResultCallback(this);
    protected FilterLabel sortLabel;
    protected FilterLabel typeLabel;
    protected FilterLabel areaLabel;
    protected FilterLabel yearLabel;
    /**
     * Server filter data for all categories; null or empty means the next loadFilters call fetches
     * again, and setCategory clears it when the category changes.
     */
    private List<FilterBean> filterBeans;
    private List<FilterLabel> sortLabels;
    /**
     * The type, area and year lists stay null until data for a matching category arrives, after
     * which each starts with an added "全部" entry at index 0.
     */
    private List<FilterLabel> tagLabels;
    private List<FilterLabel> areaLabels;
    private List<FilterLabel> yearLabels;

    public VideoFilterPresenter(VideoStorageActivity storageActivity, Category category) {
        this.storageActivity = storageActivity;
        this.category = category;
        // Sort options are built here rather than fetched, and the first one, SORT_LATEST, becomes
        // the starting sort, so sortLabel is set from the start and every later pick also comes
        // from this non-null list.
        if (sortLabels == null) {
            sortLabels = new ArrayList<>();
            sortLabels.add(new FilterLabel(SORT_LATEST, "最新榜"));
            sortLabels.add(new FilterLabel(SORT_POPULAR, "人气榜"));
            sortLabels.add(new FilterLabel(SORT_RATING, "好评榜"));
        }
        sortLabel = sortLabels.get(0);
    }

    public void setCategory(Category category) {
        // The cache is dropped only on an actual change of category, so the next loadFilters
        // fetches for the new one, while setting the same category keeps the cached data.
        if (filterBeans != null && this.category != null && !this.category.equals(category)) {
            filterBeans = null;
        }
        this.category = category;
    }

    /**
     * position indexes the list sent to the screen for that type, so for TYPE, AREA and YEAR index
     * 0 is the added "全部" entry, and those lists must have been loaded first or the lookup fails
     * on null.
     */
    public void selectFilter(FilterType type, int position) {
        switch (type) {
            case SORT:
                sortLabel = sortLabels.get(position);
                break;
            case TYPE:
                typeLabel = tagLabels.get(position);
                break;
            case AREA:
                areaLabel = areaLabels.get(position);
                break;
            case YEAR:
                yearLabel = yearLabels.get(position);
                break;
        }
        String title = buildTitle();
        // An empty title is not pushed to the activity, but onFilterChanged still runs with it.
        if (!TextUtils.isEmpty(title) && storageActivity != null) {
            storageActivity.setFilterTitle(title);
        }
        onFilterChanged(title);
    }

    public void onFilterChanged(String title) {

    }

    protected String buildTitle() {
        StringBuilder title = new StringBuilder();
        // The sort name always comes first and every part ends in the three-character separator "
        // · ". For example, sort 人气榜 with a non-default area X gives "人气榜 · X · " before the trim
        // and "人气榜 · X" after it.
        title.append(sortLabel.getName()).append(" · ");
        if (typeLabel != null && !typeLabel.isDefault()) {
            title.append(typeLabel.getName()).append(" · ");
        }
        if (areaLabel != null && !areaLabel.isDefault()) {
            title.append(areaLabel.getName()).append(" · ");
        }
        if (yearLabel != null && !yearLabel.isDefault()) {
            title.append(yearLabel.getName()).append(" · ");
        }
        // Drops the trailing separator
        if (title.length() > 0) {
            title.delete(title.length() - 3, title.length());
        }
        return title.toString();
    }

    public void loadFilters() {
        if (filterBeans == null || filterBeans.isEmpty()) {
            if (filterApi == null) {
                filterApi = new CategoryApi();
            }
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread, and the request itself starts 300 ms
            // later.
            new Handler().postDelayed(new FilterLoadTask(this), 300);
        }
    }

    private void applyFilterBeans(List<FilterBean> beans) {
        filterBeans = beans;
        for (FilterBean packageBean : filterBeans) {
            // Only the first bean whose category equals this presenter's category is used, and the
            // "全部" entries are inserted into the lists that bean returned; if none matches, the
            // previous lists, possibly null, are dispatched unchanged.
            if (!TextUtils.isEmpty(category.category) && category.category.equals(packageBean.getCategory())) {
                tagLabels = packageBean.getTags();
                areaLabels = packageBean.getAreas();
                yearLabels = packageBean.getYears();
                tagLabels.add(0, new FilterLabel(null, "全部"));
                areaLabels.add(0, new FilterLabel(null, "全部"));
                yearLabels.add(0, new FilterLabel(null, "全部"));
                break;
            }
        }
        dispatchFilters();
    }

    private void dispatchFilters() {
        if (storageActivity != null) {
            storageActivity.setFilterLabels(FilterType.SORT, sortLabels);
            storageActivity.setFilterLabels(FilterType.TYPE, tagLabels);
            storageActivity.setFilterLabels(FilterType.AREA, areaLabels);
            storageActivity.setFilterLabels(FilterType.YEAR, yearLabels);
        }
    }

    public void checkSelection() {
        if (sortLabel != null && typeLabel != null && areaLabel != null && yearLabel == null) {
        }
    }

    public enum FilterType {
        SORT,
        TYPE,
        AREA,
        YEAR,
    }

    /** The filters of all categories arrived: this category's lists go to the screen. */
    static class FilterResultCallback extends ObjectCallback<Package<List<FilterBean>>> {
        private final VideoFilterPresenter presenter;

        FilterResultCallback(VideoFilterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Package<List<FilterBean>> result) {
            // A null, non-200 or data-less response is ignored, leaving the labels and the cache
            // as they were.
            if (result != null && result.is200() && result.getData() != null) {
                presenter.applyFilterBeans(result.getData());
            }
        }
    }

    static class FilterLoadTask implements Runnable {
        private final VideoFilterPresenter presenter;

        FilterLoadTask(VideoFilterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void run() {
            // filterApi was created in loadFilters before this task was posted.
            presenter.filterApi.loadFilters(presenter.filterCallback);
        }
    }
}
