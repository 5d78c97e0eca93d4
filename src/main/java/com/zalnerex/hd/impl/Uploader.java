package com.zalnerex.hd.impl;

/**
 * Platform service that lets the user pick an image and uploads it as the avatar.
 */
public interface Uploader {
    /** Picks an image and uploads it; the listener gets the server's reply, or null. */
    void choiceImageAndUploadToServer(ResponseListener listener);

    interface ResponseListener {
        /** The raw JSON reply of the upload server, or null when nothing was uploaded. */
        void response(String response);
    }
}
