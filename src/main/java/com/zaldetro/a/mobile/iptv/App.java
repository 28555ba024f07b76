/*
 * Keeps one Database on the App instance and builds it on the first request; the context's
 * application object must be an App or the cast fails.
 */
package com.zaldetro.a.mobile.iptv;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    Database database;

    public static Database getDatabase(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.database == null) {
            app.database = new Database(app);
        }
        return app.database;
    }
}
