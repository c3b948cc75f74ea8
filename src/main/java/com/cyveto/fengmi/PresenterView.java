/*
 * Implementers receive a presenter of type T through setPresenter.
 */
package com.cyveto.fengmi;

public interface PresenterView<T> {
    void setPresenter(T presenter);
}
