/*
 * Opens a server socket in the constructor and runs a daemon thread that accepts connections until
 * the socket is closed, serving each one on its own thread. serve reads the request line and
 * headers and asks the subclass's resolveUri for a file. It then writes a 404, a full 200 or a
 * ranged 206 reply before closing the socket. The static port holds the bound port of the most
 * recently constructed server, and stop() closes the socket, which ends the accept loop.
 */
package com.cyveto.fengmi.local.dlna;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Small HTTP file server for the TV: GET/HEAD of a path that resolveUri maps to a local file, with
 * byte ranges (206). Listens from the constructor on; the port in use is kept in {@link #port}.
 */
public abstract class HttpServerBase {

    public static final int PORT = 8192;
    /**
     * Shared by all instances; each new server overwrites it with its own bound port.
     */
    public static int port;

    private final ServerSocket serverSocket;

    /** Listens on port, or on a free port when that one is taken (see {@link #port}). */
    public HttpServerBase(int port) throws IOException {
        ServerSocket socket;
        try {
            socket = new ServerSocket(port);
        } catch (java.net.BindException e) {
            // Port 0 lets the system pick any free port.
            socket = new ServerSocket(0);
        }
        serverSocket = socket;
        HttpServerBase.port = serverSocket.getLocalPort();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "HttpServerBase");
        // A daemon thread, so the accept loop does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public static String encodeName(String name) {
        try {
            // Form encoding turns a space into a plus, and URLDecoder in serve turns it back into
            // a space.
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    /**
     * Maps the (decoded) request path to a file path.
     */
    public abstract String resolveUri(String uri);

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            // A connection closed before any line gives the text null, with one field only, which
            // ends in a 404.
            String[] request = String.valueOf(reader.readLine()).split(" ");
            String range = null;
            for (String line = reader.readLine(); line != null && line.length() > 0; line = reader.readLine()) {
                // Header names are matched without regard to case, and the last Range header wins.
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            // For GET /VideoItem-12?x=1 HTTP/1.1, the query is cut off and /VideoItem-12 is
            // decoded before resolveUri sees it.
            String path = request.length > 1 ? resolveUri(URLDecoder.decode(request[1].split("\\?")[0], "UTF-8")) : null;
            File file = path != null ? new File(path) : null;
            if (file == null || !file.isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            long length = file.length(), start = 0, end = length - 1;
            boolean partial = range != null && range.startsWith("bytes=");
            if (partial) {
                String[] se = range.substring(6).split("-", 2);
                if (se[0].length() > 0) {
                    start = Long.parseLong(se[0].trim());
                    // An open end such as bytes=100- keeps end at the last byte, and a given end
                    // is capped at length - 1.
                    if (se.length > 1 && se[1].trim().length() > 0) end = Math.min(end, Long.parseLong(se[1].trim()));
                } else {
                    // Suffix form: for a 1000-byte file, bytes=-300 gives start 700 and end 999,
                    // sent as Content-Range bytes 700-999/1000 with Content-Length 300.
                    start = Math.max(0, length - Long.parseLong(se[1].trim()));
                }
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            StringBuilder head = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Content-Type: ").append(mime != null ? mime : "application/octet-stream").append("\r\n");
            head.append("Accept-Ranges: bytes\r\nContent-Length: ").append(end - start + 1).append("\r\n");
            if (partial) {
                head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
            }
            out.write(head.append("Connection: close\r\n\r\n").toString().getBytes("UTF-8"));
            // HEAD gets the same headers, including Content-Length, but no body.
            if (!"HEAD".equals(request[0])) {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                try {
                    raf.seek(start);
                    byte[] buf = new byte[8192];
                    for (long left = end - start + 1; left > 0; ) {
                        int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
                        // A file that ends early stops the copy.
                        if (n < 0) break;
                        out.write(buf, 0, n);
                        left -= n;
                    }
                } finally {
                    raf.close();
                }
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
