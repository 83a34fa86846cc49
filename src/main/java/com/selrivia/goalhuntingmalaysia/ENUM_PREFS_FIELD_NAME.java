/*
 * Key names passed to Function_Preferences, grouped under the LOGIN and SETTING stores named by
 * ENUM_PREFS_TYPE. func_ChangeLocaleLanguage writes the three locale-related SETTING keys whenever
 * the language changes.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_PREFS_FIELD_NAME {
    //=====================PREFS=========================
    //LOGIN DATA
    LOGIN_LOGIN("login"),

    //SETTING DATA
    SETTING_TEAM_ID("team_id"),
    SETTING_TEAM_NAME("team_name"),
    SETTING_SUPPORT_PHONE("support_phone"),
    SETTING_LOCALE_CODE("locale_code"),
    SETTING_LOCALE_COUNTRY("locale_country"),
    SETTING_LANGUAGE_CODE_SEND("language_code_send");

    private final String strField;

    ENUM_PREFS_FIELD_NAME(String strField) {
        this.strField = strField;
    }

    public String GetFieldName() {
        return strField;
    }
}
