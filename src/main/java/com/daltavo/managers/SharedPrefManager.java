/*
 * Reads and writes typed values in one private SharedPreferences file named by
 * R.string.preferences. If the Context is null, prefs stays null. In that case every getter
 * returns its default, isContain returns false, deleteStringKeyVal does nothing and every setter
 * returns without writing. Each setter opens the file again if prefs is null while a Context
 * exists. All writes go through apply(), which updates memory at once and saves to disk in the
 * background.
 */
package com.daltavo.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltavo.R;

public class SharedPrefManager {

    /**
     * Kept so setters can open the file later. A null value means this instance never stores
     * anything.
     */
    private Context mContext;
    private SharedPreferences prefs;

    public SharedPrefManager(Context context) {
        mContext = context;

        if (mContext == null) {
            return;
        }

        // MODE_PRIVATE makes the file readable only by this app.
        prefs = mContext.getSharedPreferences(context.getResources().getString(R.string.preferences), Context.MODE_PRIVATE);
    }

    public void deleteStringKeyVal(String key)
    {
        if(prefs == null){
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Removes the key whatever type its value has, not only strings. A key that is not there
        // is a no-op.
        editor.remove(key);
        editor.apply();
    }

    /**
     * This overload defaults to true, not false, both for a missing key and for a missing file.
     */
    public boolean getBooleanValue(String key) {
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(key, true);
    }

    public boolean getBooleanValue(String key, boolean def) {
        if (prefs == null) {
            return def;
        }
        return prefs.getBoolean(key, def);
    }

    public float getFloatValue(String key, float def) {
        if (prefs == null) {
            return def;
        }
        return prefs.getFloat(key, def);
    }

    public int getIntValue(String key) {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    public int getIntValue(String key, int def) {
        if (prefs == null) {
            return def;
        }
        return prefs.getInt(key, def);
    }

    public long getLongValue(String key) {
        if (prefs == null) {
            return 0;
        }
        return prefs.getLong(key, 0);
    }

    /**
     * The int default is widened to long, so getLongValue("k", 5) returns 5L when "k" is absent.
     */
    public long getLongValue(String key, int def) {
        if (prefs == null) {
            return def;
        }
        return prefs.getLong(key, def);
    }

    /**
     * Returns "" rather than null when the key or the file is missing.
     */
    public String getStringValue(String key) {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key, "");
    }

    public String getStringValue(String key, String def) {
        if (prefs == null) {
            return def;
        }
        return prefs.getString(key, def);
    }

    public boolean isContain(String key)
    {
        return prefs != null && prefs.contains(key);
    }

    /**
     * The null-prefs branch below can open the file only through mContext, so the Context check
     * has to come first.
     */
    public void setBooleanValue(String key, boolean value) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(mContext.getResources().getString(R.string.preferences), Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setFloatValue(String key, float value) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(mContext.getResources().getString(R.string.preferences), Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void setIntValue(String key, int value) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(mContext.getResources().getString(R.string.preferences), Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setLongValue(String key, long value) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(mContext.getResources().getString(R.string.preferences), Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void setStringValue(String key, String value) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences(mContext.getResources().getString(R.string.preferences), Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
