/*
 * Names the top-level keys of a server JSON reply; func_GetJsonValue looks each one up through
 * GetValue.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_JSON_FIELD_NAME {
    ROOT_STATUS("status"),
    ROOT_MSG("msg"),
    ROOT_DATA("data");

    private final String strValue;

    ENUM_JSON_FIELD_NAME(String strValue) {
        this.strValue = strValue;
    }

    public String GetValue() {
        return strValue;
    }
}
