/*
 * Fetches circle tags and pages of circles by tag through CircleClient's loadTags and
 * loadRecommend. getCirclePage turns an item offset into a page number and delivers to the request
 * ApiCallback. The shared Task flag, set from outside through getTask, stops deliveries that
 * arrive after cancelling. The request itself still runs.
 */
package com.cyveto.fengmi.test.http;

import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.CircleTagsBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.net.fengmi.CircleClient;
import com.cyveto.fengmi.test.request.ApiCallback;
import com.cyveto.fengmi.test.request.FengCallError;
import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.http.callback.ResultCallback;

/**
 * The cover flow's requests, sent through CircleClient: the circle tags (fm.circle.tags) and the
 * circles of one tag (fm.circle.recommend) from an offset. A cancelled task drops its replies.
 */
public class CirclePageRequest extends CircleClient {

	public static class Task {
		/**
		 * volatile so that a cancel set on one thread is seen by the reply callback on another.
		 */
		volatile boolean cancelled;

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}
	}

	/**
	 * One task per request object, so cancelling it drops every later reply of any getCirclePage
	 * call on this object.
	 */
	private final Task task = new Task();

	public Task getTask() {
		return task;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void execute(ObjectCallback<Package<Page<CircleTagsBean>>> callback) {
		// The callback is passed as a raw type to loadTags with 1 and 100, and the cancel flag is
		// not checked on this path.
		loadTags(1, 100, (ObjectCallback) callback);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void getCirclePage(String bigtagid, int start, int count, final ApiCallback<StatusBean<PageModel<CircleBean>>> callback) {
		// The page is (start + count - 1) / count + 1. For example, start 0 and count 20 gives 1,
		// start 20 gives 2, and start 10 gives 2. count must not be 0, or the division throws
		// ArithmeticException.
		loadRecommend(bigtagid, (start + count - 1) / count + 1, count, (ResultCallback) new ObjectCallback<StatusBean<PageModel<CircleBean>>>() {
			@Override
			public void onSuccess(StatusBean<PageModel<CircleBean>> data) {
				// cacheData is always false, and the tag comes from this ObjectCallback's getTag.
				if (!task.cancelled) callback.onSuccess(data, false, getTag());
			}

			@Override
			public void onFailure(ApiException exception) {
				// The exception's message is wrapped in a FengCallError.
				if (!task.cancelled) callback.onFailure(new FengCallError(exception.getMessage()), getTag());
			}
		}, null);
	}
}
