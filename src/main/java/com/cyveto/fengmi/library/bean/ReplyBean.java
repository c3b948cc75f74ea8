/*
 * Holds one reply with its author, text, time and praise count. Equality and hashing rest only on
 * id, so two replies with the same id count as the same entry in sets and list lookups.
 */
package com.cyveto.fengmi.library.bean;

public class ReplyBean {

	public User user;
	
	public String id;
	
	public String content;//内容
	
	public String ctime;//创建时间
	
	public String praise;//被回复对象所点赞数
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id gives 31, that is 31 * 1 + 0.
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
		ReplyBean other = (ReplyBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
}
