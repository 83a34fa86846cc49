/*
 * Names the two preference stores, LOGIN and SETTING, whose name strings GetType returns for
 * Function_Preferences.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_PREFS_TYPE {
    LOGIN("loginPrefs"),
    SETTING("settingPrefs");

    private final String strField;

    ENUM_PREFS_TYPE(String strField) {
        this.strField = strField;
    }

    public String GetType() {
        return strField;
    }
}
