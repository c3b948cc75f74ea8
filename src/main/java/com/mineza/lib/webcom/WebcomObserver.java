/*
 * Empty interface with no methods to implement.
 */
package com.mineza.lib.webcom;

public interface WebcomObserver {
}
