package com.selrivia.goalhuntingmalaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActivityLoginTest extends AppTestBase {
    ActivityLogin login;

    @Before
    public void openLogin() throws Exception {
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

        assertEquals("TRUE", setting(ENUM_PREFS_TYPE.LOGIN, ENUM_PREFS_FIELD_NAME.LOGIN_LOGIN));
        assertEquals("1", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_ID));
        assertEquals("Team Alpha", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_NAME));
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsItsReasonAndStays() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        String[][] cases = {{"alpha", "wrong", "msg_LO0001"}, {"charlie", "charlie-pass", "msg_LO0002"}, {"delta", "delta-pass", "msg_LO0003"}};
        for (String[] c : cases) {
            tapLogin(c[0], c[1]);
            awaitAnswer(ENUM_URL_API.API_Login);
            int message = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
            assertEquals(c[2], string(message), dialogMessage());
        }
        assertNull(setting(ENUM_PREFS_TYPE.LOGIN, ENUM_PREFS_FIELD_NAME.LOGIN_LOGIN));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionTheTapOnlyAsksForIt() {
        tapLogin("alpha", "alpha-pass");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(dialogMessage());
    }

    @Test
    public void withoutNetworkTheTapShowsNoInternet() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapLogin("alpha", "alpha-pass");
        assertEquals(string(R.string.msg_SA0002), dialogMessage());
    }
}
