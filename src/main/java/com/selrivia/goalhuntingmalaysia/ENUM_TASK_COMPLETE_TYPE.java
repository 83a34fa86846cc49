/*
 * Labels five kinds of completed task. Each value string equals the constant's own name, so
 * GetValue returns the same text as name().
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_TASK_COMPLETE_TYPE {
    TASK_GET_COUNTRY_CODE("TASK_GET_COUNTRY_CODE"),
    TASK_GET_IMAGE_ID("TASK_GET_IMAGE_ID"),
    TASK_DELETE_USER("TASK_DELETE_USER"),
    TASK_UPDATE_LANGUAGE("TASK_UPDATE_LANGUAGE"),
    TASK_GET_CRYPTO("TASK_GET_CRYPTO");

    private String strValue;

    ENUM_TASK_COMPLETE_TYPE(String strValue) {
        this.strValue = strValue;
    }

    public String GetValue() {
        return strValue;
    }
}
