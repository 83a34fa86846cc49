/*
 * Names the three dialog styles passed to Function_Message, each carrying a numeric ID from 1 to 3
 * returned by GetDialogType.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_DIALOG_TYPE {
    DIALOG_MESSAGE(1),
    DIALOG_CONFIRM(2),
    DIALOG_DECISION(3);

    private final int intDialogID;

    ENUM_DIALOG_TYPE(int intDialogID) {
        this.intDialogID = intDialogID;
    }

    public int GetDialogType() {
        return intDialogID;
    }
}
