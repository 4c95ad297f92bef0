/*
 * Sends form-encoded POST bodies and reads the answers as UTF-8 text. post builds and writes the
 * body and forces the exchange by asking for the status; readBody then picks the normal or the
 * error stream from that status. sendPostMessage chains the two and turns a status of 400 or more
 * into an IOException.
 */
package com.em.sdk.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encoded HTTP posts.
 */
public class HttpUtils {

    /**
     * Returns the answer's body. Throws IOException when the post fails or the server answers an
     * error status; the exception's message is then the server's answer.
     */
    public static String sendPostMessage(String url, Map<String, String> values) throws IOException {
        HttpURLConnection connection = post(url, values);
        if (connection.getResponseCode() >= 400) {
            // The error body becomes the message, and it is "" when the server sent no error
            // stream.
            throw new IOException(readBody(connection));
        }
        return readBody(connection);
    }

    /**
     * Posts the values and returns the connection once the server has answered.
     */
    public static HttpURLConnection post(String url, Map<String, String> values) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // '&' goes only between entries, so an empty map sends an empty body; {a: "x y"} gives
            // "a=x+y", since URLEncoder writes a space as '+'. Pairs follow the map's iteration
            // order, so a TreeMap sends its names sorted.
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A 10-second connect or read timeout surfaces as an IOException, because
        // SocketTimeoutException is one.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // Reading the status blocks until the answer's status line has come, so callers get a
        // connection that has already been answered; a failed exchange throws here.
        connection.getResponseCode();
        return connection;
    }

    /**
     * Reads the body of an answered connection, the error body for an error status.
     */
    public static String readBody(HttpURLConnection connection) throws IOException {
        // HttpURLConnection keeps the status after the first read, so asking again does not resend
        // the request.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 and decodes it only at the
            // end, so a multi-byte character split across two chunks stays intact.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
