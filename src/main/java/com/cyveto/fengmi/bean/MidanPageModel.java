/*
 * Page model that adds a string recommend flag to PageModel, read as a boolean through
 * isRecommend.
 */
package com.cyveto.fengmi.bean;

import android.text.TextUtils;

public class MidanPageModel<T> extends PageModel<T> {

    private String recommend;
    
    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public boolean isRecommend() {
        // Only the exact string "1" yields true; null, "" or any other value such as "0" or "true"
        // yields false.
        return TextUtils.isEmpty(recommend) ? false : recommend.equals("1");
    }

    @Override
    public String toString() {
        return "MidanPageModel{" +
                "recommend='" + recommend + '\'' +
                '}';
    }
}
