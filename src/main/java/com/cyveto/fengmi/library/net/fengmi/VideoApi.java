/*
 * Forwards the piandan screens' film-list calls to the one PiandanApi it holds, passing each
 * argument through unchanged. The only change is that deletePiandan sets no tag.
 */
package com.cyveto.fengmi.library.net.fengmi;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.Result;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.veltetia.http.callback.ResultCallback;

/**
 * My film lists (片单) as the piandan screens ask for them; the requests are PiandanApi's.
 */
public class VideoApi {
    /**
     * Every method here sends its request through this instance.
     */
    private final PiandanApi api = new PiandanApi();

    public void getMyPiandanList(int page, int pageSize, ResultCallback<Package<Page<VideoBean>>> callback, Object tag) {
        api.getList(page, pageSize, callback, tag);
    }

    public void deletePiandan(String vid, ResultCallback<Package<String>> callback) {
        // A null tag is passed, so no tag is set on the callback.
        api.delete(vid, callback, null);
    }

    public void getSeries(String vid, ResultCallback<Package<Page<VideoSeries>>> callback, Object tag) {
        api.getSeriesList(vid, callback, tag);
    }

    public void updatePiandan(String vid, String cover, String name, String removeJson, String sortJson,
                              ResultCallback<Package<VideoBean>> callback) {
        // A null cover, name, removeJson or sortJson leaves that field out of the request, because
        // updateMidan only puts the values that are given.
        api.updateMidan(vid, cover, name, removeJson, sortJson, callback);
    }

    /**
     * A Package<Result> callback fits here because PiandanApi.updateSeries takes a callback for
     * any Package type.
     */
    public void updateSeries(String id, String cover, String name, String desc, ResultCallback<Package<Result>> callback) {
        api.updateSeries(id, cover, name, desc, callback);
    }
}
