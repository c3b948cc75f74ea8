package com.cyveto.fengmi.remote.client;

import android.content.Context;

import com.cyveto.fengmi.remoter.HttpSender;
import com.veltetia.airremoter.Sender;
import com.cyveto.fengmi.remoter.SenderImpl;

/**
 * The key channel to the TV: the sender the TV list or the main screen chose (SenderImpl, HTTP or
 * the TV 3.1 WebSocket); with none chosen, HTTP to the bound TV at port. Callers pass the bound
 * TV's address as host, and the TV bound when a key is sent is the one it goes to.
 */
public class RemoteClient implements Sender {

    private final Sender sender = new SenderImpl();

    public static RemoteClient create(Context context, String host, final int port) {
        SenderImpl.setBuilder(new SenderImpl.SenderBuilder() {
            @Override
            public Sender creator(String ip) {
                return HttpSender.create(ip, port);
            }
        });
        return new RemoteClient();
    }

    @Override
    public void doSend(String json) {
        sender.doSend(json);
    }
}
