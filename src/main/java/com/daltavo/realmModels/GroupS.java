/*
 * Describes a group with its admin, id, name, public flag, member ids and link, mapped by Gson to
 * JSON keys that match the field names.
 */
package com.daltavo.realmModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupS implements Serializable {

    /**
     * Gson maps fields, not accessors, so the key stays adminId even though the accessors are
     * getAdmin_id and setAdmin_id, and renaming accessors leaves the JSON unchanged.
     */
    @SerializedName("adminId")
    private String adminId;

    @SerializedName("groupId")
    private String groupId;

    @SerializedName("groupName")
    private String groupName;

    /**
     * The key stays isPublic even though the setter is named setPublic.
     */
    @SerializedName("isPublic")
    private boolean isPublic;

    /**
     * Null until set. setUserIds stores the caller's list by reference and getUserIds returns it,
     * so edits through either side change the same list.
     */
    @SerializedName("userIds")
    private ArrayList<String> userIds;

    @SerializedName("groupLink")
    private String groupLink;

    public String getAdmin_id() {
        return adminId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupLink() {
        return groupLink;
    }

    public String getName() {
        return groupName;
    }

    public ArrayList<String> getUserIds() {
        return userIds;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setAdmin_id(String adminId) {
        this.adminId = adminId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupLink(String groupLink) {
        this.groupLink = groupLink;
    }

    public void setName(String groupName) {
        this.groupName = groupName;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setUserIds(ArrayList<String> userIds) {
        this.userIds = userIds;
    }
}
