/*
 * Base presenter that turns a failed Retrofit response's error body into the whole parsed Package,
 * its message text, or its error code. Each helper parses the body with JsonUtils into the raw
 * Package class. Any exception is logged through Debug, and the helper falls back to null or a
 * fixed message. The attach and detach overrides only delegate to the Mosby base.
 */
package com.cyveto.fengmi.presenter;

import com.veltetia.util.Debug;

import com.cyveto.fengmi.view2.BaseView;
import com.cyveto.lib.utils.JsonUtils;
import com.mineza.fengmi.api.model.Package;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import retrofit2.Response;

/**
 * 通用处理错误MVP
 */
public class ErrorHandlingPresenter<T extends BaseView> extends MvpBasePresenter<T>{

    @Override
    public void attachView(T view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    /**
     * 解析错误全部信息
     */
    public Package errorPackage(Response response) {
        if (response.errorBody() != null) {
            try {
                // Reading the body with string() uses it up, because an OkHttp response body can
                // be read only once. Calling a second helper on the same response therefore cannot
                // re-read it and ends in that helper's fallback.
                return JsonUtils.fromJson(response.errorBody().string(), Package.class);
            } catch (Exception e) {
                Debug.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * 解析错误数据信息
     */
    public String errorMessage(Response response) {
        // The fallback text is kept when there is no error body, when parsing throws, or when
        // parsing yields null. If the parsed package has a null error_msg, null is returned.
        String error = "数据异常";
        if (response.errorBody() != null) {
            try {
                Package errorPackage = JsonUtils.fromJson(response.errorBody().string(), Package.class);
                error = errorPackage != null ? errorPackage.error_msg : "数据异常";
            } catch (Exception e) {
                Debug.printStackTrace(e);
            }
        }
        return error;
    }

    /**
     * 解析错误类型
     */
    public String errorNo(Response response) {
        // Null means no error code could be read.
        String error = null;
        if (response.errorBody() != null) {
            try {
                Package errorPackage = JsonUtils.fromJson(response.errorBody().string(), Package.class);
                error = errorPackage != null ? errorPackage.error_no : null;
            } catch (Exception e) {
                Debug.printStackTrace(e);
            }
        }
        return error;
    }

}
