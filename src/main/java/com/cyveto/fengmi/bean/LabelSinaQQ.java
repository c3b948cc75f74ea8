/*
 * Fills the inherited three lookup keys with this login provider's profile field names.
 */
package com.cyveto.fengmi.bean;

public class LabelSinaQQ extends LabelOauth {
    
    public LabelSinaQQ() {
        super.nickname = "screen_name";
        super.sex = "gender";
        super.avatar = "profile_image_url";
    }
    
}
