/*
 * Keeps the last seen list of friend ids as one comma-joined string in Settings2 under
 * FRIENDS_KEY. It counts how many ids in a new list were absent from that stored list.
 * countNewContacts reads the cache, counts the misses and, when asked, overwrites the cache with
 * the new list. The private helpers do the join, split and clear.
 */
package com.cyveto.fengmi.lib.webcom.util;

import android.text.TextUtils;

import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.lib.base.log.Logger;

import java.util.Arrays;
import java.util.List;

public class ContactsUtils {

	public static final String FRIENDS_KEY = "webcom.contacts.friends";// 好友联系人列表

	private static void saveContacts(List<String> ids) {
		// A null or empty list writes nothing, so the stored string is left as it was.
		if (ids == null || ids.size() <= 0)
			return;

		StringBuffer sb = new StringBuffer();
		for (String id : ids) {
			// Empty ids are skipped, and the trailing comma is removed after the loop.
			if (!TextUtils.isEmpty(id))
				sb.append(id).append(",");
		}

		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);

		Logger.errorMessage("-------saveContacts------>>>>" + sb.toString());

		Settings2.getInstance().putString(FRIENDS_KEY, sb.toString());
	}

	private static void clearContacts() {
		Settings2.getInstance().putString(FRIENDS_KEY, "");
	}

	/**
	 * Returns null when nothing is stored or the stored string is empty.
	 */
	private static List<String> getContacts() {
		List<String> ids = null;

		String content = Settings2.getInstance().getString(FRIENDS_KEY, null);

		Logger.errorMessage("-------getContacts------>>>>" + content);

		if (!TextUtils.isEmpty(content)) {
			try {
				// The string is split on commas, so an id that contains a comma comes back as two
				// entries.
				String[] array = content.split(",");
				if (array != null && array.length > 0)
					ids = Arrays.asList(array);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return ids;
	}

	public static int countNewContacts(List<String> ids) {
		return countNewContacts(ids, true);
	}

	/**
	 * 计算新加入联系人条目，并更新缓存;<br/>
	 * */
	public static int countNewContacts(List<String> ids, boolean persistContacts) {
		int count = 0;

		if (ids != null && ids.size() > 0) {

			List<String> cache = getContacts();

			// With no cache, every id counts as new, duplicates included.
			if (cache == null || cache.size() <= 0) {
				if (persistContacts) {// 清空后再保存当前ids;
					clearContacts();
					saveContacts(ids);
				}

				count = ids.size();

			} else {
				// Each id missing from the cache adds one, so an id repeated in the list counts
				// once per repeat.
				for (String id : ids) {
					if (!cache.contains(id))
						count++;
				}

				// The cache is replaced, not merged, so ids seen before but absent now are
				// forgotten.
				if (persistContacts) {
					clearContacts();
					saveContacts(ids);
				}
			}

		}

		return count;
	}

	public static void logSampleCounts() {
		// Starting from an empty cache, the four cases give 3, then 0, then 2, then 1. Case three
		// gives 2 because 4 and 5 are new against 1,2,3, and case four gives 1 because only 3 is
		// new against 4,2,5. Each call also overwrites the cache.
		int count = 0;
		// case 1
		count = countNewContacts(Arrays.asList("1", "2", "3"));
		Logger.errorMessage(count + "------ContactsUtils----count1--->>>>" + getContacts());

		// case 2
		count = countNewContacts(Arrays.asList("1", "2", "3"));
		Logger.errorMessage(count + "------ContactsUtils----count2--->>>>" + getContacts());

		// case 3
		count = countNewContacts(Arrays.asList("4", "2", "5"));
		Logger.errorMessage(count + "------ContactsUtils----count3--->>>>" + getContacts());

		// case 4
		count = countNewContacts(Arrays.asList("3", "2", "5"));
		Logger.errorMessage(count + "------ContactsUtils----count4--->>>>" + getContacts());
	}
}
