/*
 * Extends a token with a user object and a gotye value; the public constructor copies token,
 * expiry and data from an existing Token.
 */
package com.cyveto.fengmi.bean;

public class UserToken extends Token {

    public User user; // 用户对象
    public GotyeBean gotye;

    private UserToken(String token, String expires) {
        super(token, expires);
    }
    
    public UserToken(Token token ,User user) {
        super(token.token, token.expires);
        this.data = token.data;
        this.user = user;
    }

    @Override
    public String toString() {
        return "UserToken [user=" + user + ", gotye=" + gotye + "]";
    }

}
