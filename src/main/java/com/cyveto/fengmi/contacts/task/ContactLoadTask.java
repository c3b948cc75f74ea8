/*
 * Runs a ContactProvider query off the main thread and hands the list to a ContactCallback on the
 * main thread. If skipLoad is set before the background step runs, the query is skipped and the
 * callback receives null.
 */
package com.cyveto.fengmi.contacts.task;

import android.os.AsyncTask;

import com.cyveto.fengmi.contacts.api.ContactCallback;
import com.cyveto.fengmi.contacts.api.ContactProvider;
import com.cyveto.fengmi.contacts.model.Contact;

import java.util.List;

/**
 * 异步加载联系人的任务
 */
public class ContactLoadTask extends AsyncTask<Void, Void, Void>
{
	private ContactProvider provider;
    private ContactCallback callback;
    private List<Contact> result;
	
    private String tag;
	private boolean skipLoad;// 该标志位可强行取消该任务数据的加载
	
    public ContactLoadTask(ContactProvider provider, ContactCallback callback) {
    	this.provider = provider;
    	this.callback = callback;
    }
    
    @Override
    protected void onPreExecute() {
    }
    
    public void setSkipLoad(boolean skipLoad) {
    	this.skipLoad = skipLoad;
    }
  
	@Override
    protected void onCancelled() {
        super.onCancelled();
    }
    
	@Override
	protected Void doInBackground(Void... params) 
	{
		if(!isCancelled() && !skipLoad) {
			result = provider.queryContacts();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void data) {
		// AsyncTask does not call this for a cancelled task; it calls onCancelled instead.
		callback.onContactsLoaded(result);
	}
	
	
}
