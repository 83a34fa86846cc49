/*
 * Shows the splash screen, stores the test mode flag and build string in GlobalValue, applies the
 * saved locale and displays the app version, then picks the next screen. A LOGIN preference of
 * exactly "TRUE" leads to ActivityMain, but only when internet and location service are both on;
 * otherwise a dialog is shown whose OK button ends the process. Any other LOGIN value, null
 * included, leads to ActivityLogin. Both screen routes post a delayed runnable on the shared
 * handler, which onDestroy clears.
 */
package com.selrivia.goalhuntingmalaysia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class ActivitySplash extends AppCompatActivity {

    String strLogCode = "OCWO-SP-";
    Function_Message func_Message = new Function_Message();
    Function_Preferences func_Preferences = new Function_Preferences();

    /**
     * Milliseconds before the next screen opens; set in onCreate to 1 in test mode and 3000
     * otherwise.
     */
    Integer intDelay=1;
    /**
     * Created with the activity on the main thread, so posted runnables run there; both routes
     * share it so onDestroy can cancel either.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        boolean bTest=getApplicationContext().getResources().getBoolean(R.bool.TestMode);
        String strBuild=getApplicationContext().getResources().getString(R.string.BuildVersion);
        GlobalValue.setbTest(bTest);
        GlobalValue.setStrBuild(strBuild);

        // The delay must be set before the routing below, because postDelayed reads intDelay at
        // the moment it posts.
        if (bTest) {
            intDelay=1;
        } else {
            intDelay=3000;
        }

        /* check language */
        func_CheckLanguage();

        TextView l_SP_Version = findViewById(R.id.l_SP_Version);
        String strVersionName="0.0.0";

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            strVersionName= info.versionName +"."+ info.versionCode;
            l_SP_Version.setText(getResources().getString(R.string.key_version_short) + " " + strVersionName);

        } catch (PackageManager.NameNotFoundException e) {
            // Without package info the label shows the bare fallback, with no version label in
            // front.
            l_SP_Version.setText("0.0.0");
            Log.i(strLogCode, "Version >> " + e.toString());
        }

        Function_MISC function_misc=new Function_MISC();
        // A missing LOGIN preference reads as null, which ends up on the login screen just like
        // any value other than TRUE.
        String strLOGIN=func_Preferences.func_GetPreferencesValue(this,ENUM_PREFS_TYPE.LOGIN,ENUM_PREFS_FIELD_NAME.LOGIN_LOGIN);

        if (strLOGIN==null) {
            Log.i(strLogCode, "LOGIN >> NULL");
            func_GotoActivityLogin();
        } else {
            Log.i(strLogCode, "LOGIN >> " + strLOGIN);
            // The switch compares with equals, so only the exact upper-case "TRUE" counts as
            // logged in; "true" goes to the login screen.
            switch (strLOGIN) {
                case "TRUE":
                    // Internet is checked before location, so with both off only the internet
                    // dialog appears.
                    if (!function_misc.FUNC_Check_Internet_Connection(ActivitySplash.this)) {
                        func_Message.func_ShowDialogMessage(ActivitySplash.this,
                                ENUM_DIALOG_TYPE.DIALOG_CONFIRM,
                                getResources().getString(R.string.app_name),
                                getResources().getString(R.string.msg_SA0002),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivitySplash.this.finish();
                                        // finish alone would leave the process running;
                                        // System.exit(0) ends it once the user confirms.
                                        System.exit(0);
                                    }
                                }, getResources().getString(R.string.key_ok)
                        );
                    } else if (!function_misc.FUNC_Check_Location_Service(ActivitySplash.this)) {
                        func_Message.func_ShowDialogMessage(ActivitySplash.this,
                                ENUM_DIALOG_TYPE.DIALOG_CONFIRM,
                                getResources().getString(R.string.app_name),
                                getResources().getString(R.string.msg_SA0003),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivitySplash.this.finish();
                                        System.exit(0);
                                    }
                                }, getResources().getString(R.string.key_ok)
                        );
                    } else {
                        func_GotoActivityGameList();
                    }
                    break;
                default:
                    func_GotoActivityLogin();
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // A splash left early or rotated opens no screen from its pending route
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /*******************************************************************
     * Function : Goto ActivityLogin
     * Description : Open the login screen after the splash delay
     *******************************************************************/
    void func_GotoActivityLogin() {
        try {
            // The next screen opens after intDelay, and finish removes the splash so Back does not
            // return to it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(ActivitySplash.this, ActivityLogin.class);
                    startActivity(intent);
                    finish();
                }
            }, intDelay);
        } catch (Exception e) {
            Log.e(strLogCode + "GotoActivityLogin", e.toString());
        }
    }

    /*******************************************************************
     * Function : Goto ActivityMain
     * Description : Open the game list screen after the splash delay
     *******************************************************************/
    void func_GotoActivityGameList() {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(ActivitySplash.this, ActivityMain.class);
                    startActivity(intent);
                    finish();
                }
            }, intDelay);
        } catch (Exception e) {
            Log.e(strLogCode + "GotoActivityGameList", e.toString());
        }
    }

    /*******************************************************************
     * Function : Get Language Property and Set Language
     * Description : Get language code from the preferences and set language
     *******************************************************************/
    void func_CheckLanguage() {

        // Three saved settings are read: language, country, and a separate language code handed on
        // to Function_Language.
        String strLanguageCode =func_Preferences.func_GetPreferencesValue(ActivitySplash.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_CODE);
        String strCountryCode=func_Preferences.func_GetPreferencesValue(ActivitySplash.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_COUNTRY);
        String strLanguageCodeSend=func_Preferences.func_GetPreferencesValue(ActivitySplash.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LANGUAGE_CODE_SEND);

        String strLocaleLanguage;
        String strLocaleCountry;
        String strLocaleLanguageSend;

        // Language and country fall back only when unset, to en and to no country; the send code
        // also falls back to en when saved as an empty string. With nothing saved, the locale
        // becomes English without a country and the send code is en.
        if (strLanguageCode==null) { strLocaleLanguage ="en";}
        else {strLocaleLanguage =strLanguageCode;}

        if (strCountryCode==null) { strLocaleCountry="";}
        else {strLocaleCountry=strCountryCode;}

        if ((strLanguageCodeSend==null) || (strLanguageCodeSend.equals("")) ){ strLocaleLanguageSend="en"; }
        else {strLocaleLanguageSend=strLanguageCodeSend;}

        Locale locale = new Locale(strLocaleLanguage,strLocaleCountry);

        Function_Language function_language=new Function_Language();
        function_language.func_ChangeLocaleLanguage(ActivitySplash.this,locale,strLocaleLanguageSend);
    }
}
