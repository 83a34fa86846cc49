/*
 * Lists the signed-in team's games, tracks the device position while a game is running, and hosts
 * a drawer with about, language and logout entries. onCreate clears the running game ID, fills the
 * version label, starts the location loop and wires the toolbar, drawer and views; every onResume
 * then rebuilds the adapter and requests the game list again. Server replies come back through
 * onTaskAPIComplete, which routes each endpoint to its handler. The running game ID in GlobalValue
 * links the two halves: the list handler or a started game sets it, and updateTimerThread posts
 * position changes only while it is non-empty.
 */
package com.selrivia.goalhuntingmalaysia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends AppCompatActivity implements TaskAPIMethod, TaskMethod, SwipeRefreshLayout.OnRefreshListener {
    //----------------------------------------
    // Declaration
    //----------------------------------------
    String strLogCode   = "APP-MA-";

    Function_Preferences function_preferences   = new Function_Preferences();
    Function_GetInfo function_getInfo           = new Function_GetInfo();
    Function_Message function_message           = new Function_Message();
    Function_MISC function_misc                 = new Function_MISC();

    /**
     * Replaced by a new adapter on every onResume, but each new adapter is built over the same
     * list_TeamGame instance.
     */
    private Adapter_TeamGame mAdapter;
    /**
     * Shared with the adapter: func_CreateGameList appends rows here and then calls
     * notifyDataSetChanged, so the adapter reads this list rather than a copy made at construction
     * time.
     */
    private final List<Param_TeamGame> list_TeamGame = new ArrayList<>();

    ImageView hamMenu;
    TextView l_MA_empty_list;
    LinearLayout include_loading;
    RecyclerView rv_GL_TeamGameName;

    SwipeRefreshLayout swipeLayout;

    //===== Location =====
    LocationManager mLocationManager = null;
    /**
     * Written by three sources (the passive last-known fix, the fused single-update callback and
     * the fused last-location listener) and read by updateTimerThread; whichever source wrote last
     * wins.
     */
    Location currentLocation;
    /**
     * The last position that was posted, kept as strings; both start as null, so the first
     * non-null fix always counts as a change.
     */
    String strLatitude_temp, strLongitude_temp;
    FusedLocationProviderClient fusedLocationProviderClient;

    //----------------------------------------
    // Drawer
    //----------------------------------------
    private DrawerLayout mDrawer;
    NavigationView nvDrawer;

    //----------------------------------------
    // Variable
    //----------------------------------------
    boolean dDoubleBackToExitPressedOnce = false;
    /**
     * Used only to clear the double-back flag after its delay; onDestroy removes mRunnable from
     * it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Runs updateTimerThread, which posts itself back to this handler; removing updateTimerThread
     * from it stops the loop.
     */
    private final Handler locationHandler = new Handler();
    private final Runnable mRunnable = () -> dDoubleBackToExitPressedOnce = false;

    /**
     * Tracking loop: the first run comes 5 seconds after func_InitializeLocationManager, then each
     * run schedules the next 10 seconds after it finishes.
     */
    private final Runnable updateTimerThread = new Runnable() {
        public void run() {
            // The fused request started here answers asynchronously, so the fix read below usually
            // comes from an earlier request or from the passive last-known location.
            func_GetCurrentLocation();

            if(currentLocation != null) {
                String strLatitude = String.valueOf(currentLocation.getLatitude());
                String strLongitude = String.valueOf(currentLocation.getLongitude());

                SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                String strTime = formatTime.format(new Date());

                Log.i(strLogCode + "updateTimerThread", "Time         > " + strTime);
                Log.i(strLogCode + "updateTimerThread", "strLatitude  > " +strLatitude);
                Log.i(strLogCode + "updateTimerThread", "strLongitude > " +strLongitude);

                // Only an exact string match of both coordinates counts as the same place; for
                // example 3.139 and 101.6869 seen twice in a row sends nothing, while a change in
                // either value sends a post.
                if((strLatitude.equals(strLatitude_temp)) & (strLongitude.equals(strLongitude_temp))) {
                    Log.i(strLogCode + "updateTimerThread", "Same Location");
                }
                else {
                    // The remembered position is updated before the post and whatever its outcome,
                    // so the same position is never sent twice in a row.
                    strLatitude_temp = strLatitude;
                    strLongitude_temp = strLongitude;

                    Log.i(strLogCode + "updateTimerThread", "No Same Location");

                    // Positions are posted only while a game is running; the ID is cleared in
                    // onCreate and set by func_CreateGameList or func_API_Return_StartNewGame.
                    if (!(GlobalValue.getCurrentTeamGameID().equals(""))) {
                        Class_API.FUNC_CallAPIClass callAPIClass;
                        callAPIClass = new Class_API.FUNC_CallAPIClass(ActivityMain.this, ENUM_URL_API.API_AddTeamGameTrack);
                        // Sends the access code, the running game ID and the coordinates as
                        // strings; the reply is routed to onTaskAPIComplete, which has no case for
                        // this endpoint.
                        callAPIClass.DoProcess(
                                getApplicationContext().getResources().getString(R.string.AccessCode),
                                GlobalValue.getCurrentTeamGameID(),
                                strLatitude,
                                strLongitude,
                                "0",
                                "0"
                        );
                    }
                }
            }
            else {
                Log.i(strLogCode + "updateTimerThread", "Location Null");
            }

            // Rescheduling at the end keeps exactly one pending run while the loop is alive.
            locationHandler.postDelayed(this, 10000); //  10 secs
        }
    };

    /**
     * Receives the single high-accuracy update requested in func_GetCurrentLocation and keeps the
     * newest fix of the batch.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            currentLocation = locationResult.getLastLocation();
        }
    };
    //----------------------------------------
    // On Create
    //----------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Start with no running game so the tracking loop stays quiet until the list reply or a
        // started game supplies an ID.
        GlobalValue.setCurrentTeamGameID("");

        // Order matters: func_SetOnClickListener must look up the list, loading and empty views
        // before onResume uses them, and func_SetDrawer must set mDrawer before any drawer item is
        // selected.
        func_init();

        func_InitializeLocationManager();
        func_SetToolbar();
        func_SetDrawer();
        func_SetOnClickListener();

    }
    //----------------------------------------
    // On Back Pressed
    //----------------------------------------
    public void onBackPressed() {
        // A second press while the flag is still set leaves the activity normally.
        if (dDoubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.dDoubleBackToExitPressedOnce = true;

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The flag is cleared after 2000 ms, so only a second press inside that window exits.
        mHandler.postDelayed(mRunnable, 2000);
    }
    //----------------------------------------
    // On Destroy
    //----------------------------------------
    @Override
    protected void onDestroy() {
        Log.i(strLogCode + "onDestroy", "onDestroy");
        super.onDestroy();

        // Without removing updateTimerThread and the fused request, the self-rescheduling loop and
        // the location callback would keep the activity alive and keep posting location after it
        // is destroyed.
        try {
            if (locationHandler != null) {
                locationHandler.removeCallbacks(updateTimerThread);
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }

            if (fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            }
        }
        catch (Exception e) {
            Log.e(strLogCode + "onDestroy", e.toString());
        }
    }

    //----------------------------------------
    // On Refresh
    //----------------------------------------
    @Override
    public void onRefresh() {
        // Refreshing only logs; the game list is reloaded in onResume, not here.
        Log.i(strLogCode + "onRefresh", "onRefresh");

        try {
            Log.i(strLogCode + "onRefresh", "onRefresh");
        }
        catch (Exception e) {
            Log.e(strLogCode + "onRefresh", e.toString());
        }
        finally {
            // Runs in finally so the spinner is always turned off, even if the body throws.
            swipeLayout.setRefreshing(false);
        }
    }

    //----------------------------------------
    // On OnResume
    //----------------------------------------
    public void onResume() {
        Log.i(strLogCode + "onResume", "onResume");

        super.onResume();

        // The list stays hidden until func_CreateGameList shows it after the reply arrives.
        rv_GL_TeamGameName.setVisibility(View.GONE);

        // The game list is fetched from the server again on every resume, including the first one
        // after onCreate.
        func_PrepareGameListData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are handed to Class_Permission as they arrive; this activity does not
        // act on them itself.
        Class_Permission classPermission = new Class_Permission(ActivityMain.this);
        classPermission.onRequestPermissionsResultClass(requestCode, permissions, grantResults);

    }

    //----------------------------------------
    // Initialization
    //----------------------------------------
    void func_init() {
        TextView txtMain_Version = findViewById(R.id.txt_Main_Version);

        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            String strVersion = getResources().getString(R.string.key_version_short);
            // Version label is the prefix string, then versionName and versionCode joined by a
            // dot; versionName "1.2" with versionCode 5 gives the prefix followed by " 1.2.5".
            strVersion = strVersion + " " + info.versionName + "." + info.versionCode;
            txtMain_Version.setText(strVersion);
        }
        catch (PackageManager.NameNotFoundException e) {
            // Fallback label when the package info cannot be read.
            txtMain_Version.setText(getResources().getString(R.string.key_version_short) + " 0.0.0");
            Log.i(strLogCode, "Version >> " + e.toString());
        }
    }

    //----------------------------------------
    // Drawer
    //----------------------------------------
    void func_SetDrawer() {

        try {
            mDrawer = findViewById(R.id.drawer_layout);


            nvDrawer = findViewById(R.id.nvView);
            // Setup drawer view
            func_SetupDrawerContent(nvDrawer);
        }
        catch (Exception e) {
            Log.e(strLogCode + "func_SetDrawer", e.toString());
        }
    }

    private void func_SetupDrawerContent(NavigationView navigationView) {
        View headerForm;

        try {
            headerForm = navigationView.getHeaderView(0);

            TextView txtTeamName = headerForm.findViewById(R.id.nav_header_name);
            // The drawer header shows the team name from the SETTING preferences.
            txtTeamName.setText(function_preferences.func_GetPreferencesValue(ActivityMain.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_NAME));
            Menu menu = navigationView.getMenu();

            // Group dividers are enabled only on API 28 and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                menu.setGroupDividerEnabled(true);
                MenuCompat.setGroupDividerEnabled(menu, true);
                menu.setGroupDividerEnabled(true);
            }

            // Returning true tells NavigationView the selection was handled; selectDrawerItem then
            // unchecks the item again.
            navigationView.setNavigationItemSelectedListener(menuItem -> {
                selectDrawerItem(menuItem);
                return true;
            });
        }
        catch (Exception e) {
            Log.e(strLogCode + "func_SetupDrawerContent", e.toString());
        }
    }

    public void selectDrawerItem(MenuItem menuItem) {
        Function_Selection function_selection;

        try {
            // Items with no matching case still reach the code after the switch and close the
            // drawer.
            switch (menuItem.getItemId()) {
                //---------------- About --------------------
                case R.id.nav_about:
                    Intent intent = new Intent(ActivityMain.this, ActivityAbout.class);

                    ActivityOptions optAnimation = ActivityOptions.makeSceneTransitionAnimation(ActivityMain.this);
                    startActivity(intent, optAnimation.toBundle());
                    break;

                case R.id.nav_language:
                    // The stored locale code and country are passed to the picker; once the
                    // language is changed, onTaskComplete receives TASK_UPDATE_LANGUAGE.
                    String strLanguageCode = function_preferences.func_GetPreferencesValue(ActivityMain.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_CODE);
                    String strLanguageCountry = function_preferences.func_GetPreferencesValue(ActivityMain.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_LOCALE_COUNTRY);

                    function_selection = new Function_Selection(ActivityMain.this);
                    function_selection.func_SelectLanguage(strLanguageCode, strLanguageCountry);
                    break;

                case R.id.nav_logout:
                    // Logout is asynchronous; clearing the login data and returning to the login
                    // screen happen in func_API_Return_Logout when the reply arrives.
                    func_Logout();
                    break;
            }

            // The item is unchecked so none stays highlighted, the title takes the item's text,
            // and all drawers close, whichever item was picked.
            menuItem.setChecked(false);
            setTitle(menuItem.getTitle());
            mDrawer.closeDrawers();
        }
        catch (Exception e) {
            Log.e(strLogCode + "selectDrawerItem", e.toString());
        }
    }

    //----------------------------------------
    // Set all require element and click event
    //----------------------------------------
    void func_SetOnClickListener() {
        //--------------------
        // Include
        //--------------------
        include_loading = findViewById(R.id.include_loading);

        rv_GL_TeamGameName = findViewById(R.id.rv_MA_TeamGameName);
        swipeLayout = findViewById(R.id.swipe_layout);
        // Pulling down calls onRefresh on this activity.
        swipeLayout.setOnRefreshListener(this);

        l_MA_empty_list = findViewById(R.id.l_MA_empty_list);
        l_MA_empty_list.setVisibility(View.GONE);

        hamMenu = findViewById(R.id.img_toolbar_hamburger);
        hamMenu.setOnClickListener(view -> {
            // The drawer is looked up again on each tap, then toggled open or closed from the
            // start edge.
            mDrawer = findViewById(R.id.drawer_layout);

            if (!mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.openDrawer(GravityCompat.START);
            }
            else {
                mDrawer.closeDrawer(GravityCompat.START);
            }
        });

        //------------------------------
        // Call Phone
        //------------------------------
        ImageView imgCallPhone = findViewById(R.id.img_toolbar_phone);
        // The support number is read from preferences at tap time, so a changed setting applies
        // without restarting the activity.
        imgCallPhone.setOnClickListener(view -> function_misc.func_PhoneCall(ActivityMain.this, function_preferences.func_GetPreferencesValue(ActivityMain.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_SUPPORT_PHONE)));
    }

    //----------------------------------------
    //
    // Toolbar
    //
    //----------------------------------------
    void func_SetToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);
            // The title is blanked; requireNonNull throws if no action bar was set, and the catch
            // below logs it.
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        catch (Exception e) {
            Log.e(strLogCode + "func_SetToolbar", e.toString());
        }
    }

    //----------------------------------------
    // Location
    //----------------------------------------
    void func_InitializeLocationManager() {
        Log.i(strLogCode + "InitializeLocationMana", "InitializeLocationManager");

        // Any pending run is removed first, so calling this twice does not start a second loop.
        locationHandler.removeCallbacks(updateTimerThread);
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        // The first location tick runs 5 seconds after this call.
        locationHandler.postDelayed(updateTimerThread, 5000); //  5 sec
    }

    //----------------------------------------
    //
    // API
    //
    //----------------------------------------
    //-------------------
    // API Logout
    //-------------------
    void func_Logout() {
        Class_API.FUNC_CallAPIClass callAPIClass;

        try {
            callAPIClass = new Class_API.FUNC_CallAPIClass(ActivityMain.this, ENUM_URL_API.API_Logout);
            // Sends the access code and the stored team ID; the reply arrives as API_Logout in
            // onTaskAPIComplete.
            callAPIClass.DoProcess(
                    getApplicationContext().getResources().getString(R.string.AccessCode),
                    function_preferences.func_GetPreferencesValue(ActivityMain.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_ID)
            );
        }
        catch (Exception e) {
            Log.e(strLogCode + "func_logout", e.toString());
        }
    }

    @Override
    public void onTaskAPIError(ENUM_URL_API enumURLAPI, String jsonValue) {
    }

    @Override
    public void onTaskAPIComplete(ENUM_URL_API enumURLAPI, String jsonValue) {
        // Replies are routed by endpoint; any endpoint without a case here, including the position
        // posts from updateTimerThread, gets no handling.
        switch (enumURLAPI) {
            case API_TeamGameList:
                func_API_Return_TeamGameList(jsonValue);
                break;

            case API_StartNewGame:
                func_API_Return_StartNewGame(jsonValue);
                break;

            case API_Logout:
                func_API_Return_Logout(jsonValue);
                break;
        }
    }

    //-------------------
    // API Return
    //-------------------
    void func_API_Return_Logout(String jsonValue) {
        SharedPreferences.Editor editor;

        try {
            String strStatus = function_getInfo.func_GetJsonValue(jsonValue, ENUM_JSON_FIELD_NAME.ROOT_STATUS);

            switch (strStatus) {
                case "1":

                    break;

                case "0":

                    break;
            }

            // The LOGIN preferences are cleared whatever status the server returned, so the device
            // is logged out locally either way.
            SharedPreferences sharedPreferences = getSharedPreferences(ENUM_PREFS_TYPE.LOGIN.GetType(), Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();

            //----- Return to Login Screen -----
            Intent intent = new Intent(ActivityMain.this, ActivityLogin.class);
            // The login screen opens with CLEAR_TOP and NEW_TASK, and this activity then finishes,
            // so Back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
            finish();
        }
        catch (Exception e) {
            Log.e(strLogCode + "API_Return_Logout", e.toString());
        }
    }

    void func_API_Return_TeamGameList(String jsonValue) {
        String strData;

        // Only the data member of the reply is passed on; func_CreateGameList decides whether it
        // is empty or a list.
        strData = function_getInfo.func_GetJsonValue(jsonValue, ENUM_JSON_FIELD_NAME.ROOT_DATA);

        func_CreateGameList(strData);
    }

    void func_API_Return_StartNewGame(String jsonValue) {
        String strData, strStatus;
        String strGameName, strTeamGameID;
        JSONObject jsonObject;

        try {
            strData = function_getInfo.func_GetJsonValue(jsonValue, ENUM_JSON_FIELD_NAME.ROOT_DATA);
            strStatus = function_getInfo.func_GetJsonValue(jsonValue, ENUM_JSON_FIELD_NAME.ROOT_STATUS);
            // The data member must be a JSON object containing strGameName and TeamGameID; a
            // missing key throws JSONException, which is only logged, so no dialog appears.
            jsonObject = new JSONObject(strData);

            strGameName = jsonObject.getString("strGameName");
            strTeamGameID = jsonObject.getString("TeamGameID");

            // On status "1" the new game becomes the running game, which starts position posting,
            // and the game screen opens; any other status shows the sorry dialog.
            if (strStatus.equals("1")) {
                GlobalValue.setCurrentTeamGameID(strTeamGameID);

                Intent intent = new Intent(ActivityMain.this, ActivityGameProcess.class);
                // SINGLE_TOP reuses the game screen if it is already at the top of the stack
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("strGameName", strGameName);
                intent.putExtra("TeamGameID", strTeamGameID);

                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ActivityMain.this).toBundle());
            }
            else {
                //----- Show Sorry Message -----
                function_message.func_ShowDialogMessage(
                        ActivityMain.this,
                        ENUM_DIALOG_TYPE.DIALOG_MESSAGE,
                        getResources().getString(R.string.app_name),
                        getResources().getString(R.string.msg_AT0002),
                        null,
                        getResources().getString(R.string.key_ok)
                );
            }
        }catch (Exception e) {
            Log.e(strLogCode + "API_Return_StartNewGame", e.toString());
        }
    }

    //----------------------------------------
    // Game List
    //----------------------------------------
    private void func_PrepareGameListData() {
        try {
            // The loading view is shown until the reply arrives; it is also passed to the adapter,
            // and this class hides it itself only on the empty or error paths.
            include_loading.setVisibility(View.VISIBLE);
            rv_GL_TeamGameName.setVisibility(View.GONE);

            // A new adapter is made over the shared list, and func_clearData is called on it
            // before the request goes out.
            mAdapter = new Adapter_TeamGame(ActivityMain.this, list_TeamGame, include_loading);
            mAdapter.func_clearData();

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

            // The list is made non-interactive as a view; row taps are left to the adapter.
            rv_GL_TeamGameName.setEnabled(false);
            rv_GL_TeamGameName.setClickable(false);
            rv_GL_TeamGameName.setFocusable(false);

            rv_GL_TeamGameName.setLayoutManager(mLayoutManager);
            // Without an item animator, rows appear without change animations when
            // notifyDataSetChanged runs.
            rv_GL_TeamGameName.setItemAnimator(null);
            rv_GL_TeamGameName.setAdapter(mAdapter);

            //-------------------
            // API Team Game List
            //-------------------
            Class_API.FUNC_CallAPIClass callAPIClass;
            callAPIClass = new Class_API.FUNC_CallAPIClass(ActivityMain.this, ENUM_URL_API.API_TeamGameList);
            callAPIClass.DoProcess(
                    getApplicationContext().getResources().getString(R.string.AccessCode),
                    function_preferences.func_GetPreferencesValue(ActivityMain.this, ENUM_PREFS_TYPE.SETTING, ENUM_PREFS_FIELD_NAME.SETTING_TEAM_ID)
            );
        }
        catch (Exception e) {
            // If setup or the request throws, the loading view is hidden so the screen does not
            // spin forever.
            include_loading.setVisibility(View.GONE);
            Log.e(strLogCode + "prepareJobData", e.toString());
        }
    }

    /**
     * Turns the data member of the list reply into rows. The literal "{}" means no games and shows
     * the empty label; anything else must parse as a JSON array, otherwise the empty label is
     * shown too.
     */
    private void func_CreateGameList(String jsonList) {
        String strGameStatus;
        JSONObject jsonObject;
        Param_TeamGame param_TeamGame;
        boolean bHideAllRowButton;

        JSONArray jsonArray;

        try {
            if (!(jsonList.equals(("{}")))) {
                Log.i(strLogCode + "func_CreateList", "JSON : " + jsonList);
                l_MA_empty_list.setVisibility(View.GONE);

                // A value that is neither "{}" nor an array, for example a plain object, throws
                // here and ends in the catch below.
                jsonArray = new JSONArray(jsonList);

                // Hide the row buttons when any game is already running
                bHideAllRowButton = false;
                // The first pass must finish before any row is built. If any game has bGameStatus
                // "1", every pending row gets its Start button hidden; the running one keeps
                // Continue.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    strGameStatus = jsonObject.getString("bGameStatus");

                    if (strGameStatus.equals("1")) {
                        bHideAllRowButton = true;
                    }
                }

                // Second pass builds one row per entry, each carrying the hide flag from the first
                // pass.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    param_TeamGame = new Param_TeamGame();
                    param_TeamGame.setGameID(jsonObject.getString("GameID"));
                    param_TeamGame.setTeamGameID(jsonObject.getString("TeamGameID"));
                    param_TeamGame.setStrGameName(jsonObject.getString("strGameName"));
                    param_TeamGame.setbGameStatus(jsonObject.getString("bGameStatus"));
                    param_TeamGame.setActive(jsonObject.getString("Active"));

                    param_TeamGame.setbHideButton(bHideAllRowButton);

                    list_TeamGame.add(param_TeamGame);
                    Log.i(strLogCode + "func_CreateList", "ID : " + param_TeamGame.getGameID());

                    // The running game becomes the tracked game; if several entries have status
                    // "1", the last one in the array wins.
                    if (jsonObject.getString("bGameStatus").equals("1")) {
                        GlobalValue.setCurrentTeamGameID(jsonObject.getString("TeamGameID"));
                    }
                }

                // Notified once, after all rows are added.
                mAdapter.notifyDataSetChanged();
                rv_GL_TeamGameName.setVisibility(View.VISIBLE);
            }
            else {
                include_loading.setVisibility(View.GONE);
                l_MA_empty_list.setVisibility(View.VISIBLE);
            }
        }
        catch (JSONException e) {
            include_loading.setVisibility(View.GONE);
            l_MA_empty_list.setVisibility(View.VISIBLE);
            Log.e(strLogCode + "func_CreateList", e.toString());
        }
    }

    //----------------------------------------
    // GPS
    //----------------------------------------
    @SuppressLint({"MissingPermission"})
    private void func_GetCurrentLocation() {
        // With neither fine nor coarse permission granted nothing is requested, and
        // currentLocation keeps its previous value, possibly null.
        if ((ActivityCompat.checkSelfPermission(ActivityMain.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(ActivityMain.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ) {

        }
        else {
            try {
                mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

                if (mLocationManager != null) {
                    // The passive provider returns the last fix cached from any provider without
                    // starting one, and may return null.
                    currentLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                    // Asks for one high-accuracy fix as soon as possible; the answer reaches
                    // mLocationCallback later.
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(0);
                    locationRequest.setFastestInterval(0);
                    locationRequest.setNumUpdates(1);

                    // A client is fetched on each tick and stored, so onDestroy can remove the
                    // shared callback through the latest one.
                    fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(ActivityMain.this);
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
                    // The fused last location, when not null, overwrites whatever the passive
                    // provider gave.
                    fusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                        if (location != null) {
                            currentLocation = location;
                        }
                        else {
                            Log.i(strLogCode, "NULL");
                        }
                    });
                }
            }
            catch (Exception e) {
                Log.e(strLogCode, e.toString());
            }
        }
    }

    //----------------------------------------
    // Complete
    //----------------------------------------
    @Override
    public void onTaskComplete(ENUM_TASK_COMPLETE_TYPE enumTaskCompleteType, String... strings) {
        Intent intent;

        try {
            switch (enumTaskCompleteType) {
                // Changing the language relaunches this activity with its own intent and finishes
                // the current instance, so the screen is built again from scratch.
                case TASK_UPDATE_LANGUAGE:
                    intent = getIntent();
                    startActivity(intent);
                    finish();
                    break;
            }
        }
        catch (Exception e) {
            Log.e(strLogCode + "onTaskComplete", e.toString());
        }
    }
}
