/*
 * Starts one background contact load per call by pairing a SystemContactProvider with the callback
 * in a ContactLoadTask.
 */
package com.cyveto.fengmi.contacts.loader;

import android.content.Context;

import com.cyveto.fengmi.contacts.api.ContactCallback;
import com.cyveto.fengmi.contacts.task.ContactLoadTask;
import com.cyveto.fengmi.contacts.task.ThreadPoolManager;

/**
 *联系人读取数据器
 */
public class ContactLoader {
	private Context context;

    /**
     * 构造器
     */
    public ContactLoader(Context context) {
    	this.context = context;
    }

    /**
     * 加载通讯录联系人加载数据
     */
    public void load(ContactCallback callback) {
    	ContactLoadTask task = new ContactLoadTask(new SystemContactProvider(context), callback);
    	
    	ThreadPoolManager manager = new ThreadPoolManager();
    	// A cached pool creates threads as needed, so several loads can run at once instead of
    	// queuing.
    	task.executeOnExecutor(ThreadPoolManager.cachedThreadPool);
    }
    
}
