/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.cyveto.fengmi;

public interface Presenter {
}
