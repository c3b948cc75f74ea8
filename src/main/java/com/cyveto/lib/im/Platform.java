package com.cyveto.lib.im;

/**
 * 登录平台
 */
public enum Platform {
    /** TV端 */
    TV,
    /** 移动端 */
    MOBILE;
}
