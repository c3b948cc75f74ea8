/*
 * Declares an upload URL getter, three addCount overloads taking no extra data, a string or a
 * string map, and uploadCounts.
 */
package com.lorririx.statistics.mycount;

import android.content.Context;

import java.util.HashMap;

public interface IMyCount {
	public String getUploadUrl();
	
	public void addCount(Context context, String csId);
	
	public void addCount(Context context, String csId, String csv);
	
	public void addCount(Context context, String csId, HashMap<String, String> ltData);
	
	public void uploadCounts(Context context);
}
