/*
 * Holds one string array per quality level, each field named after a Definition key, and prints
 * itself as JSON through Gson.
 */
package com.cyveto.fengmi.library.bean.player;

import com.google.gson.Gson;

import java.io.Serializable;

public class DefinitionSets implements Serializable {
    public String[] Bluray;
    public String[] HD;
    public String[] SD;
    public String[] Smooth;
    public String[] Ultraclear;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
