/*
 * A plain stand-in for the phone's SMS, call and browser services on the desktop: an SMS is
 * POSTed (form fields number and content) to the SMS gateway URL of the setting casino.sms,
 * default http://127.0.0.1:8880/sms, which the stand-in game server plays; calls and browser
 * pages are only logged, since there is no phone and no browser.
 */
package platform;

import com.badlogic.gdx.Gdx;
import com.zalnerex.hd.impl.Telephone;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SmsGatewayTelephone implements Telephone {
    @Override
    public void sendSms(final String number, final String content, final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = System.getProperty("casino.sms", "http://127.0.0.1:8880/sms");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String body = "number=" + URLEncoder.encode(number, "UTF-8")
                            + "&content=" + URLEncoder.encode(content, "UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    Gdx.app.log("Telephone", "SMS to " + number + ": " + connection.getResponseCode());
                    connection.disconnect();
                    if (callback != null) {
                        Gdx.app.postRunnable(callback);
                    }
                } catch (Exception e) {
                    Gdx.app.error("Telephone", "SMS to " + number + " not sent", e);
                }
            }
        }).start();
    }

    @Override
    public void callNumber(String number, Runnable callback) {
        Gdx.app.log("Telephone", "call " + number);
    }

    @Override
    public void openBrowser(String url, Runnable callback) {
        Gdx.app.log("Telephone", "open " + url);
    }
}
