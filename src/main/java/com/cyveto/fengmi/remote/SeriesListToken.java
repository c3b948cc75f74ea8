package com.cyveto.fengmi.remote;

import com.cyveto.fengmi.library.bean.VideoSeries;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The Gson type of the cast screen's episode list.
 */
class SeriesListToken extends TypeToken<List<VideoSeries>> {

    /**
     * Subclassing TypeToken keeps the generic List<VideoSeries> type for Gson at runtime.
     */
    SeriesListToken(DLNAPlayerFragment fragment) {
    }
}
