package com.cyveto.fengmi.remoter;

import com.veltetia.airremoter.Sender;
import com.veltetia.upnp.DLNAManager;

/**
 * The remote control's channel to the bound TV: sends through the sender set last; with none set,
 * the builder makes one for the bound device's IP.
 */
public class SenderImpl implements Sender {

    public interface SenderBuilder {
        Sender creator(String ip);
    }

    /**
     * Both are static, so every SenderImpl shares them. setSender(null) makes the next send build
     * a fresh sender.
     */
    private static Sender sender;
    private static SenderBuilder builder;

    public static void setSender(Sender s) {
        sender = s;
    }

    public static void setBuilder(SenderBuilder b) {
        builder = b;
    }

    @Override
    public void doSend(String json) {
        // The builder runs only while no sender is held. A later change of bound IP is not picked
        // up until the sender is cleared. With no builder or no bound IP, the message is dropped.
        if (sender == null && builder != null && DLNAManager.getInstance().getBoundIp() != null) {
            sender = builder.creator(DLNAManager.getInstance().getBoundIp());
        }
        if (sender != null) {
            sender.doSend(json);
        }
    }
}
