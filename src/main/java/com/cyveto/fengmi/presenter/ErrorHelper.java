/*
 * Standalone form of the presenter error parsing, usable without a presenter. Each method reads a
 * failed Retrofit response's error body as a Package and returns the package itself, its message,
 * or its error code, logging any exception and falling back to null or a fixed message.
 */
package com.cyveto.fengmi.presenter;

import com.veltetia.util.Debug;

import com.cyveto.lib.utils.JsonUtils;
import com.mineza.fengmi.api.model.Package;

import retrofit2.Response;

public class ErrorHelper {


    public Package parseErrorPackage(Response response) {
        if (response.errorBody() != null) {
            try {
                return JsonUtils.fromJson(response.errorBody().string(), Package.class);
            } catch (Exception e) {
                Debug.printStackTrace(e);
            }
        }
        return null;
    }


    public String parseErrorMessage(Response response) {
        String error = "数据异常";
        // Only this method accepts a null response and returns the fallback for it. The other two
        // methods need a non-null response.
        if (response != null && response.errorBody() != null) {
            try {
                Package errorPackage = JsonUtils.fromJson(response.errorBody().string(), Package.class);
                // The fallback is kept on parse failure or a null package. A parsed package with a
                // null error_msg gives null.
                error = errorPackage != null ? errorPackage.error_msg : "数据异常";
            } catch (Exception e) {
                Debug.printStackTrace(e);
            }
        }
        return error;
    }


    public String parseErrorNo(Response response) {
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
