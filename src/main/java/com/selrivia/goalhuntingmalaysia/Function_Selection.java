/*
 * Shows a single-choice dialog for picking the app language, with the current language
 * preselected. A pick changes the locale through Function_Language, tells the hosting screen
 * through TaskMethod.onTaskComplete with the chosen language tag, and closes the dialog. The
 * context is used both as an Activity and as a TaskMethod, so it must be both.
 */
package com.selrivia.goalhuntingmalaysia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

class Function_Selection {
    private String strLogCode = "OCWO-";
    /**
     * Kept in a field so the click listener, built before the dialog exists, can dismiss it; it is
     * assigned at 194 before any click is possible.
     */
    private AlertDialog alertDialog;
    private final Context context;

    Function_Selection(Context context) {
        this.context = context;
    }


    void func_SelectLanguage(String sLanguage, String sCountry) {
        final TaskMethod callback;

        try {
            // If the context does not implement TaskMethod, or is not an Activity at 153, the cast
            // throws, the catch logs it, and no dialog appears; a null sLanguage ends the same
            // way.
            callback = (TaskMethod) context;

            String[] strLanguage = context.getResources().getStringArray(R.array.language);
            // Index 0 is the fallback; indices must match the order of R.array.language and the
            // switch below. Example: "zh" with "TW" preselects index 3.
            int iLangSelected = 0;

            if (sLanguage.equals("ms") && sCountry.equals("MY")) {
                iLangSelected = 1;
            }

            if (sLanguage.equals("zh") && sCountry.equals("CN")) {
                iLangSelected = 2;
            }

            if (sLanguage.equals("zh") && sCountry.equals("TW")) {
                iLangSelected = 3;
            }

            final Activity activity = (Activity) context;
            View viewDialogTitle = activity.getLayoutInflater().inflate(R.layout.layout_dialog_title, null);
            TextView txtDialogTitle = viewDialogTitle.findViewById(R.id.l_LDT_Title);

            txtDialogTitle.setText("Select Language");

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setCustomTitle(viewDialogTitle);

            alertDialogBuilder.setSingleChoiceItems(strLanguage, iLangSelected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Locale locale = new Locale("en", "");
                    String sLanguage = "en";

                    switch (i) {
                        case 1:
                            locale = new Locale("ms", "MY");
                            // The tag sent to Function_Language and the callback differs from the
                            // Locale's own form; picking index 2, for example, gives Locale zh_CN
                            // with tag "zh-chs".
                            sLanguage = "ms-my";
                            break;
                        case 2:
                            locale = new Locale("zh", "CN");
                            sLanguage = "zh-chs";
                            break;
                        case 3:
                            locale = new Locale("zh", "TW");
                            sLanguage = "zh-cht";
                            break;
                        default:
                            locale = new Locale("en", "");
                            sLanguage = "en";
                            break;
                    }

                    new Function_Language().func_ChangeLocaleLanguage(activity, locale, sLanguage);
                    callback.onTaskComplete(ENUM_TASK_COMPLETE_TYPE.TASK_UPDATE_LANGUAGE, sLanguage);
                    alertDialog.dismiss();
                }
            });

            alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } catch (Exception e) {
            Log.e(strLogCode + "func_SelectLanguage", e.toString());
        }
    }
}
