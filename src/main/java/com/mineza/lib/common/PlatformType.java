/*
 * Three platform targets: an inner and an outer TV carousel, and Android mobile.
 */
package com.mineza.lib.common;

public enum PlatformType {
    TV_CAROUSEL_INNER,
    TV_CAROUSEL_OUTER,
    MOBILE_ANDROID,
}
