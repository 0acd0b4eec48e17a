/*
 * Extends BaseObject with a list of InvitationHistoryRequest entries. The list starts empty, so
 * getInvitations on a fresh instance returns a list rather than null unless setInvitations is
 * given null.
 */
package com.daltavo.models;

import java.util.ArrayList;
import java.util.List;

public class InvitationHistoryResponse extends BaseObject {
    private List<InvitationHistoryRequest> invitations;

    public InvitationHistoryResponse() {
        invitations = new ArrayList<>();
    }

    public List<InvitationHistoryRequest> getInvitations() {
        return invitations;
    }

    public void setInvitations(List<InvitationHistoryRequest> invitations) {
        this.invitations = invitations;
    }
}
