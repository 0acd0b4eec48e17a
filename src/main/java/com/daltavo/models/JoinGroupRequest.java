/*
 * Serializable pair of an entered code and a requested id. The fields are package-private, so
 * classes in com.daltavo.models can also read and set them directly.
 */
package com.daltavo.models;

import java.io.Serializable;

public class JoinGroupRequest implements Serializable {
    String enteredCode;
    String requestedId;

    public String getEnteredCode() {
        return enteredCode;
    }

    public String getRequestedId() {
        return requestedId;
    }

    public void setEnteredCode(String enteredCode) {
        this.enteredCode = enteredCode;
    }

    public void setRequestedId(String requestedId) {
        this.requestedId = requestedId;
    }
}
