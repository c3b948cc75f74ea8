/*
 * Pairs a display name with a ScaleEnum scaling mode, and its identity comes from the mode alone.
 */
package com.prisarex.player.model;

public class ScreenRatioBean {
	private String ratioName;
	private ScaleEnum ratioValue;

	public ScreenRatioBean(){
		
	}

	public String getRatioName() {
		return ratioName;
	}

	public void setRatioName(String ratioName) {
		this.ratioName = ratioName;
	}

	public ScaleEnum getRatioValue() {
		return ratioValue;
	}

	public void setRatioValue(ScaleEnum ratioValue) {
		this.ratioValue = ratioValue;
	}

	/**
	 * Only ratioValue is hashed, to agree with equals; a null value adds 0 and gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ratioValue == null) ? 0 : ratioValue.hashCode());
		return result;
	}

	/**
	 * Enum constants are singletons, so != is enough here; beans with different names but the same
	 * mode are equal, so a set keeps one entry per mode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScreenRatioBean other = (ScreenRatioBean) obj;
		if (ratioValue != other.ratioValue)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ScreenRatioBean [ratioName=" + ratioName + ", ratioValue="
				+ ratioValue + "]";
	}
	

}
