/*
 * Quality levels whose constant names ModelConvertUtils matches as text.
 */
package com.prisarex.player.model;

public enum VideoDefinitionEnum{
    Bluray,
    Ultraclear,
    HD,
    SD,
    Smooth,
}
