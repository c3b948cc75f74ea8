/*
 * Base async-http text handler that reads a successful reply into T with Gson and sends each
 * outcome down a chain of overloads: success goes to the four-argument onSuccess, then
 * onSuccess(T); failure, or a reply Gson can't read, goes to onFailure(status, message), then an
 * ApiException, then onFailure(Throwable). Subclasses override the level they need.
 */
package com.veltetia.http.callback;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

/**
 * async-http callback that reads the reply as T (the subclass's type argument) with Gson. Subclasses
 * override the hooks they use: onStart, onSuccess(T) or onSuccess(status, headers, raw, T),
 * onFailure(ApiException) or onFailure(status, message), onFinish. A callback can carry tags.
 */
public abstract class ResultCallback<T> extends TextHttpResponseHandler {

    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Object[] tags = new Object[0];
    private Type type;

    /** The reply's type for a callback declared without one; the API that knows it sets it. */
    public void setType(Type type) {
        this.type = type;
    }

    public void setTag(Object tag) {
        tags = new Object[]{tag};
    }

    public Object getTag() {
        return tags.length > 0 ? tags[0] : null;
    }

    public void setTags(Object... tags) {
        this.tags = tags == null ? new Object[0] : tags;
    }

    public Object[] getTags() {
        return tags;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T data;
        try {
            data = new Gson().fromJson(responseString, dataType());
        } catch (RuntimeException e) {
            // A parse error joins the failure chain with the reply's own status, such as 200 with
            // Gson's message.
            onFailure(statusCode, e.getMessage());
            return;
        }
        onSuccess(statusCode, headers, responseString, data);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The exception's message wins; the body is used only when there is no exception.
        onFailure(statusCode, throwable != null ? throwable.getMessage() : responseString);
    }

    public void onSuccess(int statusCode, Header[] headers, String responseString, T data) {
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }

    public void onFailure(int statusCode, String message) {
        onFailure(new ApiException(statusCode, message));
    }

    public void onFailure(ApiException exception) {
        // The cast picks the Throwable overload; without it this method would call itself.
        onFailure((Throwable) exception);
    }

    public void onFailure(Throwable error) {
    }

    /**
     * setType wins; otherwise it walks up from the runtime class to the first generic superclass
     * with a concrete first argument. For a subclass of ObjectCallback<User> that gives User; for
     * an anonymous ObjectCallback<T> in a generic method each argument met is a type variable and
     * Object.class comes back, so Gson builds maps and lists.
     */
    private Type dataType() {
        if (type != null) return type;
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
                if (!(type instanceof java.lang.reflect.TypeVariable)) {
                    return type;
                }
            }
        }
        return Object.class;
    }
}
