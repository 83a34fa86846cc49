/*
 * Exercises the game screen: loading a team game's points and countdown, the countdown ticking,
 * the game-over verdicts, and the scan round trip through the scanner screen to a point finish.
 * Opening the screen sends the point list request and then the countdown request, and openGame
 * waits for those two answers in that order before any assertion. The team game ID passed to
 * openGame picks which of the test server's games loads, so "21", "51" and "61" lead to different
 * server answers. Scans are faked by taking the intent the screen started for a result and feeding
 * back a result built from its extras with receiveResult.
 */
package com.selrivia.goalhuntingmalaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ActivityGameProcessTest extends AppTestBase {
    /**
     * Holds the activity opened by the last openGame call; row and scan read it, so openGame must
     * run first.
     */
    ActivityGameProcess game;

    void openGame(String teamGameID) throws Exception {
        // The screen reads the team game ID and the game name from these two extras, and the name
        // becomes its title.
        Intent intent = new Intent().putExtra("TeamGameID", teamGameID).putExtra("strGameName", "Heritage Hunt");
        game = Robolectric.buildActivity(ActivityGameProcess.class, intent).setup().get();
        awaitAnswer(ENUM_URL_API.API_TeamGamePointList);
        awaitAnswer(ENUM_URL_API.API_GetCountdown);
    }

    View row(int position) {
        return row(game.findViewById(R.id.rv_GP_GamePointList), position);
    }

    /** Opens the scanner from a row's icon and hands back what it read, as ActivityScanQR does. */
    void scan(int position, String read) {
        row(position).findViewById(R.id.img_GP_ScanQR).performClick();
        // Callers grant CAMERA first, because without it the click only requests the permission
        // and starts no scanner (see scanIconOpensScannerWithThePoint).
        Intent scan = shadowOf(game).getNextStartedActivityForResult().intent;
        // The point ID and expected code are copied from the outgoing intent so the result carries
        // them back. strQRCode holds what the scanner read; a mismatch with the expected code
        // gives GP0004.
        Intent result = new Intent().putExtra("TeamGamePointID", scan.getStringExtra("TeamGamePointID"))
                .putExtra("strGamePointQRCode", scan.getStringExtra("strGamePointQRCode")).putExtra("strQRCode", read);
        // Delivers the result to the screen as if the scanner had finished with RESULT_OK.
        shadowOf(game).receiveResult(scan, Activity.RESULT_OK, result);
    }

    @Test
    public void showsPointsThenCountsDown() throws Exception {
        openGame("21");
        assertEquals("Heritage Hunt", text(game.getWindow().getDecorView(), R.id.txt_GP_GamePointName));
        // The title is checked on the decor view. Row 0 is the first point, and its name and clue
        // word come from the server data.
        assertEquals("Clock Tower", text(row(0), R.id.txt_GP_GamePointName));
        assertEquals("Tick", text(row(0), R.id.txt_GP_ClueWord));
        // Row 0 is an open point, with its status bar shown and its background opaque (alpha 255).
        // Row 1 is a point that is not open, with its status hidden and its background dimmed to
        // alpha 50.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_GP_ProcessStatus).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.ll_GP_ProcessStatus).getVisibility());
        assertEquals(50, row(1).findViewById(R.id.ll_GP_MainLayout).getBackground().getAlpha());
        assertEquals(255, row(0).findViewById(R.id.ll_GP_MainLayout).getBackground().getAlpha());
        // The dimmed row, scrolled off and bound again to an open point
        RecyclerView list = game.findViewById(R.id.rv_GP_GamePointList);
        ((Adapter_TeamGamePoint) list.getAdapter()).bindViewHolder((Adapter_TeamGamePoint.MyViewHolder) list.getChildViewHolder(row(1)), 0);
        // Binding position 0's data into row 1's holder shows that the adapter resets alpha and
        // status visibility on every bind. It does not keep the dimmed state of a recycled view.
        assertEquals(255, row(1).findViewById(R.id.ll_GP_MainLayout).getBackground().getAlpha());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.ll_GP_ProcessStatus).getVisibility());

        // 1800 s were left when the data was read; one tick has already passed
        TextView countdown = game.findViewById(R.id.txt_GL_Countdown);
        ProgressBar progress = game.findViewById(R.id.progressBar_GL);
        // The exact value depends on how much real time passed since the server answered, so only
        // a range is asserted.
        int left = game.intCountdown;
        assertTrue(left > 1740 && left < 1800);
        // The text is remaining seconds as hh:mm:ss. For example, left = 1799 gives 29 min 59 s,
        // and 1799 - 1740 = 59 gives "00:29:59". The range keeps the minutes at 29.
        assertEquals(String.format("00:29:%02d", left - 1740), countdown.getText().toString());
        // Progress counts time used, not time left. With 1799 left and a max of 3600, progress is
        // 3600 - 1799 = 1801.
        assertEquals(3600, progress.getMax());
        assertEquals(3600 - left, progress.getProgress());

        // One second of main-looper clock fires one tick: the text drops a second and progress
        // rises by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.format("00:29:%02d", left - 1741), countdown.getText().toString());
        assertEquals(3601 - left, progress.getProgress());
    }

    @Test
    public void gameOverShowsTheServersVerdictAndOkCloses() throws Exception {
        openGame("51");
        // For these games the test waits for the game-over answer right after opening, with no
        // clock advance. The server's reply picks the message: GP0002 for "51" and GP0001 for
        // "61".
        awaitAnswer(ENUM_URL_API.API_GameOver);
        assertEquals(string(R.string.msg_GP0002), dialogMessage());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());

        // A second activity is built for the next game, and game now points to it.
        openGame("61");
        awaitAnswer(ENUM_URL_API.API_GameOver);
        assertEquals(string(R.string.msg_GP0001), dialogMessage());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameOverRefusedShowsNothing() throws Exception {
        openGame("21");
        // After 1800 s of clock the countdown reaches zero and the game-over request is answered.
        // For "21" the server refuses, so no dialog shows and the clock stays at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1800));
        awaitAnswer(ENUM_URL_API.API_GameOver);
        assertNull(dialogMessage());
        assertEquals("00:00:00", text(game.getWindow().getDecorView(), R.id.txt_GL_Countdown));
    }

    @Test
    public void scanIconOpensScannerWithThePoint() throws Exception {
        openGame("21");
        row(0).findViewById(R.id.img_GP_ScanQR).performClick();
        // Without CAMERA the click only asks for it: the permission request is the one activity
        // started, and no scanner intent follows.
        assertEquals(Manifest.permission.CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(game).getNextStartedActivity().getAction());
        assertNull(shadowOf(game).getNextStartedActivity());

        grant(Manifest.permission.CAMERA);
        row(0).findViewById(R.id.img_GP_ScanQR).performClick();
        // Once the permission is granted, the same click starts the scanner for a result, carrying
        // the point's ID, name and expected code.
        Intent scan = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(ActivityScanQR.class.getName(), scan.getComponent().getClassName());
        assertEquals("211", scan.getStringExtra("TeamGamePointID"));
        assertEquals("Clock Tower", scan.getStringExtra("GamePointName"));
        assertEquals("QR-211", scan.getStringExtra("strGamePointQRCode"));

        // The scanner is built from that very intent, to check that it shows the point name it was
        // handed.
        ActivityScanQR scanner = Robolectric.buildActivity(ActivityScanQR.class, scan).setup().get();
        assertEquals("Clock Tower", text(scanner.getWindow().getDecorView(), R.id.txt_QR_GamePointName));
        assertEquals(View.GONE, scanner.findViewById(R.id.img_toolbar_phone).getVisibility());
        // Play services are the device's: here its check fails and shows its own dialog
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scannerStartsOnceCameraIsGranted() {
        Intent intent = new Intent().putExtra("TeamGamePointID", "211").putExtra("GamePointName", "Clock Tower").putExtra("strGamePointQRCode", "QR-211");
        ActivityScanQR scanner = Robolectric.buildActivity(ActivityScanQR.class, intent).setup().get();
        // The scanner asks for the camera itself on creation and shows no dialog before the
        // answer.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());

        grant(Manifest.permission.CAMERA);
        // Passes back the request code the scanner used, so its callback takes the granted path.
        scanner.onRequestPermissionsResult(shadowOf(scanner).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Scanning starts: here Play services' check fails and shows its dialog
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void matchingCodesFinishPointsUntilTheLast() throws Exception {
        grant(Manifest.permission.CAMERA);
        openGame("21");
        // The right code for point 0 sends a finish request, and GP0003 reports the point done. OK
        // then reloads the point list and the countdown, in that order.
        scan(0, "QR-211");
        awaitAnswer(ENUM_URL_API.API_GamePointFinish);
        assertEquals(string(R.string.msg_GP0003), dialogMessage());
        tap(DialogInterface.BUTTON_POSITIVE);
        awaitAnswer(ENUM_URL_API.API_TeamGamePointList);
        awaitAnswer(ENUM_URL_API.API_GetCountdown);
        // After the reload, row 0 is no longer an open point.
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_GP_ProcessStatus).getVisibility());

        // Finishing the last open point (row 2) yields GP0001, and OK closes the screen instead of
        // reloading.
        scan(2, "QR-213");
        awaitAnswer(ENUM_URL_API.API_GamePointFinish);
        assertEquals(string(R.string.msg_GP0001), dialogMessage());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void wrongOrSpentCodeShowsNoMatch() throws Exception {
        grant(Manifest.permission.CAMERA);
        openGame("21");
        // A code that differs from the point's is rejected on the phone: GP0004 shows without any
        // finish request being awaited.
        scan(0, "QR-999");
        assertEquals(string(R.string.msg_GP0004), dialogMessage());
        tap(DialogInterface.BUTTON_POSITIVE);

        // Another phone of the team found the point first: the server refuses it
        server.game("21").getJSONArray("points").getJSONObject(0).put("bGamePointStatus", "0");
        scan(0, "QR-211");
        awaitAnswer(ENUM_URL_API.API_GamePointFinish);
        assertEquals(string(R.string.msg_GP0004), dialogMessage());
    }

    @Test
    public void phoneIconAsksToCallAndBackCloses() throws Exception {
        grant(Manifest.permission.CALL_PHONE);
        openGame("21");
        // With CALL_PHONE already granted, the phone icon goes straight to the call confirmation
        // dialog.
        game.findViewById(R.id.img_toolbar_phone).performClick();
        assertEquals(string(R.string.msg_call_phone), dialogMessage());
        game.findViewById(R.id.img_toolbar_back).performClick();
        assertTrue(game.isFinishing());
    }
}
