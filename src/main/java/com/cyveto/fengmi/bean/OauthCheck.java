/*
 * Holds three server flags as Strings and reads them through boolean helpers. Each helper returns
 * true only when its field equals "1"; null or any other value reads as false.
 */
package com.cyveto.fengmi.bean;

public class OauthCheck {

    public String haslogined;
    public String hasbindmobile;
    public String hascompleteinfo;
    
    public boolean isLogined() {
        // The null check comes first so a missing field gives false instead of throwing; for
        // example "0" or "" also give false.
        return haslogined == null ? false : haslogined.equals("1");
    }
    
    public boolean isBindMobile() {
        return hasbindmobile == null ? false : hasbindmobile.equals("1");
    }
    
    public boolean isCompleteInfo() {
        return hascompleteinfo == null ? false : hascompleteinfo.equals("1");
    }

    @Override
    public String toString() {
        return "OauthCheck{" +
                "haslogined='" + haslogined + '\'' +
                ", hasbindmobile='" + hasbindmobile + '\'' +
                ", hascompleteinfo='" + hascompleteinfo + '\'' +
                '}';
    }
}
