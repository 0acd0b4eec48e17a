/*
 * Adds an invite code and an inviteeExist flag to BaseObject; this class gives them only getters.
 */
package com.daltavo.models;

public class InvitationResponse extends BaseObject {

    private boolean inviteeExist;
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public boolean isInviteeExist() {
        return inviteeExist;
    }
}
