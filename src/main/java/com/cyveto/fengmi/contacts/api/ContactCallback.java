package com.cyveto.fengmi.contacts.api;

import com.cyveto.fengmi.contacts.model.Contact;

import java.util.List;

/**
 * 查询到联系人数据后的回调接口
 */
public interface ContactCallback
{
	/**
	 * <p> 联系人数据读取完成时回调
	 * @param data 联系人列表数据
	 */
	public void onContactsLoaded(List<Contact> data);
}
