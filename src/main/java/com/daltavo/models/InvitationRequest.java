/*
 * Serializable container for four strings: invite id, host email id, group id and group name, each
 * with a getter and a setter.
 */
package com.daltavo.models;

import java.io.Serializable;

public class InvitationRequest implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Changing the
     * fields therefore makes copies serialized earlier unreadable.
     */
    private String inviteId;

    private String hostEmailId;

    private String groupId;

    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHostEmailId() {
        return hostEmailId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHostEmailId(String hostEmailId) {
        this.hostEmailId = hostEmailId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
