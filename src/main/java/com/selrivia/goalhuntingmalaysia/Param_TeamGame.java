/*
 * Plain data holder for one team game as a list row: ids, name, status, active flag and whether
 * its button is hidden. Every string starts as null until set, and bHideButton starts as false.
 */
package com.selrivia.goalhuntingmalaysia;

public class Param_TeamGame {
    private String GameID;
    private String TeamGameID;
    private String strGameName;
    /**
     * Stored as a string despite the name.
     */
    private String bGameStatus;
    /**
     * Also a string; this class puts no limit on its values.
     */
    private String Active;
    private boolean bHideButton;

    public Param_TeamGame() {
    }

    public String getGameID() {
        return GameID;
    }

    public void setGameID(String gameID) {
        GameID = gameID;
    }

    public String getTeamGameID() {
        return TeamGameID;
    }

    public void setTeamGameID(String teamGameID) {
        TeamGameID = teamGameID;
    }

    public String getStrGameName() {
        return strGameName;
    }

    public void setStrGameName(String strGameName) {
        this.strGameName = strGameName;
    }

    public String getbGameStatus() {
        return bGameStatus;
    }

    public void setbGameStatus(String bGameStatus) {
        this.bGameStatus = bGameStatus;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }

    public boolean isbHideButton() {
        return bHideButton;
    }

    public void setbHideButton(boolean bHideButton) {
        this.bHideButton = bHideButton;
    }
}
