/*
 * Extends BaseObject with an admin id, link, id, name, public flag, list of user ids and member
 * entries. Only adminId has a setter. Every other field keeps its default unless something fills
 * it by reflection, as Gson does.
 */
package com.daltavo.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailModel extends BaseObject {

    private String adminId;
    private String groupLink;
    private String groupId;
    private boolean isPublic;
    private String groupName;
    private ArrayList<String> userIds;
    /**
     * Fixes the JSON key as "members", so renaming the field does not change the key.
     */
    @SerializedName("members")
    private List<GroupInfoLocationObject> members;

    public String getAdminId() {
        return adminId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupLink() {
        return groupLink;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<GroupInfoLocationObject> getMembers() {
        return members;
    }

    public ArrayList<String> getUserIds() {
        return userIds;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }
}
