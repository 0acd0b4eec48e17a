/*
 * Maps a compact JSON record onto readable fields. Each @SerializedName binds a field to a one- or
 * two-letter key, so {"gi":"g1","u":true} gives getGroupId() "g1" and isUsed() true. Times stay
 * the raw strings received, and the class has only getters.
 */
package com.daltavo.models;

import com.google.gson.annotations.SerializedName;

public class InvitationHistoryRequest extends BaseObject {

    @SerializedName("ct")
    private String createdTime;

    @SerializedName("et")
    private String expiryTime;

    @SerializedName("gi")
    private String groupId;

    @SerializedName("gn")
    private String groupName;

    /**
     * Stays false when "u" is absent.
     */
    @SerializedName("u")
    private boolean isUsed;

    @SerializedName("c")
    private String inviteCode;

    @SerializedName("i")
    private String inviteeid;

    @SerializedName("h")
    private String inviterId;


    public String getCreatedTime() {
        return createdTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteeid() {
        return inviteeid;
    }

    public String getInviterId() {
        return inviterId;
    }

    public boolean isUsed() {
        return isUsed;
    }
}
