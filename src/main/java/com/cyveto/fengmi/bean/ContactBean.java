package com.cyveto.fengmi.bean;

import com.cyveto.fengmi.library.bean.User;

/**
 * A row of the phone-contacts list: a contact (name, number, sort key, photo, lookup key, id, the
 * app user with that number if any) or a section header (itemType 1, selectionTitle).
 */
public class ContactBean {
	private String desplayName;
	private String phoneNum;
	private String sortKey;
	private Long photoId;
	private String lookUpKey;
	private int contactId;
	private int itemType;
	private String selectionTitle;
	private User user;

	public String getDesplayName() { return desplayName; }
	public void setDesplayName(String desplayName) { this.desplayName = desplayName; }
	public String getPhoneNum() { return phoneNum; }
	public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
	public String getSortKey() { return sortKey; }
	public void setSortKey(String sortKey) { this.sortKey = sortKey; }
	public Long getPhotoId() { return photoId; }
	public void setPhotoId(Long photoId) { this.photoId = photoId; }
	public String getLookUpKey() { return lookUpKey; }
	public void setLookUpKey(String lookUpKey) { this.lookUpKey = lookUpKey; }
	public int getContactId() { return contactId; }
	public void setContactId(int contactId) { this.contactId = contactId; }
	public int getItemType() { return itemType; }
	public void setItemType(int itemType) { this.itemType = itemType; }
	public String getSelectionTitle() { return selectionTitle; }
	public void setSelectionTitle(String selectionTitle) { this.selectionTitle = selectionTitle; }
	public User getUser() { return user; }
	public void setUser(User user) { this.user = user; }

	@Override
	public String toString() {
		return itemType == 1 ? selectionTitle : desplayName + " " + phoneNum;
	}
}
