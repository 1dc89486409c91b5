// Stand-in for the ad-tracking server that TrackSdk logs in to. It listens on 127.0.0.1, knows
// one app (id and key) and the ad clicks of some devices (device id, OAID or IMEI, to aid and
// convert). It decrypts the posted message with the app's key (AES/ECB/PKCS5Padding, the key
// being the first 16 bytes of the app key, Base64 text, as TrackSdk does) and answers "login"
// encrypted with that key: code 200, with adTrackInfo for a device it knows. A message it can't
// decrypt gets an error encrypted with the app's key, which a sender with another key can't read.
package trackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class TrackServer {
    private final String appId;
    private final String appKey;
    private final Map<String, String[]> adClicks;
    private HttpServer server;

    /**
     * adClicks maps a device id to its {aid, convert}.
     */
    public TrackServer(String appId, String appKey, Map<String, String[]> adClicks) {
        this.appId = appId;
        this.appKey = appKey;
        this.adClicks = adClicks;
    }

    /**
     * Starts on a free port of 127.0.0.1 and returns the address that TrackSdk posts to.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/onMessage", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String reply;
                try {
                    reply = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    reply = "{\"error\":{\"code\":403,\"msg\":\"message can't be read\"}}";
                }
                byte[] bytes;
                try {
                    bytes = crypt(Cipher.ENCRYPT_MODE, reply).getBytes(StandardCharsets.UTF_8);
                } catch (GeneralSecurityException e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(bytes);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/onMessage";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Reads the posted form and returns the plain answer; throws when the message can't be read.
     */
    private String answer(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        if (!appId.equals(form.get("appid"))) {
            throw new IllegalArgumentException("unknown appid " + form.get("appid"));
        }
        JSONObject message = new JSONObject(crypt(Cipher.DECRYPT_MODE, form.get("message")));
        String method = message.getString("method");
        JSONObject result = new JSONObject();
        if ("login".equals(method)) {
            JSONObject commData = message.getJSONObject("commData");
            String[] click = adClicks.get(commData.optString("oaid"));
            if (click == null) {
                click = adClicks.get(commData.optString("imei"));
            }
            result.put("code", 200).put("msg", "success");
            if (click != null) {
                result.put("adTrackInfo", new JSONObject().put("aid", click[0]).put("convert", click[1]));
            }
        } else {
            result.put("code", 404).put("msg", "unknown method " + method);
        }
        return new JSONObject().put(method, result).toString();
    }

    private String crypt(int mode, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(appKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
