package com.cyveto.fengmi.contacts.api;

import com.cyveto.fengmi.contacts.model.Contact;

import java.util.List;

/**
 * 实现功能：联系人数据提供
 */
public interface ContactProvider 
{
	/**
	 * 批量获取联系人内容
	 * 
	 * @return 查询到的联系人数据
	 */
	public List<Contact> queryContacts();
}
