/*
 * A mutable playback source with a name, icon, selection flag and retry counter, whose identity
 * rests on the source string alone.
 */
package com.prisarex.player.model;

public class PlayerSourceBean {
	public static final int RETRY_COUNT = 3;
	public String source;
	
	public String sourceName;
	public String icon;
	public boolean isSelected;
	
	public int retryCount;
	
	public PlayerSourceBean(){
	};
	
	
	public String toString(){
		return "PlayerSourceBean [source=" + source + ", sourceName="
				+ sourceName + ", icon=" + icon + ", isSelected=" + isSelected
				+ ", retryCount=" + retryCount + "]";
	};
	
	
	
	/**
	 * Only source is hashed, which agrees with equals; a null source gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((source == null) ? 0 : source.hashCode());
		return result;
	}


	/**
	 * Two beans with the same source are equal even when name, icon, flag or retryCount differ,
	 * and two null sources also match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlayerSourceBean other = (PlayerSourceBean) obj;
		if (source == null) {
			if (other.source != null)
				return false;
		} else if (!source.equals(other.source))
			return false;
		return true;
	}
}
