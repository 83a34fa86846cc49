/*
 * Turns a count of seconds into zero-padded clock text for game timers.
 */
package com.selrivia.goalhuntingmalaysia;

import java.util.Locale;

class Class_Format {
    /**
     * Drops whole hours: 3725 seconds gives 125 % 60... that is, (3725 % 3600) / 60 = 2 minutes
     * and 5 seconds, so "02:05".
     */
    static String FUNC_GameTime_MMSS(int g_time) {
        int minutes = (g_time % 3600) / 60;
        int seconds = g_time % 60;

        return String.format(Locale.getDefault(), "%02d", minutes) + ":" +
                String.format(Locale.getDefault(), "%02d", seconds);
    }

    /**
     * Hours are not capped: 3725 gives "01:02:05", and 360000 gives "100:00:00".
     */
    static String FUNC_GameTime_HHMMSS(int g_time) {
        int hours = g_time / 3600;
        int minutes = (g_time % 3600) / 60;
        int seconds = g_time % 60;

        return String.format(Locale.getDefault(), "%02d", hours) + ":" +
                String.format(Locale.getDefault(), "%02d", minutes) + ":" +
                String.format(Locale.getDefault(), "%02d", seconds);
    }
}
