/*
 * Serves local files over HTTP for casting, mapping request paths to file paths through
 * LocalCache.
 */
package com.cyveto.fengmi.local.dlna;

import android.content.Context;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.local.LocalCache;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 本地资源的http服务
 */

public class LocalHttpServer extends HttpServerBase {

    public static final String HTTP_PREFIX = "http://";

    /**
     * For example, ImageItem.class and "42" give "ImageItem-42".
     */
    public static String buildName(Class<?> clazz, String id) {
        return clazz.getSimpleName() + '-' + id;
    }

    public static String getServerUrl(Context context) {
        // http://192.168.1.100:8080/
        String address = "0.0.0.0";
        try {
            InetAddress inetAddress = NetworkUtils.getLocalInetAddress(context);
            Debug.anchor(inetAddress.toString());
            address = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return HTTP_PREFIX + address + ":" + port;
    }

    public LocalHttpServer(int port) throws IOException {
        super(port);
    }

    /**
     * Removes the first '/' and looks the rest up in LocalCache, so "/ImageItem-42-a.jpg" is
     * looked up as "ImageItem-42-a.jpg". An unknown key returns the uri unchanged.
     */
    @Override
    public String resolveUri(String uri) {
        String mime = uri.replaceFirst("/", "");
        String path = LocalCache.getInstance().get(mime);
        if (path != null) {
            return path;
        }
        return uri;
    }
}
