/*
 * Declares the client networking contract: connecting, logging in, joining and leaving rooms,
 * sending commands with a UDP flag, and chat. Results come back through the nested callback
 * interfaces: a per-request listener for success or error, and registered listeners that receive
 * dispatched responses and chat messages.
 */
package com.zalnerex.hd.connect;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public interface SFSConnector {
    /**
     * Disconnect Socket
     */
    void disconnect();

    /**
     * Logout account
     */
    void logout();

    void resetUDPController();

    void updateUDPController(float deltaMillis);

    void free(SFSResponse response);

    void connect(String host, int port, OnResponseListener listener);

    void login(String loginName, String password, ISFSObject params, String zoneName, OnResponseListener listener);

    void joinRoom(Object room, String password, Integer roomId, boolean isWeb, OnResponseListener listener);

    void leaveRoom(OnResponseListener listener);


    void send(String command, Object obj, boolean isUDP);

    void sendUDP(String command, Object obj, boolean isUDP);

    int getNetworkProtocol();

    void registerResponseDispatchListener(OnResponseDispatchListener listener);

    void sendChatMessage(String message, String room);
    void registerChatListener(OnChatListener listener);

    /**
     * Passed to connect, login, joinRoom and leaveRoom to report the outcome of that one request.
     */
    interface OnResponseListener {
        void success();

        void error();
    }

    interface OnResponseDispatchListener {
        void dispatch(SFSResponse response);
    }

    interface OnChatListener {
        void response(String senderName, String message);
    }
}
