/*
 * Holds one splash page's image resource id, last-page flag and click listener.
 */
package com.cyveto.fengmi.bean;

import com.cyveto.fengmi.widget.SplashItemLayout;

public class SplashModel {

    public int mSplashImage;
    public boolean isLastPage;
    public SplashItemLayout.ClickListener clickListener;
}
