/*
 * Data holder pairing a completion type (replay, next or goods) with an optional goods object and
 * a message.
 */
package com.cyveto.fengmi.cloudplayer.player;

import com.cyveto.fengmi.library.bean.GoodBean;

public class CompleteBean {

    public enum CompleteType {
        REPLAY,
        NEXT,
        GOODS
    }


    public CompleteType completeType;


    public GoodBean goods;


    public String message;

}
