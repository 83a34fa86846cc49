/*
 * Small device and JSON helpers that never throw to the caller. func_GetDeviceFullInformation
 * builds a multi-line text of OS, hardware and ANDROID_ID values, and func_GetDevice_AndroidID
 * returns the ANDROID_ID alone; both return "" if an exception occurs. func_GetJsonValue reads one
 * string from a server reply using ENUM_JSON_FIELD_NAME keys, logging parse failures and returning
 * "".
 */
package com.selrivia.goalhuntingmalaysia;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class Function_GetInfo {
    String func_GetDeviceFullInformation(Context context) {
        String func_return;
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            StringBuilder builder = new StringBuilder();
            // Each value sits on its own line as "LABEL : value", with lines joined by \n.
            builder.append("ANDROID VERSION : ").append(Build.VERSION.RELEASE);
            builder.append("\nANDROID SDK : ").append(Build.VERSION.SDK_INT);
            builder.append("\nBRAND : ").append(Build.BRAND);
            builder.append("\nMODEL : ").append(Build.MODEL);
            builder.append("\nKERNEL VERSION : ").append(System.getProperty("os.version"));
            builder.append("\nANDROID ID : ").append(android_id);

            func_return = builder.toString();
        } catch (Exception e) {
            func_return = "";
        }

        return func_return;
    }

    String func_GetDevice_AndroidID(Context context) {
        String func_return;
        try {
            func_return = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            func_return = "";
        }

        return func_return;
    }

    /**
     * One name reads a root key, and two names read a root object and then a key inside it; for
     * example (ROOT_DATA, ROOT_MSG) reads data.msg. Any other count returns "" without reading.
     */
    String func_GetJsonValue(String jsonString, ENUM_JSON_FIELD_NAME... enum_json_field_names) {
        String func_return = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            switch (enum_json_field_names.length) {
                case 1:
                    // getString coerces numbers and booleans to text, while a missing key throws
                    // JSONException and ends with "".
                    func_return = jsonObject.getString(enum_json_field_names[0].GetValue());
                    break;
                case 2:
                    jsonObject = jsonObject.getJSONObject(enum_json_field_names[0].GetValue());
                    func_return = jsonObject.getString(enum_json_field_names[1].GetValue());
                    break;
            }

        } catch (final JSONException e) {
            Log.e("func_GetJsonValue", "" + e);
        }
        return func_return;
    }
}
