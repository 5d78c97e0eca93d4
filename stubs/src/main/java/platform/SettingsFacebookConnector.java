/*
 * A plain stand-in for the Facebook sign-in and its share/like/invite dialogs on the desktop.
 * The signed-in identity comes from the settings casino.facebook.id and casino.facebook.name
 * (defaults "100000000000001" and "Facebook User"); the friends an invite reaches from
 * casino.facebook.friends (comma-separated ids; none means the invite is cancelled). Dialogs the
 * user would confirm complete at once; pages that would open in a browser are logged.
 */
package platform;

import com.badlogic.gdx.Gdx;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.connect.FacebookConnector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SettingsFacebookConnector implements FacebookConnector {
    private static String id() {
        return System.getProperty("casino.facebook.id", "100000000000001");
    }

    @Override
    public void login(OnLoginListener listener) {
        Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("id", id());
        userInfo.put("name", System.getProperty("casino.facebook.name", "Facebook User"));
        userInfo.put("avatar", "0"); // the client's own "no avatar" value
        listener.onComplete(userInfo);
    }

    @Override
    public void share(String link, String caption, OnActionListener listener) {
        Gdx.app.log("Facebook", "share " + link + " " + caption);
        listener.onComplete();
    }

    @Override
    public void like(String page, String caption, OnActionListener listener) {
        Gdx.app.log("Facebook", "like " + page + " " + caption);
        listener.onComplete();
    }

    @Override
    public void inviteFriends(OnActionListener listener) {
        String friends = System.getProperty("casino.facebook.friends", "");
        if (friends.isEmpty()) {
            listener.onError();
            return;
        }
        Info.friendInvited.clear();
        Info.friendInvited.addAll(Arrays.asList(friends.split(",")));
        Info.myFacebookInvitedId = id();
        listener.onComplete();
    }

    @Override
    public void rate(String url, OnActionListener listener) {
        Gdx.app.log("Facebook", "open " + url);
        if (listener != null) listener.onComplete();
    }

    @Override
    public void download(String url, OnActionListener listener) {
        Gdx.app.log("Facebook", "open " + url);
        if (listener != null) listener.onComplete();
    }
}
