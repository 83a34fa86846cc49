/*
 * Switches the app's language at runtime and stores the choice. The locale is applied to both the
 * Activity's and the application's Resources, so strings loaded through either context use it.
 * Then the language, the country and strLanguageCodeSend are saved under the SETTING store. Any
 * exception is logged and skips the remaining steps, so a failure before the saves leaves the
 * stored settings unchanged.
 */
package com.selrivia.goalhuntingmalaysia;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

class Function_Language {
    //Change language
    void func_ChangeLocaleLanguage(Activity activity, final Locale loc, String strLanguageCodeSend) {
        try {
            Resources resources = activity.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // setLocale changes the Configuration object returned by getConfiguration, and
            // updateConfiguration then applies it.
            configuration.setLocale(loc);
            resources.updateConfiguration(configuration, displayMetrics);

            // The application context has its own Resources, so it is updated separately.
            resources = activity.getApplicationContext().getResources();
            configuration = resources.getConfiguration();
            displayMetrics = resources.getDisplayMetrics();
            configuration.setLocale(loc);
            resources.updateConfiguration(configuration, displayMetrics);

            //Save it to Preferences
            Function_Preferences function_preferences = new Function_Preferences();
            function_preferences.func_SetPreferencesValue(activity, ENUM_PREFS_TYPE.SETTING,
                    ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_CODE, loc.getLanguage());
            // getCountry returns "" for a language-only Locale such as new Locale("ms"), and that
            // empty string is what gets stored.
            function_preferences.func_SetPreferencesValue(activity, ENUM_PREFS_TYPE.SETTING,
                    ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_COUNTRY, loc.getCountry());
            function_preferences.func_SetPreferencesValue(activity, ENUM_PREFS_TYPE.SETTING,
                    ENUM_PREFS_FIELD_NAME.SETTING_LANGUAGE_CODE_SEND, strLanguageCodeSend);

        } catch (Exception e) {
            Log.e("func_ChangeLocaleLanguage", "" + e);
        }
    }
}
