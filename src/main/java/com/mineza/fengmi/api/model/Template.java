/*
 * Template entry holding an id, a name and a cover string.
 */
package com.mineza.fengmi.api.model;

public class Template {
    public String id;
    public String name;
    public String cover;
}
