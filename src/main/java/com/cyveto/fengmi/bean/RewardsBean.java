/*
 * Holds two reward flags as "1"/"0" strings; each has a string setter for raw values and a boolean
 * setter that writes "1" or "0", and its getter turns it back into a boolean.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

/**
 * 奖励
 */
public class RewardsBean implements Serializable {

    private String hasrewards;// 是否有参数奖励，0否，1是
    private String hassend;// 我是否参与过奖励，0否，1是
    
    public RewardsBean() {
    }

    /**
     * True only for exactly "1"; null, "0" or any other text gives false.
     */
    public boolean getHasrewards() {
        return hasrewards != null && hasrewards.equals("1");
    }

    public void setHasrewards(boolean hasrewards) {
        this.hasrewards = hasrewards ? "1" : "0";
    }

    public void setHasrewards(String hasrewards) {
        this.hasrewards = hasrewards;
    }

    public boolean getHassend() {
        return hassend != null && hassend.equals("1");
    }

    public void setHassend(boolean hassend) {
        this.hassend = hassend ? "1" : "0";
    }

    public void setHassend(String hassend) {
        this.hassend = hassend;
    }
}
