/*
 * Comment record with its author in userinfo; identity rests on the comment id alone, so equals
 * and hashCode ignore content, time and type, and two comments with null ids are equal. toString
 * leaves out ctime.
 */
package com.cyveto.fengmi.library.bean;

public class CommentBean {

	public String id; // 评论id

	public String vid;
	public String type; // 0 猜你喜欢，播单播放1 直播 2 独播列表 3(回复)

	public User userinfo;

	public String content; // 评论内容
	
	public String ctime;
	
	@Override
	public String toString() {
		return "CommentBean [id=" + id + ", vid=" + vid + ", type=" + type
				+ ", content=" + content + ", userinfo=" + userinfo + "]";
	}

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
		CommentBean other = (CommentBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

}
