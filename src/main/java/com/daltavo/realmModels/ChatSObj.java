/*
 * Holds the same eighteen chat message fields as ChatRObj, but as a plain object with no
 * persistence or Parcel support. It exposes only getters, with no setters and no other
 * constructor, so code outside the class can set its fields only through reflection. ChatRObj's
 * copy constructor reads every getter to build a persisted copy.
 */
package com.daltavo.realmModels;

public class ChatSObj {

    private String chatId;

    /**
     * meta data
     */
    private String senderId;
    private String senderEmailId;
    private String senderPhoneNumber;
    private String receiverId;
    private String receiverEmailId;
    private String receiverPhoneNumber;

    /**
     * detailed
     */
    private String message;
    private boolean messageSent;
    private boolean messageDelivered;
    private boolean messageRead;
    /**
     * Times are longs that ChatRObj copies as they are, so whatever unit they use carries across
     * unchanged.
     */
    private long messageSendTime;
    private long messageDeliveredTime;
    private long messageReadTime;
    private boolean groupChat;
    private String groupId;
    private String groupName;
    private String chatKey;

    /**
     * Every field is left at its default, so strings are null, flags false and times 0 until
     * something fills them.
     */
    public ChatSObj() {
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatKey() {
        return chatKey;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMessage() {
        return message;
    }

    public long getMessageDeliveredTime() {
        return messageDeliveredTime;
    }

    public long getMessageReadTime() {
        return messageReadTime;
    }

    public long getMessageSendTime() {
        return messageSendTime;
    }

    public String getReceiverEmailId() {
        return receiverEmailId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverPhoneNumber() {
        return receiverPhoneNumber;
    }

    public String getSenderEmailId() {
        return senderEmailId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderPhoneNumber() {
        return senderPhoneNumber;
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    public boolean isMessageDelivered() {
        return messageDelivered;
    }

    public boolean isMessageRead() {
        return messageRead;
    }

    public boolean isMessageSent() {
        return messageSent;
    }
}
