/*
 * Visitor login reply; getUserId returns null when no user object is present.
 */
package com.cyveto.fengmi.bean;

public class VisitorLogin {

    public String token;
    private User user;
    public GotyeBase.Gotye gotye;
    
    public String getUserId() {
        return user == null ? null : user.uid;
    }

    private class User {

        public String uid;

    }

}
