/*
 * Tests the main screen, which lists a team's games, starts or continues one, tracks position
 * while a game runs, and offers a drawer with About, language and logout. openMain stores a login
 * for the given team, builds the screen and waits for the game list answer, so each test starts
 * with rows bound. The team ID picks the server's data: team 1 has a pending game and a finished
 * one, team 2 a running game and a pending one, and team 4 none. Tracking is driven by the
 * main-looper clock and the shadow location manager, and is checked through log lines and the
 * tracks the fake server stored.
 */
package com.selrivia.goalhuntingmalaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ActivityMainTest extends AppTestBase {
    /**
     * The activity built by the last openMain call; row reads it.
     */
    ActivityMain main;

    void openMain(String teamID, String teamName) throws Exception {
        logIn(teamID, teamName);
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        awaitAnswer(ENUM_URL_API.API_TeamGameList);
    }

    View row(int position) {
        return row(main.findViewById(R.id.rv_MA_TeamGameName), position);
    }

    /** Lets animations run: Robolectric only moves them on when the window is drawn. */
    void settle() {
        // Runs 40 rounds of 17 ms, about 680 ms of clock. Each round draws the window into a small
        // bitmap so the drawer animation advances frame by frame.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void gameListShowsEachGameWithItsStatusAndButton() throws Exception {
        openMain("1", "Team Alpha");
        assertEquals("Heritage Hunt", text(row(0), R.id.txt_GL_TeamGameName));
        assertEquals(string(R.string.key_game_pending), text(row(0), R.id.txt_GL_Status));
        assertEquals(string(R.string.key_game_start), text(row(0), R.id.btn_GL_Process));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.btn_GL_Process).getVisibility());
        assertEquals(string(R.string.key_game_finished), text(row(1), R.id.txt_GL_Status));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.btn_GL_Process).getVisibility());
        // Once the list arrives, the loading view is gone and the empty-list view stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.include_loading).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.l_MA_empty_list).getVisibility());
        // With no running game in the list, no current game ID is set.
        assertEquals("", GlobalValue.getCurrentTeamGameID());
    }

    @Test
    public void runningGameBecomesCurrentAndHidesEveryStart() throws Exception {
        openMain("2", "Team Bravo");
        // A running game's row shows Continue, every other row hides its button, and the running
        // game's ID becomes current.
        assertEquals(string(R.string.key_game_processing), text(row(0), R.id.txt_GL_Status));
        assertEquals(string(R.string.key_game_continue), text(row(0), R.id.btn_GL_Process));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.btn_GL_Process).getVisibility());
        assertEquals(string(R.string.key_game_pending), text(row(1), R.id.txt_GL_Status));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.btn_GL_Process).getVisibility());
        assertEquals("21", GlobalValue.getCurrentTeamGameID());

        // A row whose button was hidden, scrolled off and bound again to the running game
        RecyclerView list = main.findViewById(R.id.rv_MA_TeamGameName);
        ((Adapter_TeamGame) list.getAdapter()).bindViewHolder((Adapter_TeamGame.MyViewHolder) list.getChildViewHolder(row(1)), 0);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.btn_GL_Process).getVisibility());
    }

    @Test
    public void teamWithoutGamesSeesEmptyList() throws Exception {
        openMain("4", "Team Delta");
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_MA_empty_list).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.include_loading).getVisibility());
    }

    @Test
    public void failedOrBadReplyShowsEmptyList() throws Exception {
        openMain("2", "Team Bravo");
        // HttpParse hands on "" for any failed request
        main.onTaskAPIComplete(ENUM_URL_API.API_TeamGameList, "");
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_MA_empty_list).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.include_loading).getVisibility());
    }

    @Test
    public void offlineListRequestOnlySaysNoInternet() {
        logIn("2", "Team Bravo");
        // The network is cleared before the screen is built, so the list request shows SA0002. No
        // answer comes, so the loading view stays up.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(string(R.string.msg_SA0002), dialogMessage());
        assertEquals(View.VISIBLE, main.findViewById(R.id.include_loading).getVisibility());
    }

    @Test
    public void startAsksThenOpensGameScreenOrShowsSorry() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        openMain("1", "Team Alpha");
        // Start first asks for confirmation with AT0001, and only OK sends the start request.
        row(0).findViewById(R.id.btn_GL_Process).performClick();
        assertEquals(string(R.string.msg_AT0001), dialogMessage());
        tap(DialogInterface.BUTTON_POSITIVE);
        awaitAnswer(ENUM_URL_API.API_StartNewGame);

        // A successful start opens the game screen with the team game ID and name as extras, and
        // makes that game current.
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGameProcess.class.getName(), game.getComponent().getClassName());
        assertEquals("11", game.getStringExtra("TeamGameID"));
        assertEquals("Heritage Hunt", game.getStringExtra("strGameName"));
        assertEquals("11", GlobalValue.getCurrentTeamGameID());

        // The game now runs, so the server refuses a second start
        row(0).findViewById(R.id.btn_GL_Process).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        awaitAnswer(ENUM_URL_API.API_StartNewGame);
        // The refusal shows AT0002 and opens nothing.
        assertEquals(string(R.string.msg_AT0002), dialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startWithoutPermissionOnlyAsksForIt() throws Exception {
        openMain("1", "Team Alpha");
        // Without fine location, Start only requests the permission, and no confirmation appears.
        row(0).findViewById(R.id.btn_GL_Process).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(dialogMessage());
    }

    @Test
    public void continueOpensTheRunningGame() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        openMain("2", "Team Bravo");
        // Continue needs no confirmation or start request. It opens the running game directly with
        // the same two extras.
        row(0).findViewById(R.id.btn_GL_Process).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGameProcess.class.getName(), game.getComponent().getClassName());
        assertEquals("21", game.getStringExtra("TeamGameID"));
        assertEquals("Heritage Hunt", game.getStringExtra("strGameName"));
    }

    /**
     * Sets the passive provider's last known location, which the screen's position timer picks up.
     */
    void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.PASSIVE_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location);
    }

    long logged(String message) {
        // Counts log lines under the timer's tag with exactly this message, showing which branch
        // the ticks took.
        return ShadowLog.getLogsForTag("APP-MA-updateTimerThread").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void runningGameTracksEachNewPosition() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        openMain("2", "Team Bravo");
        moveTo(3.1390, 101.6869);
        // After 5 s of clock a tick sees the new position and posts a track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        awaitAnswer(ENUM_URL_API.API_AddTeamGameTrack);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds at the same position produce one "Same Location" log.
        assertEquals(1, logged("Same Location"));

        // A changed position is posted again, so game 21 ends with two tracks. They read back as
        // 3.139 and 101.687, with bGamePoint "0".
        moveTo(3.1400, 101.6870);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitAnswer(ENUM_URL_API.API_AddTeamGameTrack);
        JSONArray tracks = server.game("21").getJSONArray("tracks");
        assertEquals(2, tracks.length());
        assertEquals("3.139", tracks.getJSONObject(0).getString("intLatitude"));
        assertEquals("101.687", tracks.getJSONObject(1).getString("intLongitude"));
        assertEquals("0", tracks.getJSONObject(1).getString("bGamePoint"));
    }

    @Test
    public void noRunningGamePostsNoTrack() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        openMain("1", "Team Alpha");
        moveTo(3.1390, 101.6869);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With no running game the tick logs "No Same Location". The real 300 ms wait and the idle
        // leave room for a track to appear if one had been sent, and game 11 still has no tracks
        // key.
        assertEquals(1, logged("No Same Location"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.game("11").has("tracks"));
    }

    @Test
    public void hamburgerTogglesDrawerWithTeamName() throws Exception {
        openMain("2", "Team Bravo");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nvView);
        // The drawer header shows the team name stored at login.
        assertEquals("Team Bravo", text(navigation.getHeaderView(0), R.id.nav_header_name));

        // Each tap toggles the drawer. settle runs the animation so isDrawerOpen reports the end
        // state.
        main.findViewById(R.id.img_toolbar_hamburger).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.img_toolbar_hamburger).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerOpensAboutAndChangesLanguage() throws Exception {
        saveLocale("en", "");
        openMain("2", "Team Bravo");
        NavigationView navigation = main.findViewById(R.id.nvView);
        // performIdentifierAction runs the menu item as if it were tapped. About opens the About
        // screen. Language opens the picker, and item 2 saves "zh-chs" as the code sent to the
        // server and restarts the main screen.
        navigation.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(ActivityAbout.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.nav_language, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("zh-chs", setting(ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LANGUAGE_CODE_SEND));
        assertEquals(ActivityMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void phoneIconAsksToCallSupport() throws Exception {
        grant(Manifest.permission.CALL_PHONE);
        openMain("2", "Team Bravo");
        main.findViewById(R.id.img_toolbar_phone).performClick();
        assertEquals(string(R.string.msg_call_phone), dialogMessage());
    }

    @Test
    public void logoutClearsLoginAndOpensLogin() throws Exception {
        openMain("2", "Team Bravo");
        ((NavigationView) main.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout waits for the server answer. The login flag is then removed and the login screen
        // opened.
        awaitAnswer(ENUM_URL_API.API_Logout);
        assertNull(setting(ENUM_PREFS_TYPE.LOGIN, ENUM_PREFS_FIELD_NAME.LOGIN_LOGIN));
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        openMain("2", "Team Bravo");
        // The first back press only shows the toast. After 2.1 s the window has passed, so the
        // next press just arms it again, and a press right after that closes the screen.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pullStopsTheSpinner() throws Exception {
        openMain("2", "Team Bravo");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);
        // On this screen a refresh only stops the spinner.
        main.onRefresh();
        assertFalse(swipe.isRefreshing());
    }
}
