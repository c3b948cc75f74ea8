package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

/**
 * An actor (id, name, photo) as the actor pages read it, with the details the profile shows.
 */
public class ActorBean implements Serializable {
    public String id;
    public String name;
    public String avatar;
    /**
     * These are the profile details. Other pages may use only id, name and avatar.
     */
    public String birthday;
    public String area;
    public String intro;
}
