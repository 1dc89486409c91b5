/*
 * Sends one HTTP request whose parameters are written as a form-encoded body, then gives the
 * status code and a text to a callback on the thread that runs the task. On status 200 the text is
 * the full response body; on any other status it is the server's status message; on an exception
 * it is a fixed failure text. The code stays -1 when no status was read. The connection is closed
 * in all cases, and the callback runs once, after the try.
 */
package com.drasaro.adtrack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequestTask implements Runnable {

    public interface HttpCallback{
        void onResponse(int responseCode, String responseText);
    }

    String url;
    String method;
    Map<String, Object> params;
    HttpCallback callback;

    /**
     * The params map is read when the task runs, not when it is built, so the caller should not
     * change it in between.
     */
    public HttpRequestTask(String url, String method, Map<String, Object> params, HttpCallback callback){
        this.url = url;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    private void send() {
        // Stays -1 when the failure comes before a status is read, for example when the URL is
        // malformed or the host is unreachable.
        int responseCode = -1;
        String responseMessage;
        HttpURLConnection urlConnection = null;
        ByteArrayOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL _url = new URL(this.url);
            urlConnection = (HttpURLConnection) _url.openConnection();
            urlConnection.setRequestMethod(this.method);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            OutputStream os = urlConnection.getOutputStream();
            // An empty or null map still opens and closes the output stream, which sends an empty
            // body.
            if (params != null && !params.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                    // Null values are skipped, and i counts only the pairs already written, so "&"
                    // goes only between them. For example {a=1, b=null, c="x y"} gives
                    // "a=1&c=x+y". Keys are not encoded, and the order follows the map's iteration
                    // order.
                    if (entry.getValue() == null) continue;
                    if (i > 0) {
                        sb.append("&");
                    }
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    i++;
                }
                // The platform's default charset is used here, which is safe for this text because
                // URLEncoder output is plain ASCII.
                os.write(sb.toString().getBytes());
            }
            os.flush();
            os.close();

            responseCode = urlConnection.getResponseCode();
            // Only status 200 reads the body; other success codes such as 201 take the
            // status-message branch instead.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                int size;
                byte[] buffer = new byte[1024];
                outputStream = new ByteArrayOutputStream();
                while ((size = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, size);
                }
                inputStream.close();
                outputStream.close();
                // The body is decoded with the platform default charset.
                responseMessage = new String(outputStream.toByteArray());
            } else {
                responseMessage = urlConnection.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {}
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {}
            }
            // This text replaces any partial result. responseCode may still hold a real status if
            // the failure came while reading the body.
            responseMessage = "无法连接服务";
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // The callback runs on the worker thread; an exception thrown inside it is not caught
        // here.
        if (this.callback != null) {
            this.callback.onResponse(responseCode, responseMessage);
        }
    }

    @Override
    public void run() {
        send();
    }
}
