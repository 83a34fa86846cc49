/*
 * Lists the four runtime permissions Class_Permission can check and request; Class_Permission
 * switches on the constant itself, while GetValue returns a matching name string.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_PERMISSION_TYPE {
    PERMISSION_CALL_PHONE("CALL_PHONE"),
    PERMISSION_CAMERA("CAMERA"),
    PERMISSION_ACCESS_FINE_LOCATION("ACCESS_FINE_LOCATION"),
    PERMISSION_ACCESS_COARSE_LOCATION("ACCESS_COARSE_LOCATION");

    private final String strValue;

    ENUM_PERMISSION_TYPE(String strValue) {
        this.strValue = strValue;
    }

    public String GetValue() {
        return strValue;
    }
}
