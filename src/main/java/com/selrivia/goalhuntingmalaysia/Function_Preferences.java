/*
 * Reads and writes single string values in private SharedPreferences files, where the enum pair
 * picks the file and the key. Errors are logged, not thrown.
 */
package com.selrivia.goalhuntingmalaysia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Function_Preferences {

    /**
     * The GET or SET suffix is appended with no separator.
     */
    private String strLogCode = "OCWO-FUNC-PREF";

    String func_GetPreferencesValue(Context context,
                                    ENUM_PREFS_TYPE prefsType,
                                    ENUM_PREFS_FIELD_NAME prefsFieldName) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsType.GetType(), Context.MODE_PRIVATE);

            // A key that was never set gives null, while an exception gives the empty string, so
            // callers see two different "no value" results.
            return sharedPreferences.getString(prefsFieldName.GetFieldName(), null);

        } catch (Exception e) {
            Log.e(strLogCode + "GET", e.toString());
            return "";
        }
    }

    void func_SetPreferencesValue(Context context,
                                  ENUM_PREFS_TYPE prefsType,
                                  ENUM_PREFS_FIELD_NAME prefsFieldName,
                                  String prefsFieldValue) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsType.GetType(), Context.MODE_PRIVATE);
            SharedPreferences.Editor sp_mPreferences_Editor = sharedPreferences.edit();
            sp_mPreferences_Editor.putString(prefsFieldName.GetFieldName(), prefsFieldValue);
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // read right after returns the new value.
            sp_mPreferences_Editor.apply();
        } catch (Exception e) {
            Log.e(strLogCode + "SET", e.toString());
        }
    }
}
