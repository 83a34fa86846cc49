/*
 * Builds and shows modal Android alert dialogs in three styles: a plain message with one OK
 * button, a confirmation whose OK button runs the caller's listener, and a two-button decision.
 * The two entry points only pick the dialog type and button labels, then hand everything to
 * showAlertDialog. That method fills in a missing title or message, makes the dialog
 * non-cancelable so a button press is the only way to close it, and adds buttons by type.
 */
package com.selrivia.goalhuntingmalaysia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

class Function_Message {
    /**
     * The caller's button names are used only for DIALOG_DECISION; the other two types always get
     * the localized OK label and ignore sButton, and DIALOG_MESSAGE also drops the listener.
     */
    void func_ShowDialogMessage(Context context, ENUM_DIALOG_TYPE dialogType, String Title, String Message, DialogInterface.OnClickListener listener,
                                String... sButton) {

        switch (dialogType) {
            case DIALOG_MESSAGE:
                showAlertDialog(dialogType, context, Title, Message, null, context.getResources().getString(R.string.key_ok));
                break;
            case DIALOG_CONFIRM:
                showAlertDialog(dialogType, context, Title, Message, listener, context.getResources().getString(R.string.key_ok));
                break;
            case DIALOG_DECISION:
                showAlertDialog(dialogType, context, Title, Message, listener, sButton);
                break;
            default:
                break;
        }
    }

    /**
     * For DIALOG_DECISION sButtonName needs at least two entries, or indexing at 57 throws.
     */
    private static void showAlertDialog(ENUM_DIALOG_TYPE dialogType, Context context, String Title, String Message, DialogInterface.OnClickListener listener, String... sButtonName) {
        AlertDialog.Builder builder;
        DialogInterface.OnClickListener dialogInterfaceClickListener;

        if (Title == null) {
            Title = context.getResources().getString(R.string.app_name);
        }
        if (Message == null) {
            Message = "default message";
        }

        builder = new AlertDialog.Builder(context);
        builder.setTitle(Title).setMessage(Message).setCancelable(false);

        switch (dialogType) {
            case DIALOG_MESSAGE:
                dialogInterfaceClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                // Uses the last label; callers pass exactly one, so it is the OK text.
                builder.setNegativeButton(sButtonName[sButtonName.length - 1], dialogInterfaceClickListener).create().show();
                break;
            case DIALOG_CONFIRM:
                builder.setPositiveButton(sButtonName[0], listener);
                builder.create().show();
                break;
            case DIALOG_DECISION:
                // Both buttons share one listener, which can tell them apart by the which argument
                // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
                builder.setPositiveButton(sButtonName[0], listener);
                builder.setNegativeButton(sButtonName[1], listener);
                builder.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Same as a DIALOG_MESSAGE call: one OK button that only dismisses.
     */
    void func_ShowAPIErrorMessage(Context context, String Title, String Message) {
        showAlertDialog(ENUM_DIALOG_TYPE.DIALOG_MESSAGE, context, Title, Message, null, context.getResources().getString(R.string.key_ok));
    }

}
