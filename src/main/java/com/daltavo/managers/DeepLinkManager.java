/*
 * Turns an incoming deep-link Intent into a DeepLinkObject. getDataString takes the URI text from
 * the Intent. getGroupDetails then cuts out the query part, rewrites it as JSON with paramJson and
 * lets Gson fill the fields whose names match the keys. The single instance is created lazily and
 * keeps the Context from its first call.
 */
package com.daltavo.managers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.daltavo.log.AppLog;
import com.daltavo.models.DeepLinkObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DeepLinkManager {

    private static DeepLinkManager deepLinkManager;
    private ArrayList<String> groupIds;
    private Context mContext;
    private ArrayList<String> groupNames;
    private HashMap<String, String> member_group_lists;

    private DeepLinkManager(Context context) {
        mContext = context;
    }

    /**
     * This is not synchronized. Later calls return the first instance and ignore their own context
     * argument.
     */
    public static DeepLinkManager getInstance(Context context) {
        if (deepLinkManager == null) {
            deepLinkManager = new DeepLinkManager(context);
        }
        return deepLinkManager;
    }

    /**
     * Rewrites the query string as JSON object text. For example "a=1&b=2" becomes
     * {"a":"1","b":"2"}, with every value as a string; a key without a value gets "".
     */
    private String paramJson(final String queryParams) {
        // LinkedHashMap keeps keys in query order. A repeated key keeps its first position but
        // takes the last value.
        HashMap<String, String> params = new LinkedHashMap<>();
        for (String param : queryParams.split("&")) {
            // A limit of 2 keeps any later '=' inside the value, so "t=a=b" gives key "t" with
            // value "a=b".
            String[] pair = param.split("=", 2);
            params.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return new Gson().toJson(params);
    }

    public String getDataString(Intent intent) {
        String dataString = intent.getDataString();
        // Null and empty data both become "", so this method never returns null.
        if (TextUtils.isEmpty(dataString)) {
            return "";
        } else {
            return dataString;
        }
    }

    public void updateUser() {
    }


    /**
     * The text must contain a '?'; otherwise index 1 of the split throws
     * ArrayIndexOutOfBoundsException. Only the part between the first and second '?' is parsed.
     * For "x/y?group_id=42&utm_source=app" the result has group_id "42", utm_source "app" and
     * every other field null.
     */
    public DeepLinkObject getGroupDetails(final String dataString) {
        int count = dataString.split("\\?").length;
        AppLog.d(count + " dataString: " + dataString);
        AppLog.d(count + " dataString: " + dataString.split("\\?")[1]);
        AppLog.d("Json: " + paramJson(dataString.split("\\?")[1]));
        final Gson gson = new Gson();
        DeepLinkObject groupData = gson.fromJson(paramJson(dataString.split("\\?")[1]), DeepLinkObject.class);
        return groupData;
    }
}
