package com.selrivia.goalhuntingmalaysia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import stubs.GameApiServer;

/**
 * Runs each test against the game-server stand-in, started once on a free loopback port before any
 * screen opens, with its data read again for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static GameApiServer server;
    private final Map<ENUM_URL_API, Integer> answered = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = GameApiServer.start(0);
            System.setProperty("goal.web.url", server.url());
        }
        server.reload();
    }

    /** Idles the main looper until the screen has handled the next answer to that call. */
    void awaitAnswer(ENUM_URL_API api) throws InterruptedException {
        int want = answered.merge(api, 1, Integer::sum);
        for (int i = 0; i < 1000 && answers(api) < want; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("answers to " + api, want, answers(api));
    }

    private static long answers(ENUM_URL_API api) {
        return ShadowLog.getLogsForTag("Class-API-").stream().filter(log -> log.msg.equals("Return > " + api)).count();
    }

    /** Saves what a successful login leaves behind. */
    static void logIn(String teamID, String teamName) {
        Function_Preferences preferences = new Function_Preferences();
        preferences.func_SetPreferencesValue(RuntimeEnvironment.getApplication(), ENUM_PREFS_TYPE.LOGIN, ENUM_PREFS_FIELD_NAME.LOGIN_LOGIN, "TRUE");
        preferences.func_SetPreferencesValue(RuntimeEnvironment.getApplication(), ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_ID, teamID);
        preferences.func_SetPreferencesValue(RuntimeEnvironment.getApplication(), ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_NAME, teamName);
    }

    /** Saves the locale as the splash leaves it, here English. */
    static void saveLocale(String language, String country) {
        Function_Preferences preferences = new Function_Preferences();
        preferences.func_SetPreferencesValue(RuntimeEnvironment.getApplication(), ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_CODE, language);
        preferences.func_SetPreferencesValue(RuntimeEnvironment.getApplication(), ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_COUNTRY, country);
    }

    static String setting(ENUM_PREFS_TYPE type, ENUM_PREFS_FIELD_NAME field) {
        return new Function_Preferences().func_GetPreferencesValue(RuntimeEnvironment.getApplication(), type, field);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The message of the dialog shown last, or null when none is showing. */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** One row of a list, laid out first: Robolectric lays out no window that it does not show. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog shown last, and lets its listener run. */
    static void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
