/*
 * Wraps the string flag hasin, where "1" means true; the boolean setHasin overload writes "1" or
 * "0", and hasIn reads it back.
 */
package com.cyveto.fengmi.library.bean;

public class HasExistBean {

    private String hasin;

    public String getHasin() {
        return hasin;
    }

    public void setHasin(String hasin) {
        this.hasin = hasin;
    }

    /**
     * 是否已经入驻会员
     */
    public boolean hasIn() {
        return hasin != null && "1".equals(hasin);
    }

    /**
     * 是否已经入驻会员
     */
    public void setHasin(boolean hasIn){
        this.hasin = hasIn ? "1" : "0";
    }

}
