/*
 * Speaks a line-based JSON protocol to the server in place of the SmartFox client, routing both
 * requests and replies by their "t" field. connect must succeed before any request is written, and
 * registerResponseDispatchListener must have been called before a login error or "ext" reply
 * arrives. login, join and leave each keep only their latest listener, which answers the next
 * reply of that kind. Writes run on the caller's thread, and all reply handling runs on the GL
 * thread.
 */
package com.zalnerex.hd.connect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The game server connection: one TCP socket carrying one JSON object a line each way. A reader
 * thread hands every reply to the GL thread, where the request's listener is called or the
 * response is queued; a connection that drops without disconnect() calls connectionLost.
 */
public class SocketConnector implements SFSConnector {
    /**
     * Posted to the GL thread when the socket this connector still holds stops reading.
     */
    private final Runnable connectionLost;
    /**
     * Volatile because the reader thread compares against it while other threads replace or clear
     * it; it is null when not connected and while a connect is still in progress.
     */
    private volatile Socket socket;
    private Writer out;
    /**
     * One slot per kind: a second login sent before the first reply replaces the first listener,
     * so both replies then reach the second.
     */
    private OnResponseListener loginListener, joinListener, leaveListener;
    private OnResponseDispatchListener dispatchListener;
    private OnChatListener chatListener;

    public SocketConnector(Runnable connectionLost) {
        this.connectionLost = connectionLost;
    }

    @Override
    public void connect(final String host, final int port, final OnResponseListener listener) {
        // Any earlier socket is closed first; because disconnect clears the field before closing,
        // the old reader thread does not report connectionLost for it.
        disconnect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Socket s = new Socket();
                try {
                    // Blocks this thread for up to ten seconds; a refused or timed-out connect
                    // takes the catch branch, and the listener's error runs on the GL thread.
                    s.connect(new InetSocketAddress(host, port), 10000);
                    out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
                    // Published only after out exists, so a non-null socket means the writer is
                    // ready.
                    socket = s;
                } catch (IOException e) {
                    Gdx.app.postRunnable(new Runnable() {
                        public void run() {
                            listener.error();
                        }
                    });
                    return;
                }
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        listener.success();
                    }
                });
                read(s);
            }
        }, "SocketConnector").start();
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            // Each reply is one line, parsed here on the reader thread; only the handling is
            // posted, so replies reach handle in the order they arrived.
            while ((line = in.readLine()) != null) {
                final JsonValue message = new JsonReader().parse(line);
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        handle(message);
                    }
                });
            }
        } catch (IOException e) {
            // closed or broken: reported below unless disconnect() closed it
        }
        // disconnect() and a later connect() both leave socket pointing elsewhere, so only an
        // unexpected end of this socket's stream reaches connectionLost.
        if (s == socket) {
            socket = null;
            Gdx.app.postRunnable(connectionLost);
        }
    }

    private void handle(JsonValue message) {
        String type = message.getString("t");
        OnResponseListener listener = null;
        if (type.equals("login")) {
            listener = loginListener;
            // A rejected login queues a "login_error" response carrying the server's "data" text
            // and also, below, calls the login listener's error.
            if (!message.getBoolean("ok")) {
                SFSObject params = SFSObject.newInstance();
                params.putUtfString("data", message.getString("data"));
                dispatchListener.dispatch(new SFSResponse("login_error", params));
            }
        } else if (type.equals("join")) {
            listener = joinListener;
        } else if (type.equals("leave")) {
            listener = leaveListener;
        } else if (type.equals("ext")) {
            // The "p" object is turned back into JSON text so that SFSObject can parse it into the
            // params the states read.
            String params = message.get("p").prettyPrint(OutputType.json, 0);
            dispatchListener.dispatch(new SFSResponse(message.getString("cmd"), SFSObject.newFromJsonData(params)));
        } else if (type.equals("chat") && chatListener != null) {
            chatListener.response(message.getString("sender"), message.getString("msg"));
        }
        // Only login, join and leave set a listener, and their "ok" field chooses success or
        // error.
        if (listener != null) {
            if (message.getBoolean("ok")) {
                listener.success();
            } else {
                listener.error();
            }
        }
    }

    private void write(String json) {
        try {
            // The newline ends the message for a line-based reader, and the flush sends it at
            // once.
            out.write(json + "\n");
            out.flush();
        } catch (IOException e) {
            // the reader thread reports the broken connection
        }
    }

    private static String quote(Object value) {
        return OutputType.json.quoteValue(value);
    }

    @Override
    public void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    @Override
    public void logout() {
        write("{\"t\":\"logout\"}");
    }

    @Override
    public void login(String loginName, String password, ISFSObject params, String zoneName, OnResponseListener listener) {
        loginListener = listener;
        write("{\"t\":\"login\",\"name\":" + quote(loginName) + ",\"pass\":" + quote(password)
                + ",\"zone\":" + quote(zoneName) + ",\"p\":" + params.toJson() + "}");
    }

    @Override
    public void joinRoom(Object room, String password, Integer roomId, boolean isWeb, OnResponseListener listener) {
        joinListener = listener;
        // A null room stays null for quote instead of becoming the text "null" through
        // String.valueOf; a null roomId is concatenated as the JSON literal null.
        write("{\"t\":\"join\",\"room\":" + quote(room == null ? null : String.valueOf(room))
                + ",\"id\":" + roomId + ",\"pass\":" + quote(password) + "}");
    }

    @Override
    public void leaveRoom(OnResponseListener listener) {
        leaveListener = listener;
        write("{\"t\":\"leave\"}");
    }

    @Override
    public void send(String command, Object obj, boolean isUDP) {
        write("{\"t\":\"ext\",\"cmd\":" + quote(command) + ",\"p\":" + ((ISFSObject) obj).toJson() + "}");
    }

    /** There is no UDP channel: sent over the socket like send. */
    @Override
    public void sendUDP(String command, Object obj, boolean isUDP) {
        send(command, obj, isUDP);
    }

    @Override
    public void resetUDPController() {
    }

    @Override
    public void updateUDPController(float deltaMillis) {
    }

    /** Responses are not pooled. */
    @Override
    public void free(SFSResponse response) {
    }

    /** 0: TCP only. */
    @Override
    public int getNetworkProtocol() {
        return 0;
    }

    @Override
    public void registerResponseDispatchListener(OnResponseDispatchListener listener) {
        dispatchListener = listener;
    }

    @Override
    public void sendChatMessage(String message, String room) {
        write("{\"t\":\"chat\",\"room\":" + quote(room) + ",\"msg\":" + quote(message) + "}");
    }

    @Override
    public void registerChatListener(OnChatListener listener) {
        chatListener = listener;
    }
}
