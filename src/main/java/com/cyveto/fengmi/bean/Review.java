/*
 * Notice subclass adding a Zan.Comment field; it inherits Notice's Gson toString, which includes
 * this field because Gson uses the runtime class.
 */
package com.cyveto.fengmi.bean;

/**
 * 评论
 *
 */
public class Review extends Notice {

    public Zan.Comment comment;
    
}
