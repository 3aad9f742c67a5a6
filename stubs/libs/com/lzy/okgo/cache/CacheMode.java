// Stand-in for OkGo's cache mode, written for this app.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
