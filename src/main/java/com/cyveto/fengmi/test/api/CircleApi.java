/*
 * Adapts CircleClient's ObjectCallback replies to three older callback types, from the
 * test.callback, test.net and test.request packages. Each method passes a reply to the matching
 * onSuccess. It turns an ApiException into that type's failure form: a message, a test.net
 * ApiException or a FengCallError. The raw casts to ObjectCallback drop the reply's generic type
 * when these handlers are given to CircleClient. search and addToCircle build their form fields by
 * hand and send them through request.
 */
package com.cyveto.fengmi.test.api;

import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.HasExistBean;
import com.cyveto.fengmi.bean.MySubscribeBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.SubscribeBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.library.net.fengmi.CircleClient;
import com.cyveto.fengmi.test.callback.ApiCallback;
import com.cyveto.fengmi.test.net.ApiResponse;
import com.cyveto.fengmi.test.request.FengCallError;
import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The older line's circle requests (fm.circle.*), sent through CircleClient; each reply is read as
 * a StatusBean and handed to the caller's callback.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CircleApi extends CircleClient {

	public void createCircle(String cover, String name, String desc, boolean isOpen, final ApiCallback<StatusBean<CircleBean>> callback) {
		createCircle(cover, name, desc, isOpen, (ObjectCallback) new ObjectCallback<StatusBean<CircleBean>>() {
			@Override
			public void onSuccess(StatusBean<CircleBean> data) {
				// Every three-argument onSuccess in this class passes false as its second
				// argument, and this caller type is given a null tag.
				callback.onSuccess(data, false, null);
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(exception.getMessage(), null);
			}
		});
	}

	public void updateCircle(String cid, String cover, String desc, boolean isOpen, ApiCallback<StatusBean> callback) {
		// Edit and delete share one adapter, status, because both are handed a raw StatusBean.
		editCircle(cid, cover, desc, isOpen, (ObjectCallback) status(callback));
	}

	public void delete(String cid, ApiCallback<StatusBean> callback) {
		removeCircle(cid, (ObjectCallback) status(callback));
	}

	// Each call builds a new adapter, so replies to different requests never share one.
	private ObjectCallback<StatusBean<Object>> status(final ApiCallback<StatusBean> callback) {
		return new ObjectCallback<StatusBean<Object>>() {
			@Override
			public void onSuccess(StatusBean<Object> data) {
				callback.onSuccess(data, false, null);
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(exception.getMessage(), null);
			}
		};
	}

	public void getCircleDetail(String cid, final com.cyveto.fengmi.test.net.ApiCallback<StatusBean<CircleBean>> callback) {
		loadDetail(cid, (ObjectCallback) new ObjectCallback<StatusBean<CircleBean>>() {
			@Override
			public void onSuccess(StatusBean<CircleBean> data) {
				// The test.net callbacks receive the StatusBean wrapped in an ApiResponse, and
				// receive failures as that package's own ApiException, keeping only the message.
				callback.onSuccess(new ApiResponse<StatusBean<CircleBean>>(data));
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(new com.cyveto.fengmi.test.net.ApiException(exception.getMessage()));
			}
		});
	}

	public void getCircleVideos(String cid, String status, int page, int pageSize, final com.cyveto.fengmi.test.net.ApiCallback<StatusBean<PageModel<VideoBean>>> callback, Object tag) {
		// There is no raw cast here, because the handler already has the reply type; the tag is
		// passed on to CircleClient next to it.
		loadPiandanList(cid, status, page, pageSize, new ObjectCallback<StatusBean<PageModel<VideoBean>>>() {
			@Override
			public void onSuccess(StatusBean<PageModel<VideoBean>> data) {
				callback.onSuccess(new ApiResponse<StatusBean<PageModel<VideoBean>>>(data));
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(new com.cyveto.fengmi.test.net.ApiException(exception.getMessage()));
			}
		}, tag);
	}

	/** The reply's data is the circle's new state (SubscribeBean); callers read only the status. */
	public void subscribeCircle(String cid, String operation, final com.cyveto.fengmi.test.net.ApiCallback<StatusBean<String>> callback) {
		subscribe(cid, operation, (ObjectCallback) new ObjectCallback<StatusBean<SubscribeBean>>() {
			@Override
			public void onSuccess(StatusBean<SubscribeBean> data) {
				// A raw ApiResponse lets the SubscribeBean reply reach a callback declared for
				// StatusBean<String>.
				callback.onSuccess(new ApiResponse(data));
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(new com.cyveto.fengmi.test.net.ApiException(exception.getMessage()));
			}
		});
	}

	public void getMySubscribe(int page, int pageSize, final com.cyveto.fengmi.test.request.ApiCallback<StatusBean<MySubscribeBean>> callback, Object tag) {
		loadMySubscribes(page, pageSize, (ObjectCallback) new ObjectCallback<StatusBean<MySubscribeBean>>() {
			@Override
			public void onSuccess(StatusBean<MySubscribeBean> data) {
				// The tag handed to the caller is read from the handler with getTag(), not taken
				// from the tag parameter.
				callback.onSuccess(data, false, getTag());
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(new FengCallError(exception.getMessage()), getTag());
			}
		}, tag);
	}

	/** The circles whose name or description holds the keyword (fm.circle.search). */
	public void search(String keyword, int page, int pageSize, final com.cyveto.fengmi.test.request.ApiCallback<StatusBean<PageModel<CircleBean>>> callback, Object tag) {
		// The fields start from newAuthParams; method names the server call, and the keyword and
		// paging fields are its arguments.
		RequestParams rp = newAuthParams();
		rp.put("method", "fm.circle.search");
		rp.put("keyword", keyword);
		rp.put("page", page);
		rp.put("pageSize", pageSize);
		ObjectCallback<StatusBean<PageModel<CircleBean>>> handler = new ObjectCallback<StatusBean<PageModel<CircleBean>>>() {
			@Override
			public void onSuccess(StatusBean<PageModel<CircleBean>> data) {
				callback.onSuccess(data, false, getTag());
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(new FengCallError(exception.getMessage()), getTag());
			}
		};
		// The tag is set before the request is sent, so it is already on the handler before any
		// reply can arrive.
		setTag(handler, tag);
		request(rp, handler);
	}

	/** Whether the video is already in the circle (fm.circle.piandanhasexist). */
	public void checkExists(String vid, String cid, final com.cyveto.fengmi.test.request.ApiCallback<StatusBean<HasExistBean>> callback, Object tag) {
		checkPiandanExist(vid, cid, (ObjectCallback) new ObjectCallback<StatusBean<HasExistBean>>() {
			@Override
			public void onSuccess(StatusBean<HasExistBean> data) {
				callback.onSuccess(data, false, getTag());
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(new FengCallError(exception.getMessage()), getTag());
			}
		}, tag);
	}

	/** Adds the video to the circle under the category (a circle tag, bigtagid) (fm.circle.addpiandan). */
	public void addToCircle(String vid, String cid, String categoryId, final com.cyveto.fengmi.test.request.ApiCallback<StatusBean<String>> callback, Object tag) {
		RequestParams rp = newAuthParams();
		rp.put("method", "fm.circle.addpiandan");
		rp.put("cid", cid);
		// The video id goes under rid and the category under bigtagid; sendnotice is fixed at "1"
		// for every add.
		rp.put("rid", vid);
		rp.put("bigtagid", categoryId);
		rp.put("sendnotice", "1");
		ObjectCallback<StatusBean<String>> handler = new ObjectCallback<StatusBean<String>>() {
			@Override
			public void onSuccess(StatusBean<String> data) {
				callback.onSuccess(data, false, getTag());
			}

			@Override
			public void onFailure(ApiException exception) {
				callback.onFailure(new FengCallError(exception.getMessage()), getTag());
			}
		};
		setTag(handler, tag);
		request(rp, handler);
	}
}
