/*
 * Single-field holder for an int playback position.
 */
package com.veltetia.airremoter.model;

public class Position {

    public int position;// 播放进度

    public Position(int position) {
        this.position = position;
    }
}
