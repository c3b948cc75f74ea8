/*
 * Loads device phone contacts asynchronously through one shared ContactLoader, which is created on
 * the first call; each call passes its callback on to it.
 */
package com.cyveto.fengmi.contacts;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.cyveto.fengmi.contacts.api.ContactCallback;
import com.cyveto.fengmi.contacts.loader.ContactLoader;

/**
 * 通讯录联系人工具
 */
public class ContactsHelper 
{
	/** 系统通讯录查询字段 */
	public final static String[] projection = new String[] { 
		Phone.CONTACT_ID, 	// 联系人ID 
		Phone.DISPLAY_NAME, // 联系人名字
		Phone.NUMBER // 手机号码
	};
	
	/**
	 * Built with the application context, so this static field does not keep the caller's Activity
	 * alive.
	 */
	static ContactLoader loader;
	
	/** 加载系统联系人数据 */
	public static void fetchContacts(Context context, ContactCallback callback)
	{
		if (loader == null) {
			loader = new ContactLoader(context.getApplicationContext());
		}
		
		loader.load(callback);
	}
	
}
