package com.veltetia.http.callback;

/**
 * The typed async-http callback under the name most screens use; see ResultCallback.
 */
public abstract class ObjectCallback<T> extends ResultCallback<T> {
}
