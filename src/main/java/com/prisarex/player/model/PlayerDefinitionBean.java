/*
 * Describes one playback definition option: a numeric value, a definition key and a display name.
 */
package com.prisarex.player.model;

public class PlayerDefinitionBean {

	public PlayerDefinitionBean() {
		super();
	}
	/** 清晰度值 */
	public int definitionId;
	/** 清晰度 */
	public String definition;
	/** 清晰度名字 */
	public String definitionName;
	
	@Override
	public String toString() {
		return "PlayerDefinitionBean [definitionId=" + definitionId
				+ ", definition=" + definition + ", definitionName="
				+ definitionName + "]";
	}
	/**
	 * Equality and hash use only definition, so beans with the same definition but a different
	 * definitionId or name count as equal, for example in contains checks or sets; two null
	 * definitions also match.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((definition == null) ? 0 : definition.hashCode());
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
		PlayerDefinitionBean other = (PlayerDefinitionBean) obj;
		if (definition == null) {
			if (other.definition != null)
				return false;
		} else if (!definition.equals(other.definition))
			return false;
		return true;
	}
	
}
