/*
 * Holds one comment and its author's info. Both equality and hashing use only id, so two beans
 * with the same id act as one key in sets and maps even when their content differs.
 */
package com.cyveto.fengmi.bean;

public class CommentBean {
	/**
	 * 评论ID
	 */
	public String id;

	public String vid;
	/** 评论类型 */
	public String type;
	/** 评论内容 */
	public String content;
	/** 创建时间 */
	public String ctime;
	/** 用户信息 */
	public User userinfo;

	@Override
	public String toString() {
		// Leaves out ctime.
		StringBuilder builder = new StringBuilder();
		builder.append("CommentBean [id=");
		builder.append(id);
		builder.append(", vid=");
		builder.append(vid);
		builder.append(", type=");
		builder.append(type);
		builder.append(", content=");
		builder.append(content);
		builder.append(", userinfo=");
		builder.append(userinfo);
		builder.append("]");
		return builder.toString();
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
		// Two comments whose id is null compare as equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

}
