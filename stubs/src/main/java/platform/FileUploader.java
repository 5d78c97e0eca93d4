/*
 * A plain stand-in for the phone's image gallery and avatar upload on the desktop: the "gallery"
 * picks the image file named by the setting casino.upload.file (none set: nothing is picked and
 * the listener gets null). The upload is a real HTTP multipart POST to
 * "http://" + Config.UPLOAD_HOST + "/" + Config.UPLOAD_PATH (the JVM http proxy settings route it
 * to the stand-in server) with the form fields "username" (Info.USER_NAME) and "file" (the image).
 * The listener gets the server's raw reply, or null when the upload fails, on the GL thread.
 */
package platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.impl.Uploader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

public class FileUploader implements Uploader {
    @Override
    public void choiceImageAndUploadToServer(final ResponseListener listener) {
        final String path = System.getProperty("casino.upload.file");
        final String user = Info.USER_NAME;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = path == null ? null : upload(new File(path), user);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.response(reply);
                    }
                });
            }
        }).start();
    }

    private static String upload(File file, String user) {
        String boundary = "----casino" + System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://" + Config.UPLOAD_HOST + "/" + Config.UPLOAD_PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"username\"\r\n\r\n"
                    + user + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + URLConnection.guessContentTypeFromName(file.getName())
                    + "\r\n\r\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(file.toPath()));
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            return new String(StreamUtils.copyStreamToByteArray(connection.getInputStream()), "UTF-8");
        } catch (IOException e) {
            Gdx.app.log("FileUploader", "upload failed: " + e);
            return null;
        }
    }
}
