/*
 * One category section; each constructor fills only its own fields, leaving the rest null, 0 or
 * false.
 */
package com.cyveto.fengmi.bean;

import java.util.List;

/**
 * 现场分类-分类体
 */
public class TypeBean {

    public String name;//名称
    public int type;//类型 0我关注、1我的创建、2精彩推荐、3最热现场
    public List<CircleBean> circle;//现场圈（最热现场）
    public boolean ismycreate;//我是否创建过现场（我创建现场）

    public TypeBean() {

    }

    public TypeBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * This form leaves name null and type 0.
     */
    public TypeBean(List<CircleBean> circle,boolean ismycreate) {
        this.circle = circle;
        this.ismycreate = ismycreate;
    }
}
