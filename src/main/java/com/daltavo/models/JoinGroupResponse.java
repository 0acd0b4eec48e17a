/*
 * Serializable result with three flags and a group name and id, each with a getter and a setter,
 * plus a toString that lists all five fields.
 */
package com.daltavo.models;

import java.io.Serializable;

public class JoinGroupResponse implements Serializable {
    /**
     * These are package-private, so other classes in com.daltavo.models can bypass the accessors.
     * setCodeValid and setJoined write isCodeValid and isJoined.
     */
    boolean isCodeValid;
    boolean isJoined;
    boolean alreadyMember;
    /**
     * Declares two String fields at once; both start as null.
     */
    String groupName, groupId;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isAlreadyMember() {
        return alreadyMember;
    }

    public boolean isCodeValid() {
        return isCodeValid;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public void setAlreadyMember(boolean alreadyMember) {
        this.alreadyMember = alreadyMember;
    }

    public void setCodeValid(boolean codeValid) {
        isCodeValid = codeValid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setJoined(boolean joined) {
        isJoined = joined;
    }

    @Override
    public String toString() {
        return "JoinGroupResponse{" +
                "isCodeValid=" + isCodeValid +
                ", isJoined=" + isJoined +
                ", alreadyMember=" + alreadyMember +
                ", groupName='" + groupName + '\'' +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
