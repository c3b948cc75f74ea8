/*
 * Three content categories that a video entry can carry.
 */
package com.prisarex.player.model;

public enum VideoType {

	PIANDAN,
	VIDEO,
	PIANDAN_ESSENCE;
}
