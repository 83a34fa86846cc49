/*
 * Tags four kinds of photo with a short uppercase code string, returned by GetPhotoType and
 * distinct from the constant names.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_TAKE_PHOTO_TYPE {
    SELF_PHOTO("SELF"),
    IC_PHOTO("IC"),
    LICENSE_PHOTO("LICENSE"),
    DELIVERY_PHOTO("DELIVERY");

    private String strTakePhotoType;

    ENUM_TAKE_PHOTO_TYPE(String strTakePhotoType) {
        this.strTakePhotoType = strTakePhotoType;
    }

    public String GetPhotoType() {
        return strTakePhotoType;
    }
}
