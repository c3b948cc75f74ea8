/*
 * Immutable account configuration holding a Context, built through a Builder whose build step runs
 * validation first.
 */
package com.cyveto.fengmi.lib.account;

import android.content.Context;

public class AccountConfig {

	public final Context context;
	
	private AccountConfig(Builder builder) {
		this.context = builder.context;
	}
	
	public static AccountConfig create(Context context) {
		return new Builder(context).build();
	}
	
	/**
	 * Collects values for AccountConfig; build runs validate before construction.
	 */
	public static class Builder {
		
		private android.content.Context context;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public AccountConfig build() {
			validate();
			return new AccountConfig(this);
		}
		
		// Nothing to check yet.
		private void validate() {
			
		}
		
	}
	
}
