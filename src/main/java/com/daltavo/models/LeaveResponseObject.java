/*
 * Adds an int leave status and a nested UserDetailResponse to the fields of BaseObject.
 */
package com.daltavo.models;

public class LeaveResponseObject extends BaseObject {
    /**
     * Starts at 0 and the nested response starts as null until the setters or a deserializer
     * assign them.
     */
    private int leaveStatus;
    private UserDetailResponse userDetailResponse;

    public int getLeaveStatus() {
        return leaveStatus;
    }

    public UserDetailResponse getUserDetailResponse() {
        return userDetailResponse;
    }

    public void setLeaveStatus(final int leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public void setUserDetailResponse(final UserDetailResponse userDetailResponse) {
        this.userDetailResponse = userDetailResponse;
    }
}
