/*
 * Views with a live badge that can be shown, hidden or set from a flag.
 */
package com.cyveto.fengmi._playerui;

public interface LiveMarkView {

    void showLiveMark();

    void setLiveMarkVisible(boolean visible);

    void hideLiveMark();

}
