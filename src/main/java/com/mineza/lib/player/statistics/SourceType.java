package com.mineza.lib.player.statistics;

/**
 * 资源类型
 */
public enum SourceType {

    /** 风暴云 */
    CYVETO_YUN,

    /** 风暴影音 */
    CYVETO_YINGYIN,

    /** 七牛资源 */
    QINIU

}
