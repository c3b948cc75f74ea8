package com.cyveto.fengmi.lib.base.rx;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;

import java.io.IOException;

import rx.Subscriber;

/**
 * Subscriber that hands errors on as an ErrorMessage (the throwable and a message to show).
 */
public abstract class ErrorSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.throwable = e;
        // An IOException gets a fixed network message; anything else shows its own message, which
        // may be null.
        errorMessage.message = e instanceof IOException ? "网络连接异常，请检查您的网络状态" : e.getMessage();
        onFailure(errorMessage);
    }

    public abstract void onFailure(ErrorMessage errorMessage);
}
