package com.cyveto.fengmi.util;

/**
 * The older line's keyboard helper: the one in com.cyveto.lib.utils under the name its callers import.
 */
public class KeyboardUtils extends com.cyveto.lib.utils.KeyboardUtils {
}
