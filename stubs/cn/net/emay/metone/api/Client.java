/*
 * Stand-in for the provider's metone Java SDK, which no registry serves: only the members
 * that EPB_SMS2 calls. It asks the gateway at the system property metone.url over HTTP
 * (default http://localhost:8080/metone; see gateway.SmsGateway). In use the real SDK
 * takes its place.
 */
package cn.net.emay.metone.api;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Client {

    private final String key;

    public Client(String key) {
        this.key = key;
    }

    public long getBalance() throws Exception {
        return Long.parseLong(get("balance", ""));
    }

    public boolean sendSMS(String[] phones, String message, String addSerial) throws Exception {
        return "true".equals(get("send", "&phones=" + encode(String.join(",", phones))
                + "&message=" + encode(message) + "&addSerial=" + encode(addSerial)));
    }

    private String get(String action, String params) throws Exception {
        String base = System.getProperty("metone.url", "http://localhost:8080/metone");
        try (InputStream in = new URL(base + "/" + action + "?key=" + encode(key) + params).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
