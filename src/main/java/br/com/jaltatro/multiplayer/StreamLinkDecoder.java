/*
 * Downloads a playlist from the given URL on a background thread. It returns the first line that
 * contains "http", cut so the line begins at that point. An empty string means no such line was
 * found or the connection failed.
 */
package br.com.jaltatro.multiplayer;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class StreamLinkDecoder extends AsyncTask<Void, Void, String> {
    String streamUrl;
    StringBuilder response;

    public StreamLinkDecoder(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    protected String doInBackground(Void... voids) {

        try {
            URL url = new URL(this.streamUrl);
            URLConnection conn = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            try {
                response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    if (inputLine.contains("http")) {
                        // Everything before the first "http" is dropped, such as a key prefix like
                        // "File1=" on a playlist entry line.
                        inputLine = inputLine.substring(inputLine.indexOf("http"));
                        response.append(inputLine);
                        // only the first link found in the playlist is used
                        break;
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // response stays null when opening the connection fails before reading starts, so "" is
        // returned in that case too.
        return response == null ? "" : response.toString();
    }
}
