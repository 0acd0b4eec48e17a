/*
 * Declares the server endpoints for Retrofit, which turns each method into an HTTP call on a path
 * relative to the configured base URL. Each method returns a Call that sends nothing until it is
 * executed or enqueued. The auth token travels as an auth_token header on some endpoints and as an
 * auth_token query parameter on others, so callers must follow each method's annotation.
 */
package com.daltavo.restinterface;

import com.google.gson.JsonArray;
import com.daltavo.models.ChangeAdminResponseObject;
import com.daltavo.models.ChatLogResponse;
import com.daltavo.models.FetchCurrentLocationObject;
import com.daltavo.models.GroupDetailModel;
import com.daltavo.models.HistoryModel;
import com.daltavo.models.InvitationHistoryResponse;
import com.daltavo.models.InvitationRequest;
import com.daltavo.models.InvitationResponse;
import com.daltavo.models.JoinGroupRequest;
import com.daltavo.models.LeaveResponseObject;
import com.daltavo.models.LoginResponse;
import com.daltavo.models.User;
import com.daltavo.models.UserDetailResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SWApiInterface {
    /**
     * groupId goes in the query string and the token goes as a header; Retrofit omits a query
     * parameter or header whose value is null.
     */
    @GET("groupDetails")
    Call<GroupDetailModel> groupDetails(@Query("groupId") String groupId, @Header("auth_token") String auth_token);

    @GET("getHistory")
    Call<HistoryModel> getHistory(@Query("emailId") String emailId, @Query("auth_token") String auth_token);

    @Multipart
    @POST("imageUpload")
    Call<ResponseBody> imageUpload(
            @Query("auth_token") String auth_token,
            @Part("id") RequestBody id,
            @Part MultipartBody.Part image);

    @POST("leaveGroup")
    Call<LeaveResponseObject> leaveGroup(@Query("groupId") String groupId, @Query("auth_token") String auth_token);

    @POST("loggedInUser")
    Call<LoginResponse> logInUser(@Header("auth_token") String authToken, @Header("fcm_token") String fcmToken);

    /**
     * Authenticates with the g_token header instead of auth_token; the User object is serialized
     * as the request body.
     */
    @POST("registerUser")
    Call<UserDetailResponse> registerUser(@Body User user, @Header("g_token") String gToken);

    @POST("changeAdmin")
    Call<ChangeAdminResponseObject> changeAdmin(@Query("groupId") String groupId, @Query("newAdminId") String newAdminId, @Query("auth_token") String auth_token);

    @POST("joinGroup")
    Call<UserDetailResponse> joinGroup(@Body JoinGroupRequest joinGroupRequest, @Header("auth_token") String authToken);

    /**
     * Retrofit sends the boolean as the text true or false in the groupIdSharing parameter.
     */
    @POST("groupLocSharing")
    Call<UserDetailResponse> groupLocationSharing(@Query("groupId") String groupId, @Query("groupIdSharing") boolean groupIdSharing, @Query("auth_token") String auth_token);

    @POST("getChatLogs")
    Call<ChatLogResponse> getChatLogs(@Query("auth_token") String authToken, @Query("emailId") String emailId);

    @POST("getCurrentLocation")
    Call<FetchCurrentLocationObject> getCurrentLocation(@Query("emailId") String emailId, @Query("auth_token") String authToken);

    @POST("getInviteCode")
    Call<InvitationResponse> getInviteCode(@Body InvitationRequest invitationRequest, @Header("auth_token") String authToken);

    @POST("inviteHistory")
    Call<InvitationHistoryResponse> inviteHistory(@Query("auth_token") String authToken);

    /**
     * Returns the raw JSON array instead of a typed model, so callers must read the elements
     * themselves.
     */
    @POST("getActivePlans")
    Call<JsonArray> getActivePlans(@Query("auth_token") String authToken, @Query("emailId") String emailId);

    @POST("createGroup")
    Call<UserDetailResponse> createGroup(@Query("groupName")String groupName, @Header("auth_token") String auth_token);
}
