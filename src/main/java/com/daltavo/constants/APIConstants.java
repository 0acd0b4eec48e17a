/*
 * String constants that name server actions (registerUser, createGroup, leaveGroup and others) and
 * the keys that go with them (groupId, emailId, newAdminId and others). Nothing in this class
 * reads them, and the exact spelling and case of each value is what matters.
 */
package com.daltavo.constants;

public class APIConstants {
    /**
     * The values mix snake_case (auth_token, fcm_token, g_token) with camelCase, so keep each
     * value exactly as written.
     */
    public static final String AUTH_TOKEN = "auth_token";
    public static final String REGISTER = "registerUser";
    public static final String IMAGE_UPLOAD = "imageUpload";
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_ID = "groupId";
    public static final String CREATE_GROUP = "createGroup";
    public static final String JOIN_GROUP = "joinGroup";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String G_TOKEN = "g_token";
    public static final String PROFILE_IMAGE = "profileImage";
    public static final String LOGGED_IN_USER = "loggedInUser";
    public static final String INVITE_HISTORY = "inviteHistory";
    public static final String GET_INVITE_CODE = "getInviteCode";
    public static final String GET_CHAT_LOGS = "getChatLogs";
    public static final String GET_CURRENT_LOCATION = "getCurrentLocation";
    public static final String GROUP_DETAILS = "groupDetails";
    public static final String NEW_ADMIN_ID = "newAdminId";
    public static final String LEAVE_GROUP = "leaveGroup";
    public static final String CHANGE_ADMIN = "changeAdmin";
    public static final String GET_ACTIVE_PLANS = "getActivePlans";
    public static final String EMAIL_ID = "emailId";
    public static final String GET_HISTORY = "getHistory";
    public static final String GROUP_LOCATION_SHARING = "groupLocSharing";
    public static final String GROUP_ID_SHARING = "groupIdSharing";
}
