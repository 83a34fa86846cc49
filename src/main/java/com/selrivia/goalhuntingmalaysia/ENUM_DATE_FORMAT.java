/*
 * Date pattern strings in SimpleDateFormat letters, one for server dates and two for display; MMM
 * gives a locale-dependent short month name.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_DATE_FORMAT {
    DATE_FORMAT_SEND_SERVER("yyyy-MM-dd"),
    DATE_FORMAT_DD_MMM_YYYY("dd-MMM-yyyy"),
    DATE_FORMAT_DD_MMM_YYYY_NS("dd MMM yyyy");

    private final String strDateFormat;

    ENUM_DATE_FORMAT(String strDateFormat) {
        this.strDateFormat = strDateFormat;
    }

    public String GetDateFormat() {
        return strDateFormat;
    }
}
