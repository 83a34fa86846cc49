/*
 * Assorted device and UI helpers. Most catch exceptions and fall back to false or a log entry
 * instead of throwing. Connectivity and GPS checks read system services. func_PhoneCall chains
 * Class_Permission and Function_Message. It checks the CALL_PHONE grant, asks the user to confirm,
 * and only then dials. Without the grant it only starts the permission request, so the user has to
 * trigger the call again.
 */
package com.selrivia.goalhuntingmalaysia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class Function_MISC {
    private final String strLogCode = "OCWO-FUNC-MISC";

    void func_hideSoftInputFromWindow(View hide, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow needs the view's window token; failures such as a null view
            // are only logged.
            imm.hideSoftInputFromWindow(hide.getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("hideSoftInputFromWindow", "" + e);
        }
    }

    //Checking Internet Connection
    boolean FUNC_Check_Internet_Connection(Context context) {
        // Stays false when there is no active network or the service lookup throws.
        boolean func_return = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                Log.i(strLogCode, "FUNC_Check_Internet_Connection >> INTERNET CONNECTED");
                // isConnected can still be false for a network that exists but is only connecting.
                func_return = networkInfo.isConnected();
            } else {
                Log.i(strLogCode, "FUNC_Check_Internet_Connection >> NO INTERNET CONNECT");
            }
        } catch (Exception e) {
            Log.e(strLogCode, "" + e);
        }

        return func_return;
    }

    //Checking Location Service
    boolean FUNC_Check_Location_Service(Context context) {
        boolean func_return = false;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked, so a device with network-only location reports
            // false.
            func_return = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception e) {
            //do nothing
        }

        return func_return;
    }

    void func_PhoneCall(Context context, String strPhoneNumber) {
        try {
            // context must be an Activity; otherwise the ClassCastException is caught and logged,
            // and nothing happens.
            Activity activity = (Activity) context;
            Function_Message function_message = new Function_Message();

            Class_Permission classPermission = new Class_Permission(activity);
            if (classPermission.CheckPermission(ENUM_PERMISSION_TYPE.PERMISSION_CALL_PHONE)) {
                function_message.func_ShowDialogMessage(context, ENUM_DIALOG_TYPE.DIALOG_DECISION, activity.getResources().getString(R.string.app_name),
                        activity.getResources().getString(R.string.msg_call_phone), (dialog, which) -> {
                    // Only the positive button dials; ACTION_CALL calls straight away with "tel:"
                    // plus the given number.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + strPhoneNumber));
                        context.startActivity(intent);
                    }

                }, activity.getResources().getString(R.string.key_yes), activity.getResources().getString(R.string.key_no));
            } else {
                // No call is made on this path, so the caller must invoke func_PhoneCall again
                // after the permission is granted.
                classPermission.DoProcess(ENUM_PERMISSION_TYPE.PERMISSION_CALL_PHONE);
            }
        } catch (Exception e) {
            Log.i(strLogCode + "func_Call", e.toString());
        }
    }

    boolean func_isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // uri is treated as a package name; NameNotFoundException means it is not installed.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
