package com.daltavo.models;

/**
 * Common part of every server answer: a response code and the server's message.
 */
public class BaseObject {

    private int responseCode;
    private String response;

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
