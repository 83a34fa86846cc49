package com.selrivia.goalhuntingmalaysia;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Login screen that drives two server calls through Class_API: as TaskAPIMethod it receives their
 * replies in onTaskAPIComplete, and as TaskMethod it receives results from helpers such as a
 * language update in onTaskComplete.
 */
public class ActivityLogin extends AppCompatActivity implements TaskAPIMethod, TaskMethod {
    /**
     * Prefix for every Log tag written here; error logs append the failing method's name to it,
     * for example strLogCode + "func_SetToolbar".
     */
    String strLogCode = "OCWO-LO-";
    Function_MISC function_misc = new Function_MISC();
    Function_GetInfo function_getInfo = new Function_GetInfo();
    Function_Message function_message = new Function_Message();
    Function_Preferences function_preferences = new Function_Preferences();

    /**
     * Kept as fields so the login click lambda reads whatever text the fields hold at the moment
     * of the click, not at setup time.
     */
    TextView txt_LO_Team_ID, txt_LO_Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the three calls below, since each of them looks up views
        // with findViewById; func_init also starts the support phone request early so a number can
        // be stored before the user asks to call support.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setBackgroundDrawableResource(R.color.colorPrimaryDark);
        func_init();
        func_SetToolbar();
        func_SetOnClickListener();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are handed to a new Class_Permission; the login attempt that triggered the
        // request is not resumed here, so the user has to press login again after granting.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Class_Permission class_permission = new Class_Permission(this);
        class_permission.onRequestPermissionsResultClass(requestCode, permissions, grantResults);
    }

    @SuppressLint("SetTextI18n")
    void func_init() {
        TextView l_LO_Version = findViewById(R.id.l_LO_Version);
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            // The label joins versionName and versionCode with a dot, so versionName "1.2" with
            // versionCode 5 shows the short version label followed by "1.2.5".
            String strVersionCode = getResources().getString(R.string.key_version_short) + " " + pi.versionName + "." + pi.versionCode;
            l_LO_Version.setText(strVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to " 0.0.0" when the package manager cannot find this app's own package,
            // and logs the exception.
            String strVersionCode = getResources().getString(R.string.key_version_short) + " 0.0.0";
            l_LO_Version.setText(strVersionCode);
            Log.i(strLogCode, "Version >> " + e.toString());
        }
        // Asynchronous fetch of the support number; the reply reaches onTaskAPIComplete as
        // API_GetSupportPhone and is saved to SETTING_SUPPORT_PHONE by
        // func_API_Return_Support_Phone.
        Class_API.FUNC_CallAPIClass class_callAPI = new Class_API.FUNC_CallAPIClass(this, ENUM_URL_API.API_GetSupportPhone);
        class_callAPI.DoProcess(getApplicationContext().getResources().getString(R.string.AccessCode));
    }

    void func_SetToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // requireNonNull throws if no action bar was installed; the catch logs it and the
            // screen carries on with the default title.
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } catch (Exception e) {
            Log.e(strLogCode + "func_SetToolbar", e.toString());
        }
    }

    void func_SetOnClickListener() {
        // The TestMode boolean resource decides whether the two fields start prefilled or empty.
        boolean isTestMode = getApplicationContext().getResources().getBoolean(R.bool.TestMode);
        txt_LO_Team_ID = findViewById(R.id.txt_LO_Team_ID);
        txt_LO_Password = findViewById(R.id.txt_LO_Password);
        if (isTestMode) {
            txt_LO_Team_ID.setText("superteam");
            txt_LO_Password.setText("TEST_PASSWORD_PLACEHOLDER");
        } else {
            txt_LO_Team_ID.setText("");
            txt_LO_Password.setText("");
        }

        // Button: Login ( Start App )
        Button btn_LO_Login = findViewById(R.id.btn_LO_Login);
        // Checks run in a fixed order: internet connection, fine location permission, then
        // location service; only when all three pass is API_Login called, and each failure shows a
        // dialog or a permission request and ends the click there.
        btn_LO_Login.setOnClickListener(v -> {
            String strTeamID = txt_LO_Team_ID.getText().toString();
            String strPassword = txt_LO_Password.getText().toString();
            function_misc.func_hideSoftInputFromWindow(getWindow().getDecorView(), this);

            //1. Check if Internet is connected ( Connect to Internet )
            boolean gbln_INT_CON = function_misc.FUNC_Check_Internet_Connection(this);
            if (!gbln_INT_CON) {
                function_message.func_ShowDialogMessage(this, ENUM_DIALOG_TYPE.DIALOG_MESSAGE, getResources().getString(R.string.app_name),
                        getResources().getString(R.string.msg_SA0002), null, getResources().getString(R.string.key_ok));
            } else {
                //2. Check if Location permission is approved ( ACCESS_FINE_LOCATION )
                Class_Permission class_permission = new Class_Permission(this);
                if (!class_permission.CheckPermission(ENUM_PERMISSION_TYPE.PERMISSION_ACCESS_FINE_LOCATION)) {
                    // The request ends this click; the answer arrives in
                    // onRequestPermissionsResult, not back in this lambda.
                    class_permission.DoProcess(ENUM_PERMISSION_TYPE.PERMISSION_ACCESS_FINE_LOCATION);
                } else {
                    //3. Check if GPS is enabled
                    boolean gbln_GPS = function_misc.FUNC_Check_Location_Service(this);
                    if (!gbln_GPS) {
                        function_message.func_ShowDialogMessage(this, ENUM_DIALOG_TYPE.DIALOG_MESSAGE, getResources().getString(R.string.app_name),
                                getResources().getString(R.string.msg_SA0003), null, getResources().getString(R.string.key_ok));
                    } else {
                        Class_API.FUNC_CallAPIClass class_callAPI = new Class_API.FUNC_CallAPIClass(this, ENUM_URL_API.API_Login);
                        // Arguments go in the order access code, team ID, password; the reply is
                        // handled by func_API_Return_Login through onTaskAPIComplete.
                        class_callAPI.DoProcess(getApplicationContext().getResources().getString(R.string.AccessCode), strTeamID, strPassword);
                    }
                }
            }
        });

        // Button: Support ( Call Support )
        Button btn_LO_CallSupport = findViewById(R.id.btn_LO_CallSupport);
        // The number is read from preferences at click time, so it is whatever the startup fetch
        // saved, or whatever the preference already held if that fetch has not finished or failed.
        btn_LO_CallSupport.setOnClickListener(v -> new Function_MISC().func_PhoneCall(this, function_preferences.func_GetPreferencesValue(this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_SUPPORT_PHONE)));

        //ImageView: ImageView in Toolbar ( Contact Phone )
        ImageView img_toolbar_phone = findViewById(R.id.img_toolbar_phone);
        img_toolbar_phone.setOnClickListener(v -> {
            String strPhoneNo = function_preferences.func_GetPreferencesValue(this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_SUPPORT_PHONE);
            function_misc.func_PhoneCall(this, strPhoneNo);
        });

        //ImageView: ImageView in Toolbar ( Language )
        ImageView img_toolbar_language = findViewById(R.id.img_toolbar_language);
        img_toolbar_language.setOnClickListener(v -> {
            // Both current locale values are read fresh on each click and handed to the language
            // selection.
            String strLocaleCode = function_preferences.func_GetPreferencesValue(this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_CODE);
            String strLocaleCountry = function_preferences.func_GetPreferencesValue(this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_COUNTRY);
            Function_Selection function_selection = new Function_Selection(this);
            function_selection.func_SelectLanguage(strLocaleCode, strLocaleCountry);
        });

        //TextView: Development By
        TextView l_LO_DevelopmentBy = findViewById(R.id.l_LO_DevelopmentBy);
        l_LO_DevelopmentBy.setOnClickListener(v -> {
            Intent intent = new Intent(this, ActivityAbout.class);
            // The scene transition bundle makes ActivityAbout open with an animated transition
            // instead of the default one.
            Bundle bndlAnimation = ActivityOptions.makeSceneTransitionAnimation(this).toBundle();
            startActivity(intent, bndlAnimation);
        });
    }

    @Override
    public void onTaskAPIComplete(ENUM_URL_API e_url_api, String strResponse) {
        // Routes each reply by the API that produced it; replies for any other ENUM_URL_API value
        // are ignored.
        switch (e_url_api) {
            case API_Login:
                func_API_Return_Login(strResponse);
                break;
            case API_GetSupportPhone:
                func_API_Return_Support_Phone(strResponse);
                break;
            default:
        }
    }

    /**
     * func_API_Return_Support_Phone
     * API_Return: Call Support Phone No.
     */
    void func_API_Return_Support_Phone(String strResponse) {
        try {
            // Expects the root data field to hold a JSON object with a "strTel" entry; any missing
            // field or parse failure is logged and leaves the stored phone number unchanged.
            String strPageData = function_getInfo.func_GetJsonValue(strResponse, ENUM_JSON_FIELD_NAME.ROOT_DATA);
            JSONObject data = new JSONObject(strPageData);
            function_preferences.func_SetPreferencesValue(this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_SUPPORT_PHONE, data.getString("strTel"));
        } catch (Exception e) {
            Log.e(strLogCode + "Return_Support_Phone", e.toString());
        }
    }

    /**
     * func_API_Return_Login
     * API_Return: Login
     */
    void func_API_Return_Login(String strResponse) {
        try {
            // The status is compared as a string; if func_GetJsonValue returned null here,
            // switching on it would throw a NullPointerException, which the catch logs without
            // showing any dialog.
            String strROOT_STATUS = function_getInfo.func_GetJsonValue(strResponse, ENUM_JSON_FIELD_NAME.ROOT_STATUS);
            String strPageData = function_getInfo.func_GetJsonValue(strResponse, ENUM_JSON_FIELD_NAME.ROOT_DATA);
            // "1" means success, "2", "3" and "4" each show their own message, and any other
            // status reuses the message for "2".
            switch (strROOT_STATUS) {
                case "1":
                    JSONObject data = new JSONObject(strPageData);
                    // getString throws JSONException when TeamID or strTeamName is missing;
                    // because these reads come before the writes below, such a reply saves nothing
                    // and no screen change happens.
                    Log.i(strLogCode, "TeamID : " + data.getString("TeamID"));
                    Log.i(strLogCode, "strTeamName : " + data.getString("strTeamName"));
                    // The login flag and team details are stored before ActivityMain starts, so
                    // the next screen can read them; finish then removes the login screen from the
                    // back stack.
                    function_preferences.func_SetPreferencesValue(this, ENUM_PREFS_TYPE.LOGIN, ENUM_PREFS_FIELD_NAME.LOGIN_LOGIN, "TRUE");
                    function_preferences.func_SetPreferencesValue(this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_ID, data.getString("TeamID"));
                    function_preferences.func_SetPreferencesValue(this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_NAME, data.getString("strTeamName"));
                    Intent nextScreen = new Intent(this, ActivityMain.class);
                    startActivity(nextScreen);
                    finish();
                    break;
                case "2":
                    function_message.func_ShowDialogMessage(this, ENUM_DIALOG_TYPE.DIALOG_MESSAGE, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_LO0001), null, getResources().getString(R.string.key_ok));
                    break;
                case "3":
                    function_message.func_ShowDialogMessage(this, ENUM_DIALOG_TYPE.DIALOG_MESSAGE, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_LO0002), null, getResources().getString(R.string.key_ok));
                    break;
                case "4":
                    function_message.func_ShowDialogMessage(this, ENUM_DIALOG_TYPE.DIALOG_MESSAGE, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_LO0003), null, getResources().getString(R.string.key_ok));
                    break;
                default:
                    function_message.func_ShowDialogMessage(this, ENUM_DIALOG_TYPE.DIALOG_MESSAGE, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_LO0001), null, getResources().getString(R.string.key_ok));
                    break;
            }
        } catch (Exception e) {
            Log.e(strLogCode + "func_API_Return_Login", e.toString());
        }
    }

    @Override
    public void onTaskComplete(ENUM_TASK_COMPLETE_TYPE e_task_complete_type, String... strResult) {
        try {
            switch (e_task_complete_type) {
                case TASK_UPDATE_LANGUAGE:
                    // Relaunching with the same intent and finishing this instance rebuilds the
                    // screen so its resources are loaded again after the language change.
                    Intent intent = getIntent();
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(strLogCode + "onTaskComplete", e.toString());
        }
    }

    @Override
    public void onTaskAPIError(ENUM_URL_API e_url_api, String strError) {
    }
}
