/*
 * Paged list of T that also carries an onlinenum count.
 */
package com.mineza.fengmi.api.model;

/**
 * 在线用户列表
 */
public class OnlineList<T> extends PackageList<T> {
    public int onlinenum;
}
