package com.daltavo.models;

import com.google.gson.annotations.SerializedName;

/**
 * An outgoing chat frame. The keys are the ones RChatObject reads, so the frame the server sends
 * back is stored as a chat message.
 */
public class ChatPayload {

    @SerializedName("s")
    private String sender;
    @SerializedName("r")
    private String receiver;
    @SerializedName("c")
    private String category;
    @SerializedName("m")
    private String message;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
