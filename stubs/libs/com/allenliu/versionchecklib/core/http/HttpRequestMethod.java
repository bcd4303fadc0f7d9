/* Stand-in for CheckVersionLib (com.allenliu.versionchecklib), which no reachable registry serves: only what the app calls. */
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET, POST
}
