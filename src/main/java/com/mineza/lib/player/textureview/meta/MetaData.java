package com.mineza.lib.player.textureview.meta;

/**
 * Describes where a list video plays.
 */
public class MetaData {
}
