/*
 * The HTTP half of the plain stand-in game server (see StandInServer): on 127.0.0.1 it answers the
 * game's web addresses, which the client reaches through the JVM proxy setting (absolute URLs,
 * routed here on the path): the game config, rules and regulation that LoginState reads, avatar
 * upload (any other POST) and the uploaded images (GET of the returned url). POST /sms plays the
 * SMS gateway (form fields number and content).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class StandInWeb {
    static final String UPLOAD_PATH = "/FileUpload/ProfilePicture/";
    static final String[] TITLES = {"TÁ LẢ", "TIẾN LÊN MIỀN BẮC", "TIẾN LÊN ĐẾM LÁ", "BA CÂY", "POKER", "XÌ TỐ", "LIÊNG", "SÂM", "MẬU BINH", "CHẮN"};
    static final Map<String, byte[]> images = new HashMap<String, byte[]>();

    static void start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", x -> {
            try {
                serve(x);
            } catch (Exception e) {
                System.out.println("HTTP " + x.getRequestURI() + ": " + e);
            } finally {
                x.close();
            }
        });
        server.start();
    }

    static void serve(HttpExchange x) throws Exception {
        URI uri = x.getRequestURI();
        String path = uri.getPath(), type = "text/plain; charset=utf-8", body;
        byte[] in = x.getRequestBody().readAllBytes();
        if (path.endsWith("/config_android.html")) {
            body = "{\"maintainance\":\"" + StandInServer.maintenance + "\",\"time_open\":\"" + StandInServer.timeOpen
                    + "\",\"server_primary_host\":\"127.0.0.1\",\"server_primary_port\":\"" + StandInServer.tcpPort
                    + "\",\"server_backup_host\":\"127.0.0.1\",\"server_backup_port\":\"" + StandInServer.tcpPort
                    + "\",\"zone\":\"" + StandInServer.ZONE + "\",\"payment_permision\":true,"
                    + "\"payment_method\":[\"PAYMENT_CARD\",\"PAYMENT_SMS\",\"PAYMENT_IAP\"]}";
        } else if (path.endsWith("/rules.json")) {
            StringBuilder sb = new StringBuilder("[");
            for (int g : StandInServer.GAMES)
                sb.append(sb.length() > 1 ? "," : "").append('"').append(b64(TITLES[g] + "\nBàn cược từ "
                        + StandInServer.fmt(StandInServer.FEES.get(0)) + "$ đến " + StandInServer.fmt(StandInServer.FEES.get(StandInServer.FEES.size() - 1))
                        + "$, tối đa " + StandInServer.MAX_PLAYERS[g] + " người một bàn. Cần có ít nhất 10 lần mức cược để vào bàn.")).append('"');
            body = sb.append("]").toString();
        } else if (path.endsWith("/regulation.json")) {
            body = b64("ĐIỀU KHOẢN SỬ DỤNG\n1. Tài khoản đăng ký cần được kích hoạt bằng tin nhắn "
                    + StandInServer.ACTIVE_SYNTAX + " <tên đăng nhập> gửi " + StandInServer.SERVICE_NUMBER + ".\n2. Xu trong trò chơi chỉ dùng để chơi, "
                    + "không quy đổi thành tiền.\n3. Mỗi ngày có " + StandInServer.SLOT_TURNS + " lượt Slot Machine và "
                    + StandInServer.XENG_TURNS + " lượt Xèng miễn phí.");
        } else if (path.equals("/sms")) {
            Map<String, String> form = new HashMap<String, String>();
            String q = (uri.getRawQuery() != null ? uri.getRawQuery() + "&" : "") + new String(in, StandardCharsets.UTF_8);
            for (String kv : q.split("&"))
                if (kv.contains("=")) form.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
            body = StandInServer.sms(form.getOrDefault("number", ""), form.getOrDefault("content", ""));
            System.out.println("SMS to " + form.get("number") + " \"" + form.get("content") + "\" -> " + body);
        } else if (x.getRequestMethod().equals("POST")) {
            body = upload(x, in);
            type = "application/json; charset=utf-8";
        } else {
            byte[] image;
            synchronized (images) {
                image = images.get(path);
            }
            if (image == null) {
                x.sendResponseHeaders(404, -1);
                return;
            }
            x.getResponseHeaders().set("Content-Type", image[0] == (byte) 0x89 ? "image/png" : image[0] == 'G' ? "image/gif" : "image/jpeg");
            x.sendResponseHeaders(200, image.length);
            x.getResponseBody().write(image);
            return;
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
    }

    /** Takes the file part of a multipart body (or the raw body) and keeps it if it is a PNG, JPEG or GIF image. */
    static String upload(HttpExchange x, byte[] in) {
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.contains("boundary=")) {
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            String s = new String(in, StandardCharsets.ISO_8859_1);
            int part = s.indexOf("filename=");
            int start = s.indexOf("\r\n\r\n", part < 0 ? s.indexOf(boundary) : part) + 4;
            int end = s.indexOf("\r\n" + boundary, start);
            in = start < 4 || end < 0 ? new byte[0] : Arrays.copyOfRange(in, start, end);
        }
        boolean png = in.length > 8 && in[0] == (byte) 0x89 && in[1] == 'P', jpg = in.length > 3 && in[0] == (byte) 0xFF && in[1] == (byte) 0xD8,
                gif = in.length > 6 && in[0] == 'G' && in[1] == 'I' && in[2] == 'F';
        if (!png && !jpg && !gif)
            return "{\"result\":\"0\",\"message\":\"Tệp tải lên không phải là ảnh PNG, JPEG hoặc GIF!\"}";
        String host = x.getRequestURI().getHost() != null ? x.getRequestURI().getAuthority() : x.getRequestHeaders().getFirst("Host");
        String path;
        synchronized (images) {
            path = UPLOAD_PATH + (images.size() + 1) + (png ? ".png" : jpg ? ".jpg" : ".gif");
            images.put(path, in);
        }
        return "{\"result\":\"1\",\"url\":\"http://" + host + path + "\",\"message\":\"Tải ảnh lên thành công!\"}";
    }

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String inTwoHours() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        return f.format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L));
    }
}
