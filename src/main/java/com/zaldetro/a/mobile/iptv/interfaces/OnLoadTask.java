/*
 * Callback that receives a task's result; TaskRestGet passes either the response body or null.
 */
package com.zaldetro.a.mobile.iptv.interfaces;

public interface OnLoadTask {
    void Loaded(Object data);
}
