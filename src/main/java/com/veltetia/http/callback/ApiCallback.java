package com.veltetia.http.callback;

/**
 * The typed async-http callback under the name the list screens use; see ResultCallback.
 */
public abstract class ApiCallback<T> extends ResultCallback<T> {
}
