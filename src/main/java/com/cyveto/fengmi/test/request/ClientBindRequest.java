package com.cyveto.fengmi.test.request;

import com.cyveto.fengmi.library.net.fengmi.ApiClient;
import com.cyveto.fengmi.test.ApiParams;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.Review;
import com.cyveto.fengmi.bean.StatusBean;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.veltetia.http.callback.ObjectCallback;

/**
 * Binds this phone's push client id to the signed-in user (type "1": a phone); the comments I
 * received or sent.
 */
public class ClientBindRequest extends ApiClient {

    /**
     * Fills the caller's ApiParams in place, so a reused object carries these keys into its next
     * request. type is sent as given.
     */
    public void bind(String clientId, String type, ResponseHandlerInterface callback, ApiParams params) {
        params.put("method", "fm.push.bindclient");
        params.put("clientid", clientId);
        params.put("type", type);
        request(params, callback);
    }

    /** A page of the comments I received or sent on film lists (notices of ntype 4, 5, 12, 13). */
    public void getComments(int page, int pageSize, final ApiCallback<StatusBean<PageModel<Review>>> callback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.piandan.mycomments");
        // page and pageSize go as numbers, and the reply is read as a PageModel of Review.
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        // The ObjectCallback goes straight to request, so replies carry no tag and cacheData is
        // false.
        request(rp, new ObjectCallback<StatusBean<PageModel<Review>>>() {
            @Override
            public void onSuccess(StatusBean<PageModel<Review>> data) {
                callback.onSuccess(data, false, null);
            }

            @Override
            public void onFailure(ApiException exception) {
                callback.onFailure(new FengCallError(exception.getMessage()), null);
            }
        });
    }
}
