/*
 * Serializable record of one withdrawal option; equals and hashCode compare only id, so two
 * options with the same id match whatever their price or golden values.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

public class WithdrawalBean implements Serializable{

	public String id;
	public String price;//价格
	public String golden;// 金币数
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null id the hash is 31*1+0 = 31.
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
		WithdrawalBean other = (WithdrawalBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "WithdrawalBean [id=" + id + ", price=" + price + ", golden="
				+ golden + "]";
	}

}
