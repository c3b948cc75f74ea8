/*
 * Holds the user id, name and token; toString renders these fields as JSON through Gson.
 */
package com.cyveto.fengmi.library.bean;

import com.google.gson.Gson;

public class SignUpResult{
	
	public String userid;
	public String username;
	public String token;
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
