/*
 * Plain data holder for one contact: a display name and the list of phone numbers gathered for it.
 */
package com.cyveto.fengmi.contacts.model;

import java.util.List;

/**
 * 联系人实体
 */
public class Contact 
{
    private String name;
    private List<String> phones;//一个人可能有多个号码
    
    /**
     * 获取联系人姓名
     */
    public String getName() {
        return name;
    }
    
    /**
     * 设置联系人姓名
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * 获取电话号码
     */
    public List<String> getPhones() {
    	return phones;
    }
    
    /**
     * 设置电话号码
     */
    public void setPhones(List<String> phones) {
    	this.phones = phones;
    }
    
    @Override
    public String toString() {
    	// The phones list is printed with its own toString, and the name field is labelled
    	// contactName.
    	return "Contact{" + "contactName='" + name + '\'' + ", phone=" + phones +'}';
    }
}
