/*
 * Extends the library User with oauthtoken, oauthtype and birthday. The three constructors fill
 * none, one or both of the token and type. toString also reads the inherited nickname, sex and
 * avatar fields, so those must stay reachable from this package.
 */
package com.cyveto.fengmi.bean;

import com.cyveto.fengmi.library.bean.User;

public class OauthUser extends User {
    
    public String oauthtoken;
    public String oauthtype;
    
    public String birthday;
    
    public OauthUser() {
    }
    
    public OauthUser(String oauthtoken) {
        this.oauthtoken = oauthtoken;
    }
    
    public OauthUser(String oauthtoken, String oauthtype) {
        this.oauthtoken = oauthtoken;
        this.oauthtype = oauthtype;
    }
    
  @Override
  public String toString() {
    // Prints nickname, sex and avatar from the parent; other inherited fields are not shown.
    return "OauthUser{" +
        "oauthtoken='" + oauthtoken + '\'' +
        ", oauthtype='" + oauthtype + '\'' +
        ", nickname='" + nickname + '\'' +
        ", sex='" + sex + '\'' +
        ", avatar='" + avatar + '\'' +
        ", birthday='" + birthday + '\'' +
        '}';
  }
}
