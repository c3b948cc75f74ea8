/*
 * Static holder that starts and stops one LocalHttpServer on LocalHttpServer.PORT. A failed start
 * is only printed and leaves the field unchanged. stop does nothing when no server is held.
 */
package com.cyveto.fengmi.local.dlna;

import java.io.IOException;
import java.net.UnknownHostException;

public class MediaServerManager {

    private static LocalHttpServer server;

    public static void start() {
        try {
            server = new LocalHttpServer(LocalHttpServer.PORT);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            System.err.println("Couldn't start server:\n" + e);
            e.printStackTrace();
        }
    }

    public static void stop() {
        if(server != null) {
            server.stop();
            server = null;
        }
    }

}
