/*
 * Runs one HTTP GET off the main thread against the server base URL resource plus a path set
 * through In. It then passes the body, or null on failure, to the listener on the main thread. In
 * and setListener must be called before execute.
 */
package com.zaldetro.a.mobile.iptv.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zaldetro.a.mobile.iptv.R;
import com.zaldetro.a.mobile.iptv.interfaces.OnLoadTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class TaskRestGet extends AsyncTask<Void, Void, String> {

    Context context;
    String url;
    OnLoadTask listener;

    public TaskRestGet(Context context) {
        this.context = context;
    }

    public void In(String url) {
        this.url = url;
    }

    public void setListener(OnLoadTask listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.urlServidor) + url).openConnection();

            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter matches only at the start of input, so the whole body is read
                // as one token; an empty body makes next throw, and the catch turns that into
                // null.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.Loaded(result);
        }
    }
}
