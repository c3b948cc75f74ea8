/*
 * Single-field holder that carries one int volume value.
 */
package com.veltetia.airremoter.model;

/**音量设置*/
public class Volume {

    public int volume;// 音量

    public Volume(int volume) {
        this.volume = volume;
    }
}
