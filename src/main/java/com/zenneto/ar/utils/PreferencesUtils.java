package com.zenneto.ar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class to easily set/get preferences stored into shared-preferences.
 */

public class PreferencesUtils {
    /**
     * Removes all the preferences.
     * @param context
     * @param PREFS_FILE_NAME preferences file name
     */
    public static void removeAllPrefrences(Context context, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        // getSharedPreferences returns the same cached instance for a given file name, so repeated
        // lookups in these helpers reuse one object.
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        // Removes every key in the named file, including keys not written through this class.
        myEditor.clear();
        // commit writes synchronously and blocks the calling thread until the write finishes. All
        // setters here do the same.
        myEditor.commit();
    }

    /**
     * set string preference value.
     *
     * @param context
     * @param prefName        preference name.
     * @param Value           value to set.
     * @param PREFS_FILE_NAME preferences file name
     */
    public static void setStringPrefrences(Context context, String prefName, String Value, String PREFS_FILE_NAME) {

        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        // Putting a null value removes the key, which makes getStringPrefrences return ""
        // afterwards.
        myEditor.putString(prefName, Value);
        myEditor.commit();
    }

    /**
     * get string preference value.
     *
     * @param context
     * @param prefName        preference name.
     * @param PREFS_FILE_NAME preferences file name
     * @return string preference value
     */
    public static String getStringPrefrences(Context context, String prefName, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        String value = "";
        // A missing key gives an empty string, never null. A key that holds a non-string value
        // makes getString throw ClassCastException.
        if (mySharedPreferences.contains(prefName)) {
            value = mySharedPreferences.getString(prefName,
                    null);
        }
        return value;
    }

    /**
     * set int preference value.
     *
     * @param context
     * @param prefName        preference name.
     * @param Value           value to set.
     * @param PREFS_FILE_NAME preferences file name
     */
    public static void setIntPrefrences(Context context, String prefName, int Value, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        // Stored as an int, so reading the same key with another typed getter throws
        // ClassCastException.
        myEditor.putInt(prefName, Value);
        myEditor.commit();
    }

    /**
     * get int preference value.
     * @param context
     * @param prefName preference name.
     * @param PREFS_FILE_NAME preferences file name
     * @return int preference value
     */
    public static int getIntPrefrences(Context context, String prefName, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return mySharedPreferences.getInt(prefName, 0);
    }

    /**
     * set boolean preference value.
     * @param context
     * @param prefName preference name.
     * @param Value value to set.
     * @param PREFS_FILE_NAME preferences file name
     */
    public static void setBooleanPrefrences(Context context, String prefName, Boolean Value, String PREFS_FILE_NAME) {

        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        // Value is a boxed Boolean, so passing null throws NullPointerException on unboxing. The
        // Float and Long setters behave the same way.
        myEditor.putBoolean(prefName, Value);
        myEditor.commit();
    }

    /**
     * get boolean preference value.
     * @param context
     * @param prefName preference name.
     * @param PREFS_FILE_NAME preferences file name
     * @return boolean preference value
     */
    public static boolean getBooleanPrefrences(Context context, String prefName, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false. Use the overload with defaultValue when absence must mean
        // true.
        return mySharedPreferences.getBoolean(prefName, false);
    }

    /**
     * get boolean preference value.
     * @param context
     * @param prefName preference name.
     * @param defaultValue default value of the preference.
     * @param PREFS_FILE_NAME preferences file name
     * @return boolean preference value
     */
    public static boolean getBooleanPrefrences(Context context, String prefName, boolean defaultValue, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // defaultValue is returned only when the key is missing.
        return mySharedPreferences.getBoolean(prefName, defaultValue);
    }

    /**
     * set float preference value.
     * @param context
     * @param prefName preference name.
     * @param Value value to set.
     * @param PREFS_FILE_NAME preferences file name
     */
    public static void setFloatPrefrences(Context context, String prefName, Float Value, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        myEditor.putFloat(prefName, Value);
        myEditor.commit();
    }

    /**
     * get float preference value.
     * @param context
     * @param prefName preference name.
     * @param PREFS_FILE_NAME preferences file name
     * @return float preference value
     */
    public static float getFloatPrefrences(Context context, String prefName, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0.0f.
        return mySharedPreferences.getFloat(prefName, 0);
    }

    /**
     * set long preference value.
     * @param context
     * @param prefName preference name.
     * @param Value value to set.
     * @param PREFS_FILE_NAME preferences file name
     */
    public static void setLongPrefrences(Context context, String prefName, Long Value, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        myEditor.putLong(prefName, Value);
        myEditor.commit();
    }

    /**
     * get long preference value.
     *
     * @param context
     * @param prefName        preference name.
     * @param PREFS_FILE_NAME preferences file name
     * @return long preference value
     */
    public static long getLongPrefrences(Context context, String prefName, String PREFS_FILE_NAME) {
        SharedPreferences mySharedPreferences;
        mySharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0.
        return mySharedPreferences.getLong(prefName, 0);
    }
}
