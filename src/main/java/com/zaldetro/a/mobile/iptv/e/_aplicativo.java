/*
 * Holds the application identifier string that AppBaseActivity reads from resources.
 */
package com.zaldetro.a.mobile.iptv.e;

public class _aplicativo {
    public String id;
}
