/*
 * Builds request parameters for the server's "fm.circle.*" methods and passes them to request,
 * which is inherited from ApiClient; each public method fills one parameter set and sends it once.
 * Most calls start from newAuthParams, and only loadTags and checkPiandanExist start from
 * newParams. Methods that take a ResultCallback and a key attach the key or keys to the callback
 * through setTag or setTags just before sending. ObjectCallback variants send without any tag. The
 * generic parameter of the callback declares the response shape each call expects, for example
 * Package<Page<CircleBean>> for paged circle lists.
 */
package com.cyveto.fengmi.library.net.fengmi;

import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.library.bean.CircleBean;
import com.cyveto.fengmi.library.bean.CircleTagsBean;
import com.cyveto.fengmi.library.bean.HasExistBean;
import com.cyveto.fengmi.library.bean.MySubscribeBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.SubscribePage;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.loopj.android.http.RequestParams;

public class CircleClient extends ApiClient {

    /**
     * 给回调设置一个标记
     */
    @Override
    protected void setTag(ResultCallback resultCallback, Object key) {
        // The null check lets callers pass no callback: tagging is then skipped instead of
        // throwing a NullPointerException.
        if (resultCallback != null) {
            resultCallback.setTag(key);
        }
    }

    /**
     * 给回调设置多个标记
     */
    @Override
    protected void setTags(ResultCallback resultCallback, Object... keys) {
        // The varargs array is forwarded unchanged; a call with no keys passes an empty array, not
        // null.
        if (resultCallback != null) {
            resultCallback.setTags(keys);
        }
    }

    /**
     * 标签列表
     */
    public void loadTags(int page, int pageSize, ObjectCallback<Package<Page<CircleTagsBean>>> objectCallback) {
        RequestParams rp = newParams();
        // The "method" value selects the server operation; page and pageSize go out as ints with
        // no range check here.
        rp.put("method", "fm.circle.tags");
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        request(rp, objectCallback);
    }

    public void loadRecommend(String tagId, int page, int pageSize, ResultCallback<Package<Page<CircleBean>>> resultCallback, Object key) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.recommend");
        // The tag id is sent under the field name "bigtagid".
        rp.put("bigtagid", tagId);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        // Tagging comes before request so the key is already on the callback when the request is
        // issued.
        setTag(resultCallback, key);
        request(rp, resultCallback);
    }

    /**
     * 订阅/取消
     */
    public void subscribe(String cid, String optType, ObjectCallback<Package<String>> stringPackageObjectCallback) {
        // optType is sent as "do" without validation, so the caller decides whether this
        // subscribes or cancels.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.subscribe");
        rp.put("cid", cid);
        rp.put("do", optType);
        request(rp, stringPackageObjectCallback);
    }

    /**
     * Same request as the overload above, but any number of keys can be attached through setTags.
     */
    public void subscribe(String cid, String optType, ResultCallback<Package<String>> objectResultCallback, Object... key) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.subscribe");
        rp.put("cid", cid);
        rp.put("do", optType);
        setTags(objectResultCallback, key);
        request(rp, objectResultCallback);
    }

    /**
     * 我的订阅
     */
    public void loadMySubscribes(int page, int pageSize, ResultCallback<Package<MySubscribeBean>> resultCallback, Object key) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.mysubscribe");
        // The "type" value picks the list from one server method: 0 here, 1 in
        // loadSubscribedCircles and loadSubscribedCirclesByFid, and 2 in loadManagedCircles, all
        // with the same paging fields.
        rp.put("type", 0);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(resultCallback, key);
        request(rp, resultCallback);
    }

    /**
     * 订阅的圈子
     */
    public void loadSubscribedCircles(int page, int pageSize, ResultCallback<Package<Page<CircleBean>>> resultCallback, Object key) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.mysubscribe");
        rp.put("type", 1);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(resultCallback, key);
        request(rp, resultCallback);
    }

    /**
     * 订阅的圈子
     */
    public void loadSubscribedCirclesByFid(String fid, int page, int pageSize, ResultCallback<Package<Page<CircleBean>>> resultCallback, Object key) {
        // The request is identical to loadSubscribedCircles apart from the added "fid" field.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.mysubscribe");
        rp.put("type", 1);
        rp.put("fid", fid);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(resultCallback, key);
        request(rp, resultCallback);
    }

    /**
     * 管理的圈子
     */
    public void loadManagedCircles(int page, int pageSize, ObjectCallback<Package<Page<CircleBean>>> objectCallback) {
        // This call takes an ObjectCallback, so no tag is set before sending.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.mysubscribe");
        rp.put("type", 2);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        request(rp, objectCallback);
    }

    /**
     * 圈子动态
     */
    public void loadTrend(int page, int pageSize, ResultCallback<Package<SubscribePage<VideoBean>>> resultCallback, Object key) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.trend");
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(resultCallback, key);
        request(rp, resultCallback);
    }

    /**
     * 获取圈子信息
     */
    public void loadDetail(String cid, ObjectCallback<Package<CircleBean>> objectCallback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.detail");
        rp.put("cid", cid);
        // "extend" is always sent as the fixed value "total".
        rp.put("extend", "total");
        request(rp, objectCallback);
    }

    /**
     * 片单列表
     */
    public void loadPiandanList(String cid, String status, int page, int pageSize, ResultCallback resultCallback, Object key) {
        // The callback is a raw ResultCallback, so the expected response type is left to the
        // caller; status is passed through unchecked.
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.piandanlist");
        rp.put("cid", cid);
        rp.put("status", status);
        rp.put("page", page);
        rp.put("pageSize", pageSize);
        setTag(resultCallback, key);
        request(rp, resultCallback);
    }

    /**
     * 检查该视频是否已经在圈子里分享过
     */
    public void checkPiandanExist(String vid, String cid, ResultCallback<Package<HasExistBean>> resultCallback, Object key) {
        // This call starts from newParams, unlike addPiandan and the other piandan calls, which
        // use newAuthParams.
        RequestParams rp = newParams();
        rp.put("method", "fm.circle.piandanhasexist");
        rp.put("cid", cid);
        rp.put("vid", vid);
        setTag(resultCallback, key);
        request(rp, resultCallback);
    }

    /**
     * 添加一部片子到某个圈子
     */
    public void addPiandan(String rid, String cid, String desc, ResultCallback<Package<String>> objectResultCallback, Object key) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.addpiandan");
        rp.put("cid", cid);
        rp.put("rid", rid);
        rp.put("desc", desc);
        // "sendnotice" is fixed at "1" here, while manageCircle sends "3".
        rp.put("sendnotice", "1");
        setTag(objectResultCallback, key);
        request(rp, objectResultCallback);
    }

    /**
     * 创建圈子
     */
    public void createCircle(String cover, String name, String desc, boolean isOpen, ObjectCallback<Package<CircleBean>> objectCallback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.create");
        rp.put("name", name);
        // Openness is encoded as 1 or 0 on create; for example, isOpen false sends 0 here but 2 in
        // editCircle.
        rp.put("isopen", isOpen ? 1 : 0);
        rp.put("desc", desc);
        // The cover argument goes to putFile under the field "cover" rather than being put as a
        // plain string.
        putFile(rp, "cover", cover);
        request(rp, objectCallback);
    }

    /**
     * 编辑圈子
     */
    public void editCircle(String cid, String cover, String desc, boolean isOpen, ObjectCallback<Package> objectCallback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.edit");
        rp.put("cid", cid);
        // Edit uses 1 for open and 2 for not open, unlike the 1/0 encoding in createCircle.
        rp.put("isopen", isOpen ? 1 : 2);
        putFile(rp, "cover", cover);
        rp.put("desc", desc);
        request(rp, objectCallback);
    }

    /**
     * 删除圈子
     */
    public void removeCircle(String cid, ObjectCallback<Package> objectCallback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.remove");
        rp.put("cid", cid);
        request(rp, objectCallback);
    }

    /**
     * 片单动作
     */
    public void manageCircle(String cid, String rid, Action action, ObjectCallback<Package> objectCallback) {
        RequestParams rp = newAuthParams();
        rp.put("method", "fm.circle.manage");
        rp.put("cid", cid);
        rp.put("rid", rid);
        // The enum's string is what the server receives; for example, Action.TOP sends "top".
        rp.put("do", action._do);
        rp.put("sendnotice", "3");
        request(rp, objectCallback);
    }

    /**
     * Each constant carries the exact "do" string that manageCircle sends, so renaming a constant
     * does not change the request.
     */
    public enum Action {

        TOP("top"),
        UNTOP("untop"),
        PASS("pass"),
        CANCEL("cancel"),
        REMOVE("remove");

        /**
         * The field is private, but manageCircle can read it because the enum is nested in this
         * class.
         */
        private String _do;

        Action(String _do) {
            this._do = _do;
        }
    }
}
