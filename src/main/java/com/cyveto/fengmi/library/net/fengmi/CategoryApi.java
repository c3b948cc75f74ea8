/*
 * Builds form requests for the video library, each named by its method field and sent through
 * ApiClient.request, with results going to the caller's ObjectCallback. loadVideos adds the filter
 * keys and paging.
 */
package com.cyveto.fengmi.library.net.fengmi;

import com.cyveto.fengmi.library.bean.Category;
import com.cyveto.fengmi.library.bean.FilterBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ObjectCallback;

import java.util.List;

/**
 * The video library: its categories, each category's filters, and a category's videos filtered
 * and sorted, page by page.
 */
public class CategoryApi extends ApiClient {

    public void load(ObjectCallback<Package<List<Category>>> callback) {
        // Built with newParams, so no token is attached to these requests.
        RequestParams rp = newParams();
        rp.put("method", "fm.video.category");
        // ApiClient replaces a null callback with a handler that ignores the reply.
        request(rp, callback);
    }

    public void loadFilters(ObjectCallback<Package<List<FilterBean>>> callback) {
        RequestParams rp = newParams();
        rp.put("method", "fm.video.filters");
        request(rp, callback);
    }

    /** Null keys leave that filter out. */
    public void loadVideos(String category, String sort, String tag, String area, String year, int page, int pageSize,
                           ObjectCallback<Package<Page<VideoBean>>> callback) {
        RequestParams rp = newParams();
        rp.put("method", "fm.video.list");
        rp.put("category", category);
        rp.put("sort", sort);
        rp.put("tag", tag);
        rp.put("area", area);
        rp.put("year", year);
        rp.put("page", String.valueOf(page));
        // Paging is sent as decimal text: page 2 with pageSize 20 sends "2" and "20".
        rp.put("pageSize", String.valueOf(pageSize));
        request(rp, callback);
    }
}
