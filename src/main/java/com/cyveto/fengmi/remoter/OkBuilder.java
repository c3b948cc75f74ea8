/*
 * Supplies SenderImpl with an HttpSender for the given IP on port 21367.
 */
package com.cyveto.fengmi.remoter;

import com.veltetia.airremoter.Sender;

public class OkBuilder implements SenderImpl.SenderBuilder {
    @Override
    public Sender creator(String ip) {
        return HttpSender.create(ip, 21367);
    }
}
