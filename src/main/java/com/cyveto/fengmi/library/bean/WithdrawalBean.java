/*
 * One withdrawal option: a cash price and a golden cost as strings, with identity resting only on
 * id.
 */
package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

public class WithdrawalBean implements Serializable {
	/** id */
	public String id;
	/** 提现金额 */
	public String price;
	/** 提现所需金币 */
	public String golden;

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
		WithdrawalBean other = (WithdrawalBean) obj;
		// Two null ids count as equal, so options without ids compare equal.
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
