/*
 * Keeps a token and expiry string set once at construction, with static helpers that build a Token
 * or an Android Account.
 */
package com.cyveto.fengmi.bean;

import android.accounts.Account;

/**
 * Token<br>
 * 验证合法的用户需要有token
 * 
 */
public class Token extends GotyeBase {

    public final String token;
    public final String expires;
    
    public Token(String token, String expires) {
        this.token = token;
        this.expires = expires;
    }
    
    /**
     * The uid becomes the account name and auth_type its type; Account throws if either is empty.
     */
    public static Account toAccount(String uid,String auth_type) {
        return new Account(uid, auth_type);
    }
    
    public static Token toToken(String token,String expires) {
        return new Token(token, expires);
    }
    
    @Override
    public String toString() {
        return "Token [token=" + token + ", expires=" + expires + "]";
    }

}
