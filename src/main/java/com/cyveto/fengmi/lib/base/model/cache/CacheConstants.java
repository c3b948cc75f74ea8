/*
 * Holds a single shared string constant used as a cache name.
 */
package com.cyveto.fengmi.lib.base.model.cache;

public class CacheConstants {

    public static final String CACHENAME_CATEGORY = "fm_category_cache";

}
