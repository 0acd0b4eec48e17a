/*
 * Stores one chat message as a Realm-persisted object that can also travel through Android
 * Parcels. Instances come from Realm's no-arg constructor, from the copy constructor that takes
 * every field from a ChatSObj, or from CREATOR, which rebuilds one from a Parcel filled by
 * writeToParcel. The Parcel path works only while writeToParcel and the Parcel constructor handle
 * the same eighteen fields in the same order and with the same types. The fields cover sender and
 * receiver ids and contacts, the text, sent, delivered and read flags with their timestamps, and
 * group details.
 */
package com.daltavo.realmModels;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class ChatRObj extends RealmObject implements Parcelable {

    /**
     * Android finds this static CREATOR field by name when unmarshalling. createFromParcel
     * delegates to the Parcel constructor, and newArray allocates typed arrays of the requested
     * size.
     */
    public static final Creator<ChatRObj> CREATOR = new Creator<ChatRObj>() {
        @Override
        public ChatRObj createFromParcel(Parcel source) {
            return new ChatRObj(source);
        }

        @Override
        public ChatRObj[] newArray(int size) {
            return new ChatRObj[size];
        }
    };

    /**
     * Realm keeps a search index on chatId to speed equality queries on it. It is not a primary
     * key, so the index does not stop two objects from sharing an id.
     */
    @Index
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
    private long messageSendTime;
    private long messageDeliveredTime;
    private long messageReadTime;
    private boolean groupChat;
    private String groupId;
    private String groupName;
    private String chatKey;

    /**
     * Realm needs a public no-argument constructor to create instances itself, so this must stay
     * even though it does nothing.
     */
    public ChatRObj() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so reordering or adding a field on one side only shifts every later value into the wrong
     * field.
     */
    protected ChatRObj(Parcel in) {
        chatId = in.readString();
        senderId = in.readString();
        senderEmailId = in.readString();
        senderPhoneNumber = in.readString();
        receiverId = in.readString();
        receiverEmailId = in.readString();
        receiverPhoneNumber = in.readString();
        message = in.readString();
        // Booleans travel as single bytes. Any non-zero byte reads back as true, and writeToParcel
        // only ever writes 1 or 0.
        messageSent = in.readByte() != 0;
        messageDelivered = in.readByte() != 0;
        messageRead = in.readByte() != 0;
        // The three timestamps are read as longs in send, delivered, read order, matching the
        // writes; a time that was never set stays 0 on both sides.
        messageSendTime = in.readLong();
        messageDeliveredTime = in.readLong();
        messageReadTime = in.readLong();
        groupChat = in.readByte() != 0;
        groupId = in.readString();
        groupName = in.readString();
        chatKey = in.readString();
    }

    /**
     * Copies all eighteen fields through ChatSObj's getters. A null argument throws
     * NullPointerException at the first getter, and the new object is unmanaged until it is put
     * into a Realm.
     */
    public ChatRObj(ChatSObj chatSObj) {
        this.chatId = chatSObj.getChatId();
        this.senderId = chatSObj.getSenderId();
        this.senderEmailId = chatSObj.getSenderEmailId();
        this.senderPhoneNumber = chatSObj.getSenderPhoneNumber();
        this.receiverId = chatSObj.getReceiverId();
        this.receiverEmailId = chatSObj.getReceiverEmailId();
        this.receiverPhoneNumber = chatSObj.getReceiverPhoneNumber();
        this.message = chatSObj.getMessage();
        this.messageSent = chatSObj.isMessageSent();
        this.messageDelivered = chatSObj.isMessageDelivered();
        this.messageRead = chatSObj.isMessageRead();
        this.messageSendTime = chatSObj.getMessageSendTime();
        this.messageDeliveredTime = chatSObj.getMessageDeliveredTime();
        this.messageReadTime = chatSObj.getMessageReadTime();
        this.groupChat = chatSObj.isGroupChat();
        this.groupId = chatSObj.getGroupId();
        this.groupName = chatSObj.getGroupName();
        this.chatKey = chatSObj.getChatKey();
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag the
     * Parcelable contract defines.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageDelivered(boolean messageDelivered) {
        this.messageDelivered = messageDelivered;
    }

    public void setMessageDeliveredTime(long messageDeliveredTime) {
        this.messageDeliveredTime = messageDeliveredTime;
    }

    public void setMessageRead(boolean messageRead) {
        this.messageRead = messageRead;
    }

    public void setMessageReadTime(long messageReadTime) {
        this.messageReadTime = messageReadTime;
    }

    public void setMessageSendTime(long messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public void setMessageSent(boolean messageSent) {
        this.messageSent = messageSent;
    }

    public void setReceiverEmailId(String receiverEmailId) {
        this.receiverEmailId = receiverEmailId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverPhoneNumber(String receiverPhoneNumber) {
        this.receiverPhoneNumber = receiverPhoneNumber;
    }

    public void setSenderEmailId(String senderEmailId) {
        this.senderEmailId = senderEmailId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderPhoneNumber(String senderPhoneNumber) {
        this.senderPhoneNumber = senderPhoneNumber;
    }

    @Override
    public String toString() {
        // Prints every field, including sender and receiver email addresses, phone numbers and the
        // message text.
        return "ChatRObj{" +
            "chatId='" + chatId + '\'' +
            ", senderId='" + senderId + '\'' +
            ", senderEmailId='" + senderEmailId + '\'' +
            ", senderPhoneNumber='" + senderPhoneNumber + '\'' +
            ", receiverId='" + receiverId + '\'' +
            ", receiverEmailId='" + receiverEmailId + '\'' +
            ", receiverPhoneNumber='" + receiverPhoneNumber + '\'' +
            ", message='" + message + '\'' +
            ", messageSent=" + messageSent +
            ", messageDelivered=" + messageDelivered +
            ", messageRead=" + messageRead +
            ", messageSendTime=" + messageSendTime +
            ", messageDeliveredTime=" + messageDeliveredTime +
            ", messageReadTime=" + messageReadTime +
            ", groupChat=" + groupChat +
            ", groupId='" + groupId + '\'' +
            ", groupName='" + groupName + '\'' +
            ", chatKey='" + chatKey + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back, and flags is
        // ignored. Null strings are allowed: Parcel writes a marker, and readString returns null.
        // For example, a message that is sent but neither delivered nor read writes the bytes 1,
        // 0, 0 after the message string, then the send, delivered and read times.
        dest.writeString(chatId);
        dest.writeString(senderId);
        dest.writeString(senderEmailId);
        dest.writeString(senderPhoneNumber);
        dest.writeString(receiverId);
        dest.writeString(receiverEmailId);
        dest.writeString(receiverPhoneNumber);
        dest.writeString(message);
        dest.writeByte((byte) (messageSent ? 1 : 0));
        dest.writeByte((byte) (messageDelivered ? 1 : 0));
        dest.writeByte((byte) (messageRead ? 1 : 0));
        dest.writeLong(messageSendTime);
        dest.writeLong(messageDeliveredTime);
        dest.writeLong(messageReadTime);
        // groupChat is written after the timestamps, not with the other flags, so the reader must
        // take it at that same position.
        dest.writeByte((byte) (groupChat ? 1 : 0));
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(chatKey);
    }
}
