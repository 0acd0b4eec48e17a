/*
 * REST base URL and WebSocket URL. BASE_URL already ends in "v6/", so endpoint paths are appended
 * directly.
 */
package com.daltavo.constants;

public class UrlConstants {
    private static final String API_VERSION = "v6/";

    public static final String BASE_URL = "http://server.example:8080/" + API_VERSION;

    public static final String SOCKET_URL = "ws://server.example:1338/";

}
