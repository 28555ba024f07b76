/*
 * Row of the _channel table; its public field names also serve as Database column names.
 */
package com.zaldetro.a.mobile.iptv.e;

public class _channel {
    public long internal_id;
    public long idGroup;
    public String name;
    public String uri;
    public String urlLogo;
}
