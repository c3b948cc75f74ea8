/*
 * Page of items extended with photo album space figures, all kept as the strings received; the
 * getters only return the public fields.
 */
package com.cyveto.fengmi.library.bean;

public class PhotoPage<T> extends Page<T> {

    /** 相册空间限制 */
    public String photo_space_limit;
    /** 已使用的空间 */
    public String photo_space_used;
    /** 剩余可使用空间 */
    public String photo_space_left;

    public String getPhoto_space_limit() {
        return photo_space_limit;
    }

    public String getPhoto_space_used() {
        return photo_space_used;
    }

    public String getPhoto_space_left() {
        return photo_space_left;
    }

}
