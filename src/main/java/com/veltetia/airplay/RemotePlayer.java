/*
 * Builds remote-control commands for a media player on another device and sends each one as JSON
 * text through a MessageSender. Every command method wraps a numeric action code, plus an optional
 * payload, in an Action, serializes it with Gson and passes the string to send. Playback state is
 * held only locally: it changes through setState and reset, and no command method reads or alters
 * it.
 */
package com.veltetia.airplay;

import com.veltetia.airplay.model.Action;
import com.veltetia.airremoter.model.GYRO;
import com.veltetia.airplay.model.Position;
import com.veltetia.airplay.model.Touch;
import com.veltetia.airremoter.model.V;
import com.veltetia.airplay.model.Volume;
import com.veltetia.airplay.model.Xyz;
import com.google.gson.Gson;

public class RemotePlayer {
    public enum Player { PLAYING, PASUE, STOP };

    /**
     * Null means no state is known; hasState reports this, and reset returns to it.
     */
    private Player state;
    private MessageSender sender;

    public RemotePlayer(MessageSender sender){
        this.sender = sender;
    }

    public void setState(Player state){
        this.state = state;
    }

    public boolean isPlaying(){
        return state == Player.PLAYING ;
    }

    public boolean isPaused(){
        return state == Player.PASUE;
    }

    public boolean isStopped(){
        return state == Player.STOP;
    }

    public boolean hasState(){
        return state != null;
    }

    /**
     * When Gson throws IllegalArgumentException the error is printed and null is returned, and the
     * calling command then passes that null to send.
     */
    private String toJson(Object args){
        String jsonStr = null;
        try{
            jsonStr = new Gson().toJson(args);
        }catch (IllegalArgumentException e){
            System.err.println(e);
        }
        return jsonStr;
    }

    /**
     * Fills a V with the media details, sends it under code 200 and returns it to the caller.
     */
    public V play(V.Type type, String url, String name, long position){
        V media = new V();
        media.type = type.value();
        media.name = name;
        media.url = url;
        media.position = position;
        Action action = new Action(200);
        action.setInfo(media);
        sender.send(toJson(action));
        return media;
    }

    public void resume(){
        Action action = new Action(201);
        sender.send(toJson(action));
    }

    public void pause(){
        Action action = new Action(202);
        sender.send(toJson(action));
    }

    /**
     * The position goes out wrapped in a Position object, so Gson writes it as a named position
     * field inside info.
     */
    public void seek(int position){
        Action action = new Action(203);
        action.setInfo(new Position(position));
        sender.send(toJson(action));
    }

    public void stop(){
        Action action = new Action(204);
        sender.send(toJson(action));
    }

    public void setVolume(int volume){
        Action action = new Action(208);
        action.setInfo(new Volume(volume));
        sender.send(toJson(action));
    }

    public void requestStatus(){
        Action action = new Action(206);
        sender.send(toJson(action));
    }

    public void setRate(int rate){
        Action action = new Action(205);
        // The rate is sent as text rather than an object, so a rate of 2 becomes the string "2".
        action.setInfo(""+rate);
        sender.send(toJson(action));
    }

    public void sendTouch(Touch touch){
        Action action = new Action(211);
        action.setInfo(touch);
        sender.send(toJson(action));
    }

    public void sendAcceleration(float x, float y, float z){
        Action action = new Action(213);
        action.setInfo(new Xyz(x, y, z));
        sender.send(toJson(action));
    }

    /**
     * The raw sensor array goes into a GYRO payload under code 212, while acceleration uses code
     * 213 with separate x, y and z values.
     */
    public void sendGyro(float[] values){
        Action action = new Action(212);
        action.setInfo(new GYRO(values));
        sender.send(toJson(action));
    }

    /**
     * Sends whatever code is passed, with no payload, for commands that have no dedicated method.
     */
    public void sendAction(int action){
        Action act = new Action(action);
        sender.send(toJson(act));
    }

    public void reset(){
        state = null;
    }
}
