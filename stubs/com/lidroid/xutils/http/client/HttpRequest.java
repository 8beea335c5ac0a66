// Stand-in for xUtils 2 HttpRequest (not on Maven Central): only the nested HttpMethod enum the app uses.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only GET and POST exist here, whereas xUtils' HttpMethod also has PUT, DELETE, HEAD and
         * other verbs.
         */
        GET, POST
    }
}
