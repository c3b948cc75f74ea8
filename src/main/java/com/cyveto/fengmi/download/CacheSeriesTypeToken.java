package com.cyveto.fengmi.download;

import com.cyveto.fengmi.library.bean.VideoSeries;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the episode list AddCacheActivity receives as JSON.
 */
class CacheSeriesTypeToken extends TypeToken<List<VideoSeries>> {

    /**
     * Gson reads List<VideoSeries> from this subclass's generic superclass.
     */
    CacheSeriesTypeToken(AddCacheActivity activity) {
    }
}
