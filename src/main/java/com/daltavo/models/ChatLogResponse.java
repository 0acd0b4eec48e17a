/*
 * Adds a list of ChatPayload entries to BaseObject. The list starts empty rather than null, and
 * only setMessageList can make it null.
 */
package com.daltavo.models;

import java.util.ArrayList;
import java.util.List;

public class ChatLogResponse extends BaseObject {

    private List<ChatPayload> messageList;

    public ChatLogResponse() {
        messageList = new ArrayList<>();
    }

    public List<ChatPayload> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<ChatPayload> messageList) {
        this.messageList = messageList;
    }
}
