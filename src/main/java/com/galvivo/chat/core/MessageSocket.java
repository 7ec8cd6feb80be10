/*
 * Opens a websocket to one room's URI with the auth values added as query parameters, and turns
 * OkHttp's asynchronous open into a blocking call. connectSync creates a latch and starts the
 * socket, then waits until onOpen or onFailure counts the latch down or ten seconds pass. The
 * connected flag is written by the listener callbacks and read by callers to report the state.
 * Each received text goes to the MessageHandler singleton.
 */
package com.galvivo.chat.core;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The websocket of one chat room. The auth params go in the query string; every text received is
 * handed to MessageHandler.
 */
public class MessageSocket extends WebSocketListener {
    /**
     * One client with a 30-second ping interval is shared by every socket, so all rooms share its
     * connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();

    private final int roomId;
    private final URI uri;
    private final Map<String, String> authParams;
    private WebSocket webSocket;
    /**
     * volatile because the listener callbacks write it on OkHttp threads while connectSync and
     * isConnected read it on the caller's thread.
     */
    private volatile boolean connected;
    /**
     * Recreated by each connectSync; onOpen and onFailure count it down, so they rely on
     * connectSync having run first.
     */
    private CountDownLatch openLatch;

    public MessageSocket(int roomId, URI uri, Map<String, String> authParams) {
        this.roomId = roomId;
        this.uri = uri;
        this.authParams = authParams;
    }

    /**
     * Blocks until the socket is open or has failed, at most 10 seconds.
     */
    public boolean connectSync() {
        // ws and wss map onto the http schemes HttpUrl knows.
        HttpUrl url = HttpUrl.get(uri.toString().replaceFirst("^ws", "http"));
        // When no URL is obtained from the converted string, no socket is opened and the call
        // reports false.
        if (url == null) {
            return false;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : authParams.entrySet()) {
            // Entries with a null value are skipped, and addQueryParameter percent-encodes keys
            // and values.
            if (entry.getValue() != null) builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // The latch must exist before newWebSocket starts, because onOpen or onFailure may fire on
        // another thread at once.
        openLatch = new CountDownLatch(1);
        webSocket = client.newWebSocket(new Request.Builder().url(builder.build()).build(), this);
        try {
            // The await result is ignored: on a timeout the flag, still false unless onOpen ran,
            // decides the answer.
            openLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt status so callers up the stack can still see it.
            Thread.currentThread().interrupt();
        }
        return connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void closeSocket() {
        // Cleared at once rather than waiting for onClosed; 1000 is the normal-closure code, and
        // room 7 gives the reason "room 7 closed".
        connected = false;
        if (webSocket != null) {
            webSocket.close(1000, "room " + roomId + " closed");
        }
    }

    public void sendText(String text) {
        if (webSocket != null) {
            webSocket.send(text);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        connected = true;
        openLatch.countDown();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Runs on OkHttp's reader thread, so the handler receives texts off the main thread.
        MessageHandler.getInstance().onMessageReceived(text);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        connected = false;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        connected = false;
        // Also releases a waiting connectSync, which then returns false because the flag was just
        // cleared.
        openLatch.countDown();
    }
}
