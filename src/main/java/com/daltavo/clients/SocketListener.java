/*
 * Callback contract for socket events. SWSocketClient calls only onMessage, onError and
 * onDisconnected; the methods that take an okhttp3 Response are never called by it.
 */
package com.daltavo.clients;

import com.neovisionaries.ws.client.WebSocket;

import okhttp3.Response;

public interface SocketListener {

    public void onOpen(WebSocket webSocket, Response response);

    public void onMessage(WebSocket webSocket, String text);

    public void onClosing(WebSocket webSocket, int code, String reason);

    public void onClosed(WebSocket webSocket, int code, String reason);

    public void onFailure(WebSocket webSocket, Throwable t, Response response);

    public void onError();

    /**
     * closeCode is the server's close code, or 1 when the server sent no close frame.
     */
    public void onDisconnected(WebSocket webSocket, int closeCode);

}
