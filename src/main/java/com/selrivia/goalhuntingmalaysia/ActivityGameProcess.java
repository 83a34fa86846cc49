/*
 * Runs one team's game session and chains server calls in a fixed order. It reads the game ID and
 * name from the launch intent, loads the team's game points into a RecyclerView, then requests the
 * countdown. The countdown then ticks down once per second on a Handler, and when it passes zero
 * the game-over call is sent. A scanned QR result is compared with the point's expected code, and
 * a match is reported to the server. Every API reply comes back through onTaskAPIComplete tagged
 * with its ENUM_URL_API value. The countdown fields are shared by the reply handler and the
 * ticking Runnable.
 */
package com.selrivia.goalhuntingmalaysia;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGameProcess extends AppCompatActivity implements TaskAPIMethod {

    String strLogCode = "OCWO-GP-";

    LinearLayout include_loading;

    /**
     * Seconds left and the total game length in seconds, both set from the countdown reply;
     * Runnable_Countdown decrements intCountdown by one each 1000 ms tick.
     */
    int intCountdown;
    int intGameDuration;

    TextView txt_GL_Countdown;

    ProgressBar progressBar_GL;

    String TeamGameID;
    String strGameName;

    /**
     * Request code matched in onActivityResult; results that carry any other code are ignored
     * here.
     */
    static final int REQUEST_QR_CODE = 1;

    /**
     * Bound to the looper of the thread creating the activity, so Runnable_Countdown runs there
     * and can update the views directly.
     */
    private final Handler customHandler = new Handler(Looper.myLooper());

    Function_GetInfo function_getInfo = new Function_GetInfo();
    Function_Message function_message = new Function_Message();
    Function_MISC function_misc = new Function_MISC();
    Function_Preferences function_preferences = new Function_Preferences();

    /**
     * The same list is handed to the adapter; func_CreateGamePointList appends to it and then
     * notifies the adapter.
     */
    private final List<Param_TeamGamePoint> list_TeamGamePoint = new ArrayList<>();

    private Adapter_TeamGamePoint mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_process);

        Intent intent = getIntent();

        // requireNonNull throws at once if the activity was started without extras, before any
        // view is set up.
        Objects.requireNonNull(intent.getExtras());
        TeamGameID = intent.getExtras().getString("TeamGameID");

        Objects.requireNonNull(intent.getExtras());
        strGameName = intent.getExtras().getString("strGameName");

        // This must run before func_PrepareGamePointListData, because it assigns include_loading
        // and the countdown views that the loading step and later callbacks use.
        func_SetOnClickListener();

        func_PrepareGamePointListData();
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick, so the countdown cannot fire, or send the game-over call, after
        // the activity is destroyed.
        customHandler.removeCallbacks(Runnable_Countdown);
        super.onDestroy();
    }

    /* *********************************************************************
    #
    #   OnActivityResult
    #
    ********************************************************************* */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_QR_CODE) {
            try{
                // The point ID, its expected code and the scanned code all come from the result
                // intent; any exception in this block, such as a missing extra, is only logged.
                String TeamGamePointID = intent.getStringExtra("TeamGamePointID");
                String strGamePointQRCode = intent.getStringExtra("strGamePointQRCode");
                String strQRCode = intent.getStringExtra("strQRCode");

                // On a match, the finish call sends the access code, game ID and point ID. On a
                // mismatch, the same GP0004 message is shown that a finish reply with status "0"
                // shows.
                if(strQRCode.equals(strGamePointQRCode)){
                    new Class_API.FUNC_CallAPIClass(this, ENUM_URL_API.API_GamePointFinish)
                            .DoProcess(getApplicationContext().getResources().getString(R.string.AccessCode),
                                    TeamGameID,
                                    TeamGamePointID);
                }else{
                        function_message.func_ShowDialogMessage(this,
                                ENUM_DIALOG_TYPE.DIALOG_MESSAGE,
                                getResources().getString(R.string.app_name),
                                getResources().getString(R.string.msg_GP0004),
                                null,
                                getResources().getString(R.string.key_ok));
                }

            }catch (Exception ex){
                Log.e(strLogCode +"onActivityResult", ex.toString());
            }
        }
    }

    /* *********************************************************************
    #
    #   onRequestPermissionsResult
    #
    ********************************************************************* */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to a fresh Class_Permission helper for this activity.
        new Class_Permission(this).onRequestPermissionsResultClass(requestCode, permissions, grantResults);
    }

    /* *********************************************************************
    #
    #   Background Process Event
    #
    ********************************************************************* */
    @Override
    public void onTaskAPIComplete(ENUM_URL_API API_URL, String result) {
        // Each call in this class passes this activity as the callback, so its reply arrives here
        // with its enum; values not listed are ignored.
        switch(API_URL) {
            case API_TeamGamePointList:
                func_API_Return_TeamGamePointList(result);
                break;
            case API_GetCountdown:
                func_API_Return_GetCountdown(result);
                break;
            case API_GameOver:
                func_API_Return_GameOver(result);
                break;
            case API_GamePointFinish:
                func_API_Return_GamePointFinish(result);
                break;
        }
    }

    @Override
    public void onTaskAPIError(ENUM_URL_API API_URL, String error) {

    }

    /* *********************************************************************
    #
    #   SetOnClickListener
    #
    ********************************************************************* */
    void func_SetOnClickListener(){
        include_loading = findViewById(R.id.include_loading);

        txt_GL_Countdown = findViewById(R.id.txt_GL_Countdown);
        progressBar_GL = findViewById(R.id.progressBar_GL);

        TextView txt_GP_GamePointName = findViewById(R.id.txt_GP_GamePointName);
        txt_GP_GamePointName.setText(strGameName);

        ImageView img_toolbar_phone = findViewById(R.id.img_toolbar_phone);
        // The support number is read from preferences at tap time, not when the listener is set.
        img_toolbar_phone.setOnClickListener(v -> function_misc.func_PhoneCall(this,
                        function_preferences.func_GetPreferencesValue(this,
                                ENUM_PREFS_TYPE.SETTING,
                                ENUM_PREFS_FIELD_NAME.SETTING_SUPPORT_PHONE)));

        ImageView img_toolbar_back = findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(v -> onBackPressed());
    }

    /* *********************************************************************
    #
    #   Get Game Point List
    #
    ********************************************************************* */
    private void func_PrepareGamePointListData() {
        try{
            // The loading overlay is also handed to the adapter; this class itself hides it only
            // when the setup or the list parsing fails.
            include_loading.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = findViewById(R.id.rv_GP_GamePointList);

            // A new adapter is built on every call, so reloading after a finished point rebinds
            // the RecyclerView to a fresh adapter over the same list.
            mAdapter = new Adapter_TeamGamePoint(this, list_TeamGamePoint, include_loading);

            mAdapter.func_clearData();

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setEnabled(false);
            recyclerView.setClickable(false);
            recyclerView.setFocusable(false);
            recyclerView.setLayoutManager(mLayoutManager);
            // With no item animator, notifyDataSetChanged redraws the rows without change
            // animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(mAdapter);

            // Starts the chain: the list reply goes to func_CreateGamePointList, which then
            // requests the countdown.
            new Class_API.FUNC_CallAPIClass(this, ENUM_URL_API.API_TeamGamePointList)
                    .DoProcess(getApplicationContext().getResources().getString(R.string.AccessCode), TeamGameID);

        }catch (Exception ex){
            include_loading.setVisibility(View.GONE);
            Log.e(strLogCode+"prepareJobData", ex.toString());
        }
    }

    /* *********************************************************************
    #
    #   Return TeamGamePoint Procedure
    #
    ########################################################################*/
    void func_API_Return_TeamGamePointList (String result){
        try {
            // The reply's ROOT_DATA value is taken as a string and parsed as a JSON array in
            // func_CreateGamePointList.
            String strRootData = function_getInfo.func_GetJsonValue(result, ENUM_JSON_FIELD_NAME.ROOT_DATA);
            func_CreateGamePointList(strRootData);
        } catch (Exception ex) {
            Log.e(strLogCode+"API_Return_TeamGamePointList", ex.toString());
        }
    }

    /* *********************************************************************
    #
    #   Return Countdown Procedure
    #
    ########################################################################*/
    @SuppressLint("SetTextI18n")
    void func_API_Return_GetCountdown(String result){
        try {
            String strRootData = function_getInfo.func_GetJsonValue(result, ENUM_JSON_FIELD_NAME.ROOT_DATA);

            JSONObject jsonRootObject = new JSONObject(strRootData);

            // getInt throws JSONException if either field is missing, so nothing below runs and
            // the countdown is not started.
            intCountdown = jsonRootObject.getInt("intCountdown");
            intGameDuration = jsonRootObject.getInt("intGameDuration");

            txt_GL_Countdown.setText(Class_Format.FUNC_GameTime_HHMMSS(intCountdown));

            progressBar_GL.setMax(intGameDuration);
            // Progress shows elapsed time; for example, duration 3600 and countdown 3000 give
            // progress 600 of max 3600.
            progressBar_GL.setProgress(intGameDuration - intCountdown);

            // Drop any countdown still running from an earlier load
            customHandler.removeCallbacks(Runnable_Countdown);
            // The first tick runs as soon as the looper gets to it and decrements right away, so
            // text set to 3000 here becomes 2999 almost at once.
            customHandler.postDelayed(Runnable_Countdown, 0);

        } catch (Exception ex) {
            Log.e(strLogCode+"API_Return_GetCountdown", ex.toString());
        }
    }

    /* *********************************************************************
    #
    #   Return Game Over Procedure
    #
    ********************************************************************* */
    void func_API_Return_GameOver(String result){
        try {
            String strRootCode = function_getInfo.func_GetJsonValue(result, ENUM_JSON_FIELD_NAME.ROOT_STATUS);

            // Status "0" does nothing. "1" and "2" show different confirm messages whose OK button
            // closes the activity. Any other status is ignored.
            switch(strRootCode){
                case "0":
                    break;

                case "1":
                    function_message.func_ShowDialogMessage(this,
                            ENUM_DIALOG_TYPE.DIALOG_CONFIRM,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_GP0001),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }},
                            getResources().getString(R.string.key_ok));
                    break;

                case "2":
                    function_message.func_ShowDialogMessage(this,
                            ENUM_DIALOG_TYPE.DIALOG_CONFIRM,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_GP0002),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                            }},
                            getResources().getString(R.string.key_ok));
                    break;
            }

        } catch (Exception ex) {
            Log.e(strLogCode+"API_Return_GameOver", ex.toString());
        }
    }

    /* *********************************************************************
    #
    #   Return Game Point Finish Procedure
    #
    ********************************************************************* */
    void func_API_Return_GamePointFinish(String result) {
        try {
            String strRootCode = function_getInfo.func_GetJsonValue(result, ENUM_JSON_FIELD_NAME.ROOT_STATUS);

            // "0" shows the code-mismatch message. "1" shows GP0003, and OK reloads the list and
            // countdown. "3" shows GP0001 and closes the activity. Other statuses are ignored.
            switch(strRootCode){
                case "0":
                    function_message.func_ShowDialogMessage(this,
                            ENUM_DIALOG_TYPE.DIALOG_MESSAGE,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_GP0004),
                            null,
                            getResources().getString(R.string.key_ok));
                    break;

                case "1":
                    function_message.func_ShowDialogMessage(this,
                            ENUM_DIALOG_TYPE.DIALOG_CONFIRM,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_GP0003),
                            new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Reloading reruns the whole chain; the countdown reply removes the
                            // running tick before posting a new one, so the reload does not start
                            // a second ticker.
                            func_PrepareGamePointListData();
                        }},
                            getResources().getString(R.string.key_ok));
                    break;

                case "3":
                    function_message.func_ShowDialogMessage(this,
                            ENUM_DIALOG_TYPE.DIALOG_CONFIRM,
                            getResources().getString(R.string.app_name),
                            getResources().getString(R.string.msg_GP0001),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }},
                            getResources().getString(R.string.key_ok));
                    break;
            }

        } catch (Exception ex) {
            Log.e(strLogCode+"Return_GamePointFinish", ex.toString());
        }
    }

    /* *********************************************************************
    #
    #   Create Game Point List
    #
    ********************************************************************* */
    private void func_CreateGamePointList (String strRootData) {
        try {
            // Each element needs all six string fields; a missing one throws JSONException, which
            // skips the adapter notify and the countdown request and hides the loading overlay.
            JSONArray jsonRootArray= new JSONArray(strRootData);

            for (int i = 0; i < jsonRootArray.length(); i++) {
                JSONObject jsonRootObject = jsonRootArray.getJSONObject(i);

                Param_TeamGamePoint param_TeamGamePoint = new Param_TeamGamePoint();

                param_TeamGamePoint.setTeamGameID(jsonRootObject.getString("TeamGameID"));
                param_TeamGamePoint.setTeamGamePointID(jsonRootObject.getString("TeamGamePointID"));
                param_TeamGamePoint.setStrGamePointName(jsonRootObject.getString("strGamePointName"));
                param_TeamGamePoint.setStrGamePointClueWord(jsonRootObject.getString("strGamePointClueWord"));
                param_TeamGamePoint.setStrGamePointQRCode(jsonRootObject.getString("strGamePointQRCode"));
                param_TeamGamePoint.setbGamePointStatus(jsonRootObject.getString("bGamePointStatus"));

                list_TeamGamePoint.add(param_TeamGamePoint);

            }

            mAdapter.notifyDataSetChanged();

            // The countdown is requested only after the list has been built without error.
            new Class_API.FUNC_CallAPIClass(this, ENUM_URL_API.API_GetCountdown)
                    .DoProcess(getApplicationContext().getResources().getString(R.string.AccessCode),
                            TeamGameID);

        } catch (JSONException ex) {
            include_loading.setVisibility(View.GONE);
            Log.e(strLogCode +"CreateGamePointList", ex.toString());
        }
    }

    /**
     * Each tick subtracts one second, updates the text and progress, and reposts itself after 1000
     * ms. For example, from 1 the next tick shows 0 and reposts, and the tick after that reaches
     * -1 and calls func_GameOver, about one second after zero is shown.
     */
    private final Runnable Runnable_Countdown = new Runnable() {

        @SuppressLint("SetTextI18n")
        public void run() {
            intCountdown = intCountdown - 1;

            if(intCountdown < 0) {
                customHandler.removeCallbacks(Runnable_Countdown);
                func_GameOver();
            }else{
                txt_GL_Countdown.setText(Class_Format.FUNC_GameTime_HHMMSS(intCountdown));
                progressBar_GL.setProgress(intGameDuration - intCountdown);

                customHandler.postDelayed(this, 1000);
            }
        }
    };

    private void  func_GameOver(){
    try{
            // The reply to this call is handled by func_API_Return_GameOver, which decides from
            // its status whether to close the activity.
            new Class_API.FUNC_CallAPIClass(this, ENUM_URL_API.API_GameOver)
                    .DoProcess(getApplicationContext().getResources().getString(R.string.AccessCode),
                            TeamGameID);
        }catch (Exception ex){
            Log.e(strLogCode+"func_GameOver", ex.toString());
        }
    }
}
