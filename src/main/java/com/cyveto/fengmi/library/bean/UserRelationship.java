/*
 * Holds a follow relationship as "0" or "1", defaulting to "0".
 */
package com.cyveto.fengmi.library.bean;

public class UserRelationship {
	/**
	 * 0否 1是
	 */
	public String relationship = "0";

	/**
	 * True only for "1", so a newly created object reads false.
	 */
	public boolean hasFocused() {
		return relationship != null && relationship.equals("1");
	}

	@Override
	public String toString() {
		return "UserRelationship{" +
                "relationship='" + relationship + '\'' +
                '}';
	}
}
