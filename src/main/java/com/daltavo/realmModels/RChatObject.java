/*
 * Holds one chat message as a Realm-persisted record that Gson also maps to JSON under
 * single-letter keys (s, r, c, m, t), keeping payloads short. The read flag has no key mapping, so
 * under Gson's default naming it uses its field name.
 */
package com.daltavo.realmModels;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class RChatObject extends RealmObject implements Serializable {

    @SerializedName("s")
    private String senderId;
    @SerializedName("r")
    private String receiverId;
    @SerializedName("c")
    private String category;
    @SerializedName("m")
    private String message;
    @SerializedName("t")
    private String sendTime;
    /**
     * Starts as false on construction and whenever incoming JSON omits it.
     */
    private boolean isMessageRead;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RChatObject() {
    }

    public String getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public boolean isMessageRead() {
        return isMessageRead;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageRead(boolean messageRead) {
        isMessageRead = messageRead;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
