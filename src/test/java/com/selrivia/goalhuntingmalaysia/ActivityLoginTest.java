/*
 * Checks the login screen against the test server: the support phone it fetches on opening, login
 * success and refusals, the checks made before a login request, calling support, the language
 * picker and the link to About. Before each test the GPS provider is switched on, the screen is
 * built, and the test waits for the support-phone answer, so every test starts with that number
 * stored. A login tap sends its request only when fine location is granted and a network is
 * active. Otherwise it asks for the permission or shows the no-internet message. Stored settings
 * are read back by prefs type and field name.
 */
package com.selrivia.goalhuntingmalaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityLoginTest extends AppTestBase {
    ActivityLogin login;

    @Before
    public void openLogin() throws Exception {
        // The provider is switched on before the screen is built, so its state is in place from
        // the screen's first step.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        awaitAnswer(ENUM_URL_API.API_GetSupportPhone);
    }

    void tapLogin(String teamLoginID, String password) {
        ((TextView) login.findViewById(R.id.txt_LO_Team_ID)).setText(teamLoginID);
        ((TextView) login.findViewById(R.id.txt_LO_Password)).setText(password);
        login.findViewById(R.id.btn_LO_Login).performClick();
    }

    @Test
    public void openingStoresSupportPhone() {
        assertEquals("+60312345678", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_SUPPORT_PHONE));
    }

    @Test
    public void loginStoresTeamAndOpensMain() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        tapLogin("alpha", "alpha-pass");
        awaitAnswer(ENUM_URL_API.API_Login);

        // A successful login stores the flag "TRUE" and the team ID and name from the server
        // reply, then starts the main screen.
        assertEquals("TRUE", setting(ENUM_PREFS_TYPE.LOGIN, ENUM_PREFS_FIELD_NAME.LOGIN_LOGIN));
        assertEquals("1", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_ID));
        assertEquals("Team Alpha", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_NAME));
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsItsReasonAndStays() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each row holds a login ID, a password, and the name of the string resource the refusal
        // should show. The rows cover a wrong password and two teams the server turns away.
        String[][] cases = {{"alpha", "wrong", "msg_LO0001"}, {"charlie", "charlie-pass", "msg_LO0002"}, {"delta", "delta-pass", "msg_LO0003"}};
        for (String[] c : cases) {
            tapLogin(c[0], c[1]);
            awaitAnswer(ENUM_URL_API.API_Login);
            // The message is looked up by resource name so the table can hold names. The name also
            // serves as the assertion's failure text.
            int message = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
            assertEquals(c[2], string(message), dialogMessage());
        }
        // None of the three refusals writes the login flag or opens another screen.
        assertNull(setting(ENUM_PREFS_TYPE.LOGIN, ENUM_PREFS_FIELD_NAME.LOGIN_LOGIN));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionTheTapOnlyAsksForIt() {
        // No permission has been granted, so the tap only asks for fine location and shows no
        // dialog.
        tapLogin("alpha", "alpha-pass");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(dialogMessage());
    }

    @Test
    public void withoutNetworkTheTapShowsNoInternet() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Clearing the active network info makes the screen see no connection, so the tap shows
        // SA0002.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapLogin("alpha", "alpha-pass");
        assertEquals(string(R.string.msg_SA0002), dialogMessage());
    }

    @Test
    public void callSupportAsksThenDialsTheStoredNumber() {
        grant(Manifest.permission.CALL_PHONE);
        login.findViewById(R.id.btn_LO_CallSupport).performClick();
        assertEquals(string(R.string.msg_call_phone), dialogMessage());
        // Negative dismisses the confirmation without dialing. Positive dials the number stored
        // when the screen opened, as ACTION_CALL on a tel: URI.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.btn_LO_CallSupport).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+60312345678", call.getDataString());
    }

    @Test
    public void callWithoutPermissionAsksAndTellsTheAnswer() {
        login.findViewById(R.id.img_toolbar_phone).performClick();
        // Without CALL_PHONE the toolbar icon requests it. Each answer is fed back by hand, and
        // the screen reports granted or denied in a dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(string(R.string.key_successful_permission), dialogMessage());
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.key_access_denied), dialogMessage());
    }

    @Test
    public void languagePickSavesItAndReopensTheScreenInIt() {
        // Saving zh-TW first makes the picker open with item 3 checked, so the checked row follows
        // the saved locale.
        saveLocale("zh", "TW");
        login.findViewById(R.id.img_toolbar_language).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
        assertEquals("Select Language", text(dialog.getWindow().getDecorView(), R.id.l_LDT_Title));

        // Picking item 1 saves the Malay locale code, the country and the language code sent to
        // the server, then finishes and restarts the screen. The rebuilt screen shows its login
        // button in Malay.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("ms", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_CODE));
        assertEquals("MY", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_COUNTRY));
        assertEquals("ms-my", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LANGUAGE_CODE_SEND));
        assertTrue(login.isFinishing());
        ActivityLogin again = Robolectric.buildActivity(ActivityLogin.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("Log Masuk", text(again.getWindow().getDecorView(), R.id.btn_LO_Login));
    }

    @Test
    public void developmentByOpensAbout() {
        login.findViewById(R.id.l_LO_DevelopmentBy).performClick();
        assertEquals(ActivityAbout.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
