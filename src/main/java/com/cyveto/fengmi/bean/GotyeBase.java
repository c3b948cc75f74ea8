/*
 * Wraps a nested response shape: the outer data field holds a GotyeData, whose gotye field holds
 * an immutable username and password pair. All three types are Serializable.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

public class GotyeBase implements Serializable {
	public static class Gotye implements Serializable {
		public final String username;
		public final String password;

		public Gotye(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Gotye [username=");
			builder.append(username);
			builder.append(", password=");
			builder.append(password);
			builder.append("]");
			return builder.toString();
		}

	}

	public static class GotyeData implements Serializable {
		public Gotye gotye;
	}

	public GotyeData data;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GotyeBase [data=");
		// GotyeData has no toString of its own, so this prints the default Object form rather than
		// the nested pair.
		builder.append(data);
		builder.append("]");
		return builder.toString();
	}

}
