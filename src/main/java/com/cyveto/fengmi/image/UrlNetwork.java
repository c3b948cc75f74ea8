/*
 * Performs each Volley request itself over HttpURLConnection and builds the NetworkResponse that
 * Volley expects.
 */
package com.cyveto.fengmi.image;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley's network on HttpURLConnection: GETs the request's URL with its headers. (Volley's own
 * HurlStack/BasicNetwork need the Apache HTTP classes, which the platform no longer has.)
 */
class UrlNetwork implements Network {

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The request's timeout applies separately to connecting and to reading.
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            // getHeaders may throw AuthFailureError, which is passed through unchanged below.
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new HashMap<String, String>();
            // Only the first value of each header is kept; the null key, which HttpURLConnection
            // uses for the status line, is skipped.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) headers.put(header.getKey(), header.getValue().get(0));
            }
            // For status 400 and above, the body comes from the error stream. That stream can be
            // null, so the loop checks in before reading.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns -1, copying at most 8192 bytes per pass.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            NetworkResponse response = new NetworkResponse(status, body.toByteArray(), headers, false);
            // Error statuses throw ServerError carrying the full response, so Volley's error
            // listener can read the status and body.
            if (status >= 400) throw new ServerError(response);
            return response;
        } catch (AuthFailureError e) {
            throw e;
        } catch (IOException e) {
            throw new VolleyError(e);
        }
    }
}
