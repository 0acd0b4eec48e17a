/*
 * Shared keys, request codes, result codes and subscription period strings. PACKAGE_NAME is the
 * only mutable field.
 */
package com.daltavo.constants;

public class Constants {
    public static final String PN_CONTENT_TITLE = "cTl";
    public static final String PN_CONTENT_TEXT  = "cTm";
    public static  String PACKAGE_NAME = "";
    /**
     * Fields built from PACKAGE_NAME take its value when the class is initialized; assigning
     * PACKAGE_NAME later does not change them.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";;
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final String SP_LATITUDE = "SP_LATITUDE";
    public static final String SP_LONGITUDE = "SP_LONGITUDE";
    public static final String SP_ALTITUDE = "SP_ALTITUDE";
    public static final String SP_LOCATION_FIRST_TIME = "SP_LOCATION_FIRST_TIME";
    public static final String SOCKET_DATA = "SOCKET_DATA";
    public static final String SOCKET_DATA_RCVR = "SOCKET_DATA_RCVR";

    public static final String JOIN_GROUP_RESPONSE = "JOIN_GROUP_RESPONSE";

    public static final String SP_LOGGED_IN_USER = "SP_LOGGED_IN_USER";
    public static final String LOGGED_IN_USER = "LOGGED_IN_USER";

    /**
     * These three request codes are consecutive and distinct, so activity results can be matched
     * to their request.
     */
    public static final int CREATE_GROUP_ACTIVITY_REQUEST_CODE = 2712;
    public static final int JOIN_GROUP_ACTIVITY_REQUEST_CODE = 2713;
    public static final int USER_DETAILS_ACTIVITY_REQUEST_CODE = 2714;

    /**
     * Five distinct ids, 11211 to 11215, kept apart from the request codes above.
     */
    public static final int SP_LOCATION_DISABLED = 11211;
    public static final int SP_LOCATION_MOVING = 11212;
    public static final int SP_CHAT = 11213;
    public static final int NT_LOCATION_SERVICE = 11214;
    public static final int SP_GENERIC = 11215;

    public static final String GEO_LATITUDE = PACKAGE_NAME + ".GEO_LATITUDE";;
    public static final String GEO_LONGITUDE = PACKAGE_NAME + ".GEO_LONGITUDE";;
    /**
     * Result codes: 0 marks success and 1 marks failure.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String USER_EMAIL = "email_id";
    public static final String USER_NAME = "name";
    public static final String DEEP_LINK_PARAM = "DEEP_LINK_PARAM";
    public static final String UPDATE_USER = "UPDATE_USER";

    // Subscription periods
    public static final String ONE_WEEK_SUBSCRIPTION = "P1W";
    /**
     * ISO 8601 durations: for example, P3M is three months and P999D is 999 days. They match the
     * values in the Subscription enum.
     */
    public static final String THREE_MONTH_SUBSCRIPTION = "P3M";
    public static final String SIX_MONTH_SUBSCRIPTION = "P6M";
    public static final String ONE_YEAR_SUBSCRIPTION = "P1Y";
    public static final String SEVEN_DAYS_TRIAL = "P7D";
    public static final String NINE_NINTY_NINE_DAYS_TRIAL = "P999D";
    public static final String REFRESH_HOME = "REFRESH_HOME";

    /**
     * P1M has no matching constant in the Subscription enum.
     */
    public static final String ONE_MONTH_SUBSCRIPTION = "P1M";
}
