package com.prisarex.player.resolver;

/**
 * Lower-case constants, so valueOf needs the exact lower-case text, e.g. "live".
 */
public enum UrlResolverType {

	def,
	tudan,
	live
	
}
