/*
 * Wraps one client WebSocket that logs in with the stored user's auth token and passes server
 * events on to a SocketListener. connect() checks that a logged-in user exists, then creates a new
 * socket if none exists or the last one is closed, registers this object as its listener and hands
 * off to init(), which adds the token header and starts an asynchronous connect. The single
 * webSocket field is shared by connect, disconnect, isConnected and sendMessage. Of the library
 * callbacks, only the text-message, connect-error and disconnect ones reach the SocketListener;
 * the rest log or do nothing.
 */
package com.daltavo.clients;

import android.content.Context;
import android.text.TextUtils;

import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;
import com.daltavo.constants.UrlConstants;
import com.daltavo.log.AppLog;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.utils.AppUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SWSocketClient implements WebSocketListener {

    private String mUrl = UrlConstants.SOCKET_URL;

    /**
     * Null until the first successful createSocket; replaced only when the previous socket has
     * reached CLOSED.
     */
    private WebSocket webSocket;

    /**
     * Reused for every new socket, so each one is built against mUrl.
     */
    private WebSocketFactory factory = new WebSocketFactory();

    /**
     * Callbacks call this directly, so it must be non-null.
     */
    private SocketListener socketListener;

    public SWSocketClient(SocketListener socketListener)
    {
        this.socketListener = socketListener;
    }

    /**
     * Expects connect() to have just created webSocket. With an empty token, the new socket is
     * dropped, so isConnected() returns false and sendMessage() does nothing until a later
     * connect() creates another socket.
     */
    private void init(Context context)
    {

        UserDetailResponse response = AppUtil.getLoggedInUser(context);
        if(response == null)
        {
            return;
        }

        String tokenStr = response.getAuthToken();
        if(TextUtils.isEmpty(tokenStr))
        {
            webSocket = null;
            return;
        }

        AppLog.e("webSocket.connect()");
        webSocket.setMissingCloseFrameAllowed(false);
        // The token travels as the "authtoken" header of the opening handshake.
        webSocket.addHeader("authtoken", tokenStr);
        webSocket.addExtension("permessage-deflate");
        // The library takes this interval in milliseconds, so a ping goes out every second.
        webSocket.setPingInterval(1000);
        // Returns at once; the result arrives later through onConnected or onConnectError on a
        // library thread.
        webSocket.connectAsynchronously();

    }

    /**
     * Connect SocketConnection if not connected
     */
    public void connect(Context context)
    {
        AppLog.e(this.getClass().getSimpleName()+" connect");

        UserDetailResponse response = AppUtil.getLoggedInUser(context);
        if(response == null)
        {
            return;
        }

        // Also requires the user inside the stored response, not just the response itself.
        if(AppUtil.getLoggedInUser(context).getUser() == null)
        {
            return;
        }

        try {

            // A closed socket of this library cannot be reopened, so a fresh one is created; any
            // other state is left alone to avoid a second connection.
            if(webSocket==null || webSocket.getState()==WebSocketState.CLOSED)
            {
                AppLog.e("webSocket.connect() IF");

                webSocket = factory.createSocket(mUrl);
                webSocket.setMissingCloseFrameAllowed(false);
                webSocket.addListener(this);

                init(context);
            }
            else
            {
                AppLog.e("webSocket.connected -- ELSE");
            }

        } catch (IOException e) {
            // If createSocket fails, webSocket keeps its old value (null or the closed socket), so
            // the next connect() tries again.
            AppLog.printStack(e);
            AppLog.e("webSocket.IOException()");
        }
    }

    /**
     * Disconnect socket connection
     */
    public void disconnect() {
        AppLog.e("Calling my disconnect method");

        // The field is kept after disconnecting; once the socket reaches CLOSED, the next
        // connect() replaces it.
        if (webSocket != null) {
            webSocket.disconnect();
        }
    }

    /**
     * Checks currently socket is connected or not
     *
     * @return true if socket is connected
     * false otherwise
     */
    public boolean isConnected(Context context) {
        if (webSocket == null)
            return false;
        return webSocket.isOpen();
    }

    /**
     * Sending message to SocketServer
     *
     * @param currentMsg Send message as string format
     */
    public void sendMessage(String currentMsg) {
        // Silently does nothing when no socket has been created.
        if (webSocket != null) {
            webSocket.sendText(currentMsg);
        }
    }

    @Override
    public void onStateChanged(WebSocket webSocket, WebSocketState webSocketState) {
        AppLog.d("onStateChanged: ");
    }

    @Override
    public void onConnected(WebSocket webSocket, Map<String, List<String>> map) {
        AppLog.d("onSocketConnected: ");
    }

    @Override
    public void onConnectError(WebSocket webSocket, WebSocketException e) {
        // Only the fact of failure is passed on; the exception details stay in the log.
        AppLog.d("onSocketConnectError: " + e.getError());
        socketListener.onError();
    }

    @Override
    public void onDisconnected(WebSocket webSocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {

        // Standard close codes start at 1000, so passing 1 when the server sent no close frame
        // lets the listener tell that case apart.
        if(serverCloseFrame != null) {
            socketListener.onDisconnected(webSocket, serverCloseFrame.getCloseCode());
        }
        else
        {
            socketListener.onDisconnected(webSocket, 1);
        }

    }

    /**
     * Frame-level callbacks are left empty; whole text messages are handled in onTextMessage.
     */
    @Override
    public void onFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onContinuationFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onTextFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onBinaryFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onCloseFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onPingFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onPongFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onTextMessage(WebSocket webSocket, String text) {
        // Passes each complete text message through unchanged.
        socketListener.onMessage(webSocket, text);
    }

    /**
     * Binary messages are dropped.
     */
    @Override
    public void onBinaryMessage(WebSocket webSocket, byte[] bytes) {

    }

    @Override
    public void onSendingFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onFrameSent(WebSocket webSocket, WebSocketFrame webSocketFrame) {

    }

    @Override
    public void onFrameUnsent(WebSocket webSocket, WebSocketFrame webSocketFrame) {
        AppLog.d("onFrameUnsent: ");
    }

    /**
     * Like the other error callbacks below, this only logs and does not notify socketListener.
     */
    @Override
    public void onError(WebSocket webSocket, WebSocketException e) {
        AppLog.d("onError: ");
    }

    @Override
    public void onFrameError(WebSocket webSocket, WebSocketException e, WebSocketFrame webSocketFrame) {
        AppLog.d("onFrameError: ");
    }

    @Override
    public void onMessageError(WebSocket webSocket, WebSocketException e, List<WebSocketFrame> list) {
        AppLog.d("onMessageError: ");
    }

    @Override
    public void onMessageDecompressionError(WebSocket webSocket, WebSocketException e, byte[] bytes) {
        AppLog.d("onMessageDecompressionError: ");
    }

    @Override
    public void onTextMessageError(WebSocket webSocket, WebSocketException e, byte[] bytes) {
        AppLog.d("onTextMessageError: ");
    }

    @Override
    public void onSendError(WebSocket webSocket, WebSocketException e, WebSocketFrame webSocketFrame) {
        AppLog.d("onSendError: ");
    }

    @Override
    public void onUnexpectedError(WebSocket webSocket, WebSocketException e) {
        AppLog.d("onUnexpectedError: ");
    }

    /**
     * Exceptions thrown inside these callbacks, including from socketListener, end up here and are
     * only logged.
     */
    @Override
    public void handleCallbackError(WebSocket webSocket, Throwable throwable) {
        AppLog.d("handleCallbackError: " + throwable);
    }

    @Override
    public void onSendingHandshake(WebSocket webSocket, String requestLine, List<String[]> headers) {
        AppLog.d("onSendingHandshake: " + webSocket.hashCode());
    }

    @Override
    public void onThreadCreated(WebSocket webSocket, ThreadType threadType, Thread thread) {
        AppLog.d("onThreadCreated: ");
    }

    @Override
    public void onThreadStarted(WebSocket webSocket, ThreadType threadType, Thread thread) {
        AppLog.d("onThreadStarted: ");
    }

    @Override
    public void onThreadStopping(WebSocket webSocket, ThreadType threadType, Thread thread) {
        AppLog.d("onThreadStopping: ");
    }
}
