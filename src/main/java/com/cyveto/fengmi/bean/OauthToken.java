/*
 * Serializable login result with token and expiry strings, a nested GotyeBase.Gotye value, a User
 * and an int platform that defaults to 0. The no-argument constructor leaves all fields at their
 * defaults; the two-argument one fills only token and expires.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

public class OauthToken implements Serializable {

    public String token;
    public String expires;
    public GotyeBase.Gotye gotye;
    public User user;
    public int platform;
    
    public OauthToken() {
    }
    
    public OauthToken(String token, String expires) {
        this.token = token;
        this.expires = expires;
    }
    
    @Override
    public String toString() {
        // platform is left out of the printed form.
        return "OauthToken [token=" + token + ", expires=" + expires + ", gotye=" + gotye + ", user="
                + user + "]";
    }
    
    
}
