/*
 * Reads every phone-number row from the system contacts provider and merges rows that share a
 * display name into one Contact holding all their numbers. Rows arrive sorted by the primary sort
 * key, and the returned list keeps the order in which each name first appears.
 */
package com.cyveto.fengmi.contacts.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.cyveto.fengmi.contacts.ContactsHelper;
import com.cyveto.fengmi.contacts.api.ContactProvider;
import com.cyveto.fengmi.contacts.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统通讯录读取联系人
 */
public class SystemContactProvider implements ContactProvider {
    private Context context;
    List<Contact> contacts;

    /**
     * 构造器
     */
    public SystemContactProvider(Context context) {
    	 this.context = context;
    }
    
	@Override
	public List<Contact> queryContacts() 
	{
		List<Contact> result = new ArrayList<Contact>();
		// Keyed by display name, so a row whose name is already known adds its number to the
		// existing Contact instead of making a new entry. Example: rows (A,111), (A,222), (B,333)
		// give [A:[111,222], B:[333]].
		Map<String, Contact> clientMap = new HashMap<String, Contact>();
		
		ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        
        try {
            // No selection is given, so all phone rows come back; only the name and number columns
            // are read below.
            cursor = contentResolver.query(
            		Phone.CONTENT_URI, 
            		ContactsHelper.projection,
            		null, null, Phone.SORT_KEY_PRIMARY);
            if (cursor != null) {
            	int nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            	int phoneIndex = cursor.getColumnIndex(Phone.NUMBER);
            	
            	while (cursor.moveToNext()) {
            		String name = cursor.getString(nameIndex);
            		String phone = cursor.getString(phoneIndex);
            		List<String> phones = new ArrayList<String>();
            		Contact contact = new Contact();
            		contact.setName(name);
            		
            		if(clientMap.containsKey(name)) {
            			clientMap.get(name).getPhones().add(phone);//这里会存在同名的情况
            		} else {
            			phones.add(phone);
            			contact.setPhones(phones);
                        clientMap.put(name, contact);
                        result.add(contact);
            		}
            	}
            }

        } catch (Exception ex) {
            // 出错时返回已读取的数据
        } finally {
            // Runs on success and on failure, so the cursor is closed either way.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
	}


}
