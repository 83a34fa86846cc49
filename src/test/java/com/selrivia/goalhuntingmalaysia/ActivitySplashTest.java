/*
 * Tests the splash screen: it is the launcher activity, shows the app version, and after a delay
 * opens login, or main for a stored login. A logged-in start checks GPS and network first. gps
 * switches the GPS provider app-wide, and nextScreen advances the main looper by 3 s and returns
 * the activity the splash started. The exit test swaps in a SecurityManager that turns System.exit
 * into an exception, so the OK button's exit can be seen without ending the test run.
 */
package com.selrivia.goalhuntingmalaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.time.Duration;

public class ActivitySplashTest extends AppTestBase {

    static void gps(boolean on) {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The screen the splash opens once its delay is over. */
    static Intent nextScreen(ActivitySplash splash) {
        // Three seconds is past the delay: the launcher test finds nothing started at 2.8 s and
        // login started at 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherShowsVersionThenOpensLoginAfterDelay() {
        // The app's launch intent must resolve to the splash screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        assertEquals(string(R.string.key_version_short) + " 1.0.0.3", ((TextView) splash.findViewById(R.id.l_SP_Version)).getText().toString());

        // Running 2800 ms and then 200 ms more pins the delay between 2.8 s and 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ActivityLogin.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInOpensMain() {
        logIn("2", "Team Bravo");
        gps(true);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(ActivityMain.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void loggedInWithoutNetworkOrGpsSaysSoAndOkEndsTheApp() {
        logIn("2", "Team Bravo");
        // With a stored login and GPS off, the splash shows SA0003. With GPS on but no network, it
        // shows SA0002 and never moves on.
        gps(false);
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals(string(R.string.msg_SA0003), dialogMessage());

        gps(true);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(string(R.string.msg_SA0002), dialogMessage());
        assertNull(nextScreen(splash));

        SecurityManager before = System.getSecurityManager();
        // checkExit throws instead of letting the JVM stop. checkPermission is left empty so every
        // other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // The exit is reached only when the main looper runs after the click, and it surfaces
            // there as the SecurityException.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertThrows("exit 0", SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        } finally {
            // The previous manager is restored in finally, so later tests run without the override
            // even if the assertion fails.
            System.setSecurityManager(before);
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLocaleAppliesToTheScreensThatFollow() {
        // The Malay locale saved before the splash carries into the login screen it opens.
        saveLocale("ms", "MY");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, nextScreen(splash)).setup().get();
        assertEquals("Log Masuk", text(login.getWindow().getDecorView(), R.id.btn_LO_Login));
    }
}
