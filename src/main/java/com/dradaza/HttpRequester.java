package com.dradaza;

import android.content.Context;
import android.net.NetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a tile request. The system property "dradaza.offline.server" (a base such as
 * http://127.0.0.1:8081) sends requests to another host with the same path.
 */
public final class HttpRequester {
    static final int TIMEOUT_MS = 15000;
    private static HttpRequester instance;

    /**
     * There is one instance for the process, and the context is not kept.
     */
    public static synchronized HttpRequester getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    /** -1 without a connected network, else the network's type. */
    public static int getNetworkType(NetworkInfo info) {
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /** The connection with its answer ready to read, or null when the request fails. */
    public HttpURLConnection post(Context context, String url, HashMap<String, String> params, byte[] body) {
        try {
            String server = System.getProperty("dradaza.offline.server");
            URL target = new URL(url);
            // The property replaces only the scheme, host and port. The path stays, and the url's
            // own query is dropped.
            StringBuilder address = new StringBuilder(server == null ? target.getProtocol() + "://" + target.getAuthority() : server);
            address.append(target.getPath());
            char separator = '?';
            // The order follows the HashMap's iteration, which is unspecified. Values are appended
            // as given.
            for (Map.Entry<String, String> param : params.entrySet()) {
                address.append(separator).append(param.getKey()).append('=').append(param.getValue());
                separator = '&';
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
            // Each limit is 15 s, so a request can wait up to 30 s before failing.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // This forces the request out and the status line in, so a timeout or refused
            // connection returns null here. The connection is left open for the caller to read and
            // disconnect.
            connection.getResponseCode();
            return connection;
        } catch (Exception e) {
            return null;
        }
    }
}
