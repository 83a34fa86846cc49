/*
 * Checks and requests four runtime permissions for one Activity. Each ENUM_PERMISSION_TYPE maps to
 * a manifest permission and a private request code. DoProcess only starts the system prompt and
 * returns at once. The answer reaches the Activity's own result callback, and
 * onRequestPermissionsResultClass turns results carrying these codes into a success or denial
 * dialog. CheckPermission reads the current state without prompting.
 */
package com.selrivia.goalhuntingmalaysia;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

class Class_Permission {
    /**
     * Codes 101–104 must not collide with other request codes the Activity uses, because the
     * result handler matches on the code alone.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 101;
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_ACCESS_FINE_LOCATION = 103;
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 104;

    Activity activity;

    public Class_Permission(Activity activity) {
        this.activity = activity;
    }

    /**
     * Activity.requestPermissions exists from API 23 on, and each request asks for exactly one
     * permission.
     */
    void DoProcess(final ENUM_PERMISSION_TYPE enum_permission_type) {
        switch (enum_permission_type) {
            case PERMISSION_CALL_PHONE:
                activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                break;

            case PERMISSION_CAMERA:
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                break;

            case PERMISSION_ACCESS_FINE_LOCATION:
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ACCESS_FINE_LOCATION);
                break;

            case PERMISSION_ACCESS_COARSE_LOCATION:
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
                break;
        }

    }

    boolean CheckPermission(ENUM_PERMISSION_TYPE enum_permission_type) {

        // Stays false for any type not handled by the switch.
        boolean isGranted = false;
        switch (enum_permission_type) {
            case PERMISSION_CALL_PHONE: {
                // ActivityCompat.checkSelfPermission returns PERMISSION_GRANTED or
                // PERMISSION_DENIED, and only GRANTED maps to true.
                int result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
                isGranted = result == PackageManager.PERMISSION_GRANTED;
                break;
            }
            case PERMISSION_CAMERA: {
                int result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                isGranted = result == PackageManager.PERMISSION_GRANTED;
                break;
            }
            case PERMISSION_ACCESS_FINE_LOCATION: {
                int result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                isGranted = result == PackageManager.PERMISSION_GRANTED;
                break;
            }
            case PERMISSION_ACCESS_COARSE_LOCATION: {
                int result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                isGranted = result == PackageManager.PERMISSION_GRANTED;
                break;
            }
        }

        return isGranted;
    }

    public void onRequestPermissionsResultClass(int requestCode, String[] permissions, int[] grantResults) {
        Function_Message function_message = new Function_Message();
        // Results with any other request code are ignored, and no dialog is shown.
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE:
            case REQUEST_CODE_CAMERA:
            case REQUEST_CODE_ACCESS_FINE_LOCATION:
            case REQUEST_CODE_ACCESS_COARSE_LOCATION:
                // An empty grantResults, which the platform sends when the prompt is cancelled,
                // counts as denied. Only index 0 is checked, since each request asks for one
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A null listener means closing the dialog triggers nothing further, in both
                    // branches.
                    function_message.func_ShowDialogMessage(activity, ENUM_DIALOG_TYPE.DIALOG_MESSAGE, activity.getResources().getString(R.string.app_name),
                            activity.getResources().getString(R.string.key_successful_permission), null, activity.getResources().getString(R.string.key_ok));
                } else {
                    function_message.func_ShowDialogMessage(activity, ENUM_DIALOG_TYPE.DIALOG_MESSAGE, activity.getResources().getString(R.string.app_name),
                            activity.getResources().getString(R.string.key_access_denied), null, activity.getResources().getString(R.string.key_ok));
                }
                break;
        }
    }
}
