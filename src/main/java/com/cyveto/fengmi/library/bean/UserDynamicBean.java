package com.cyveto.fengmi.library.bean;

/**
 * One entry of a user's activity: its kind (vtype: 1 video, 3 playlist, 7 notice) and what it is
 * about.
 */
public class UserDynamicBean {
    /**
     * Kept as text, so compare with "1", "3" or "7" as strings, not as numbers.
     */
    public String vtype;
    public DynamicInfoBean info;

    public String getVtype() {
        return vtype;
    }

    public DynamicInfoBean getInfo() {
        return info;
    }
}
