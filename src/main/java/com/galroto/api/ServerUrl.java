package com.galroto.api;

/**
 * The one server setting: when the system property galroto.server is set (e.g.
 * http://127.0.0.1:8765), it replaces the scheme and host of every request URL; unset, URLs go out
 * as written.
 */
public final class ServerUrl {
    public static final String PROPERTY = "galroto.server";

    private ServerUrl() {
    }

    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
