/*
 * Plain holder for a login token with the user id and user name it belongs to, printed field by
 * field by toString.
 */
package com.cyveto.fengmi.lib.account.model.entity;

public class TokenBean {
    public String token;
    public String userid;
    public String username;

    @Override
    public String toString() {
        return "TokenBean{" +
                "token='" + token + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
