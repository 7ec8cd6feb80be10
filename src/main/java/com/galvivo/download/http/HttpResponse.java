package com.galvivo.download.http;

import java.net.Socket;

/**
 * The client socket a local proxy answer is written to.
 */
public class HttpResponse {
    private final Socket socket;

    public HttpResponse(Socket socket) {
        this.socket = socket;
    }

    public Socket getSocket() {
        return socket;
    }
}
