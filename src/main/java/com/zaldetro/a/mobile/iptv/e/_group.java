/*
 * Row of the _group table; its internal_id is the value a channel stores in idGroup.
 */
package com.zaldetro.a.mobile.iptv.e;

public class _group {
    public long internal_id;
    public String name;
}
