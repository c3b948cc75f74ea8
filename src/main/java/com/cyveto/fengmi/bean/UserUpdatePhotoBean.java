/*
 * Holds a photo update's status, url, photo and cover; toString shows only status and url.
 */
package com.cyveto.fengmi.bean;

public class UserUpdatePhotoBean {
    
    public String status;
    public String url;
    public String photo;
    public String cover;
    @Override
    public String toString() {
        return "UserUpdatePhotoBean [status=" + status + ", url=" + url + "]";
    }
    
    
    

}
