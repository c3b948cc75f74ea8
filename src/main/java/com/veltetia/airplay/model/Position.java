/*
 * Payload for the seek command, serialized by Gson as one position field.
 */
package com.veltetia.airplay.model;

public class Position {
    public int position;
    public Position(int position){
        this.position = position;
    }
}
