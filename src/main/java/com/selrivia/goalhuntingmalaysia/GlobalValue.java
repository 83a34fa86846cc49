package com.selrivia.goalhuntingmalaysia;

/**
 * Process-wide static state shared by every screen; values reset when the process restarts.
 */
public class GlobalValue {
    private static boolean bTest = false;
    private static String strBuild;
    private static String CurrentTeamGameID = null;

    static boolean isbTest() {
        return bTest;
    }

    static void setbTest(boolean bTest) {
        GlobalValue.bTest = bTest;
    }

    public static String getStrBuild() {
        return strBuild;
    }

    public static void setStrBuild(String strBuild) {
        GlobalValue.strBuild = strBuild;
    }

    /**
     * Both branches return the same base URL, so bTest does not change it. The JVM system property
     * goal.web.url sets it; unset, it stays the game's own server.
     */
    static String getWebURL() {
        if (isbTest()) {
            return System.getProperty("goal.web.url", "https://www.goal-app.example/");
        } else {
            return System.getProperty("goal.web.url", "https://www.goal-app.example/");
        }
    }

    /**
     * Null until setCurrentTeamGameID is called.
     */
    public static String getCurrentTeamGameID() {
        return CurrentTeamGameID;
    }

    public static void setCurrentTeamGameID(String currentTeamGameID) {
        CurrentTeamGameID = currentTeamGameID;
    }
}
