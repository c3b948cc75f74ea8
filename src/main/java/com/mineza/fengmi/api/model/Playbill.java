/*
 * Playbill with a video list and status strings; playing stays a raw Gson JsonObject, unparsed.
 */
package com.mineza.fengmi.api.model;

import com.google.gson.JsonObject;

import java.util.List;

public class Playbill {

    public String id;
    public List<Video> list;

    public String carname;
    public String livestatus;
    public String now;

    public JsonObject playing;
}
