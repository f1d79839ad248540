package com.norvalio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests.
 */
public class HttpHandler {

    /**
     * Returns the body of a GET to url, or null when the request fails or the answer is not 2xx.
     */
    public String makeServiceCall(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
            } finally {
                connection.disconnect();
            }
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
