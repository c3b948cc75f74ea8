/*
 * Lower-case counterparts of the six PlayType constants, listed in another order.
 */
package com.prisarex.player.model;

public enum VideoTypeEnum {
	
	localUrlResolver,
	web,
	live,
	control,
	youku,
	local
}
