/*
 * Sends one server request picked by an ENUM_URL_API constant and hands the raw reply text back to
 * the calling Activity. DoProcess first checks connectivity; with no network it shows a dialog and
 * sends nothing. Otherwise a BackgroundTask builds the parameter map from the positional params
 * with func_GetHash and posts it through HttpParse on a worker thread. Then, on the UI thread, it
 * casts the Activity to TaskAPIMethod and calls onTaskAPIComplete with the endpoint and the
 * result. So the Activity passed in must implement TaskAPIMethod.
 */
package com.selrivia.goalhuntingmalaysia;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class Class_API {
    static class FUNC_CallAPIClass {
        /**
         * Log tag shared by both logging blocks; each request is bracketed by a START banner from
         * func_GetHash and an END banner after the reply.
         */
        String strLogCode = "Class-API-";
        Activity context;
        ENUM_URL_API enum_url_api;

        FUNC_CallAPIClass(Activity context, ENUM_URL_API enum_url_api) {
            this.context = context;
            this.enum_url_api = enum_url_api;
        }

        /**
         * params are positional and their meaning depends on enum_url_api, as laid out in
         * func_GetHash; every endpoint except API_Hansvision expects the access code first.
         */
        void DoProcess(final String... params) {
            Function_MISC funcMISC = new Function_MISC();

            if (funcMISC.FUNC_Check_Internet_Connection(context)) {
                new BackgroundTask(context) {
                    // Set by doInBackground and read only in onPostExecute, which runs after
                    // doInBackground returns on the same worker thread.
                    String finalResult;

                    @Override
                    public void doInBackground() {
                        // Server parameters posting
                        HashMap<String, String> postHash = func_GetHash(enum_url_api, params);

                        // Class that sends the Requests.
                        HttpParse httpParse = new HttpParse();

                        //Passing HashMap and URL to ServerRequest Method.
                        finalResult = httpParse.postRequest(postHash, enum_url_api.GetURL_API());
                    }

                    @Override
                    public void onPostExecute() {
                        // Throws ClassCastException if the Activity given to the constructor does
                        // not implement TaskAPIMethod.
                        TaskAPIMethod mInterface = (TaskAPIMethod) context;
                        // The callback runs before the logging below, so it also receives null or
                        // blank results unchanged.
                        mInterface.onTaskAPIComplete(enum_url_api, finalResult);

                        Log.i(strLogCode, "Return > " + enum_url_api.toString());
                        // Null, whitespace-only and real replies are logged differently, because
                        // trim() would throw on null.
                        if (finalResult == null) {
                            Log.i(strLogCode, "Value > |NULL|");
                        } else if (finalResult.trim().equals("")) {
                            Log.i(strLogCode, "Value > |EMPTY|");
                        } else {
                            Log.i(strLogCode, "Value > " + finalResult);
                        }
                        // "END" plus 84 '=' plus "END" is 90 characters, the same width as the
                        // START banner ("START" plus 80 '=' plus "START").
                        Log.i(strLogCode, "END" + StringUtils.repeat("=", 84) + "END");
                    }
                }.execute();
            } else {
                // No-network branch: the task is never started and onTaskAPIComplete is never
                // called; the dialog's listener does nothing.
                Function_Message msg = new Function_Message();
                msg.func_ShowDialogMessage(context, ENUM_DIALOG_TYPE.DIALOG_CONFIRM, context.getResources().getString(R.string.app_name),
                        context.getResources().getString(R.string.msg_SA0002), (dialog, which) -> {
                        }, context.getResources().getString(R.string.key_ok));
            }
        }


        //Runs doInBackground on a worker thread, then onPostExecute on the UI thread.
        public static abstract class BackgroundTask {

            private final Activity activity;

            public BackgroundTask(Activity activity) {
                this.activity = activity;
            }

            private void startBackground() {
                //Do on Background Thread
                new Thread(() -> {
                    doInBackground();
                    // onPostExecute is posted only after doInBackground returns; if doInBackground
                    // throws, the thread ends and onPostExecute never runs.
                    activity.runOnUiThread(this::onPostExecute);//Do on UI Thread
                }).start();
            }

            /**
             * Each call starts a new thread.
             */
            public void execute() {
                startBackground();
            }


            public abstract void doInBackground();

            public abstract void onPostExecute();
        }

        private HashMap<String, String> func_GetHash(ENUM_URL_API enum_url_api, String... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            // The number of params read differs by endpoint: Login 3, Logout and TeamGameList 2,
            // the four TeamGameID calls 2, GamePointFinish 3, AddTeamGameTrack 6, GetSupportPhone
            // and Testing 1, Hansvision 5. Fewer values throw ArrayIndexOutOfBoundsException, and
            // extra values are ignored.
            switch (enum_url_api) {
                case API_Login:
                    hashMap.put("strAccessCode", params[0]);
                    hashMap.put("strTeamLoginID", params[1]);
                    hashMap.put("strTeamPassword", params[2]);
                    break;
                case API_Logout:
                case API_TeamGameList:
                    hashMap.put("strAccessCode", params[0]);
                    hashMap.put("TeamID", params[1]);
                    break;
                case API_StartNewGame:
                case API_GameOver:
                case API_TeamGamePointList:
                case API_GetCountdown:
                    hashMap.put("strAccessCode", params[0]);
                    hashMap.put("TeamGameID", params[1]);
                    break;
                case API_GamePointFinish:
                    hashMap.put("strAccessCode", params[0]);
                    hashMap.put("TeamGameID", params[1]);
                    hashMap.put("TeamGamePointID", params[2]);
                    break;
                // Coordinates and the game-point flag arrive as strings, so the caller formats
                // them before the call.
                case API_AddTeamGameTrack:
                    hashMap.put("strAccessCode", params[0]);
                    hashMap.put("TeamGameID", params[1]);
                    hashMap.put("intLatitude", params[2]);
                    hashMap.put("intLongitude", params[3]);
                    hashMap.put("bGamePoint", params[4]);
                    hashMap.put("GamePointID", params[5]);
                    break;
                case API_GetSupportPhone:
                case API_Testing:
                    hashMap.put("strAccessCode", params[0]);
                    break;
                case API_Hansvision:
                    hashMap.put("motherboard", params[0]);
                    hashMap.put("harddisk", params[1]);
                    hashMap.put("mac1", params[2]);
                    hashMap.put("mac2", params[3]);
                    hashMap.put("checkonly", params[4]);
                    break;
            }

            // Log HashMap
            Log.i(strLogCode, "START" + StringUtils.repeat("=", 80) + "START");
            Log.i(strLogCode, "Value > " + enum_url_api.toString());
            int i = 0;
            // HashMap order is not insertion order, so the logged index reflects the iteration
            // order, not the params position.
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String value = entry.getValue();
                // Keep credentials out of the log
                if ("strTeamPassword".equals(entry.getKey()) || "strAccessCode".equals(entry.getKey())) {
                    value = "***";
                }
                // %02d pads the index, so entry 0 logs as "hashMap 00".
                Log.i(strLogCode, "hashMap " + String.format("%02d", i) + " > " + entry.getKey() + " : " + value);
                i++;
            }
            return hashMap;
        }
    }
}
