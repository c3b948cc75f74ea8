package com.cyveto.fengmi.bean;

/**
 * A like notice; its Comment is the comment a notice refers to.
 */
public class Zan {

    public static class Comment {
        public String id;
        public String content;
    }
}
