/*
 * Pairs three constants with fixed string keys, read through GetObjectReturn; the field is
 * assigned only in the constructor.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_OBJECT_RETURN {
    SU_TV_DOB("txt_dob"),
    SU_TV_LICENSE_EXPIRED("txt_license_expired"),
    MAIN_TV_DATE("txt_Date");

    private String strObjectReturn;

    ENUM_OBJECT_RETURN(String strObjectReturn) {
        this.strObjectReturn = strObjectReturn;
    }

    public String GetObjectReturn() {
        return strObjectReturn;
    }
}
