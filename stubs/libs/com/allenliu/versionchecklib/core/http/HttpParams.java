/* Stand-in for CheckVersionLib (com.allenliu.versionchecklib), which no reachable registry serves: only what the app calls. */
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {
}
