/*
 * Holds one comment as received, with its reply target and a list of user entries; every value is
 * a public field with no checks.
 */
package com.cyveto.fengmi.bean;

import java.util.List;

public class VideoCommentBean {
	
	public String id; // 评论id
	public String uid; // 用户id
	public String vid; // 视频vid
	public long ctime; // 创建时间
	public String content; // 评论内容
	public String praise; // 点赞数
	public String title; // 评论标题
	public String reply_id; // 回复的评论id
	public String reply_uid; // 被回复的用户uid
	public String type; // 评论类型，0正常评论，1我的评论列表中有新评论或者新回复，2我的评论列表中没有新评论或者新回复
	public String rating; // 评星
	public List<User> userinfo;	// 用户信息
	@Override
	public String toString() {
		// praise, rating and userinfo are left out of this text.
		return "VideoCommentBean [id=" + id + ", uid=" + uid + ", vid=" + vid
				+ ", ctime=" + ctime + ", content=" + content + ", title="
				+ title + ", reply_id=" + reply_id + ", reply_uid=" + reply_uid
				+ ", type=" + type + "]";
	}
	
	
}
