/*
 * Holds one comment with its author, praise flag, source and an optional reply. Flag fields are
 * "0"/"1" strings wrapped by boolean helpers, and equals and hashCode rest only on id.
 */
package com.cyveto.fengmi.library.bean;

import android.text.TextUtils;

public class PiandanCommentBean {

	
	public User user;
	
	public String id;
	
	public String comment;//评论内容
	
	public String ctime;//评论创建时间
	
	public String haspraised;//0未赞--1已赞
	
	public String source;//来源,meipai 美拍;douban 豆瓣; appstore app应用市场;youku 优酷;movie 豆瓣电影 ;piandan app应用
	
	public String praise;
	/**
	 * 回复实体
	 */
	public ReplyBean reply;
	
	/**
	 * Only the exact string "1" counts; null, "0" or any other value gives false.
	 */
	public boolean hasPraised() {
		return "1".equals(haspraised);
	}

	public void setHasPraised(boolean value){
		this.haspraised=value?"1":"0";
	}
	
	

	/**
	 * isEmpty guards against null, so a missing source yields false; the match is exact and
	 * case-sensitive.
	 */
	public boolean isYoukuSource(){
		return !TextUtils.isEmpty(source) && source.equals("youku");
	}
	
	
	/**
	 * Uses only id, matching equals, so comments with the same id collapse in a set even if their
	 * text differs; a null id hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PiandanCommentBean other = (PiandanCommentBean) obj;
		// Two null ids count as equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PiandDetailCommentBean [id=" + id
			+ ", comment=" + comment + ", ctime=" + ctime + ", haspraised="
			+ haspraised + ", source=" + source + ", praise=" + praise + ", user=" + user + "]";
	}
	
}
