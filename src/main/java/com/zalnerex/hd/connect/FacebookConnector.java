package com.zalnerex.hd.connect;

import java.util.Map;

/**
 * Facebook services of the device. Listeners may be null where the caller needs no answer.
 */
public interface FacebookConnector {
    /** Signs in; userInfo holds "id", "name" and "avatar". */
    void login(OnLoginListener listener);

    void share(String link, String caption, OnActionListener listener);

    void like(String page, String caption, OnActionListener listener);

    /** Fills Info.friendInvited and Info.myFacebookInvitedId before onComplete. */
    void inviteFriends(OnActionListener listener);

    void rate(String url, OnActionListener listener);

    void download(String url, OnActionListener listener);

    interface OnLoginListener {
        void onComplete(Map<String, String> userInfo);

        void onError();
    }

    interface OnActionListener {
        void onComplete();

        void onError();
    }
}
