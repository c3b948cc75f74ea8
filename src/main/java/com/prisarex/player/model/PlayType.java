/*
 * Playback source kinds a Media can carry; LocalUrlResolver is its default.
 */
package com.prisarex.player.model;

public enum PlayType {
    LocalUrlResolver,
    Local,
    Web,
    Youku,
    Live,
    Control,
}
