/*
 * Extends Notice with a single Zan.Comment field.
 */
package com.cyveto.fengmi.library.bean;

import com.cyveto.fengmi.bean.Zan;

public class Review extends Notice {

    public Zan.Comment comment;

}
