/*
 * Stores booleans in a private shared preferences file named after the package; keys that were
 * never set read as false.
 */
package com.zaldetro.a.mobile.iptv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after this sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
