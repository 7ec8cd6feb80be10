/*
 * Serves m3u8 playlists as single streams over loopback HTTP. getProxyUrl starts the shared server
 * on first use and builds a URL that carries the playlist URL. run accepts connections on its own
 * thread, and serve parses each request on a per-client thread before handing the socket to
 * M3U8ProxyDownloader.
 */
package com.galvivo.download.m3u8;

import android.net.Uri;

import com.galvivo.download.http.HttpRequest;
import com.galvivo.download.http.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Local http server on 127.0.0.1 that serves an m3u8 stream as one continuous file
 * (M3U8ProxyDownloader), so a player can seek in it with Range requests.
 */
public class M3U8ProxyServer implements Runnable {
    private static M3U8ProxyServer instance;
    private ServerSocket serverSocket;

    public static synchronized M3U8ProxyServer getInstance() {
        if (instance == null) {
            instance = new M3U8ProxyServer();
        }
        return instance;
    }

    private synchronized int start() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
            new Thread(this, "m3u8-proxy").start();
        }
        return serverSocket.getLocalPort();
    }

    /** The local url that serves m3u8Url as one stream; null when the server can't start. */
    public String getProxyUrl(String m3u8Url) {
        try {
            // Uri.encode lets the playlist URL, with its own '?' and '&', travel as one parameter,
            // which serve reads back decoded with getQueryParameter.
            return "http://127.0.0.1:" + start() + "/stream.ts?url=" + Uri.encode(m3u8Url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket), "m3u8-proxy-client").start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                socket.close();
                return;
            }
            // For a line like 'GET /stream.ts?url=... HTTP/1.1' the second token is the path with
            // its query.
            HttpRequest request = new HttpRequest(requestLine.split(" ")[1]);
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                // Lines with nothing before the colon are skipped; a repeated header name keeps
                // its last value.
                if (colon > 0) {
                    request.getHeaders().put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            String url = Uri.parse(request.getPath()).getQueryParameter("url");
            M3U8ProxyDownloader.create(url, request, new HttpResponse(socket)).download(url);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
