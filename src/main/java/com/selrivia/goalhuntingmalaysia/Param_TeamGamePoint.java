/*
 * Plain data holder for one point within a team game: its id, name, clue word, QR code text,
 * status and the TeamGameID it belongs to. All fields are strings that start as null, and the
 * class checks none of them.
 */
package com.selrivia.goalhuntingmalaysia;

public class Param_TeamGamePoint {
    private String TeamGamePointID;
    private String strGamePointName;
    private String strGamePointClueWord;
    private String strGamePointQRCode;
    /**
     * A string, not a boolean, so callers must agree on its text values.
     */
    private String bGamePointStatus;
    /**
     * Same kind of id string as Param_TeamGame's TeamGameID.
     */
    private String TeamGameID;

    public Param_TeamGamePoint() {
    }

    public String getStrGamePointName() {
        return strGamePointName;
    }

    public void setStrGamePointName(String strGamePointName) {
        this.strGamePointName = strGamePointName;
    }

    public String getStrGamePointClueWord() {
        return strGamePointClueWord;
    }

    public void setStrGamePointClueWord(String strGamePointClueWord) {
        this.strGamePointClueWord = strGamePointClueWord;
    }

    public String getStrGamePointQRCode() {
        return strGamePointQRCode;
    }

    public void setStrGamePointQRCode(String strGamePointQRCode) {
        this.strGamePointQRCode = strGamePointQRCode;
    }

    public String getbGamePointStatus() {
        return bGamePointStatus;
    }

    public void setbGamePointStatus(String bGamePointStatus) {
        this.bGamePointStatus = bGamePointStatus;
    }

    public String getTeamGamePointID() {
        return TeamGamePointID;
    }

    public void setTeamGamePointID(String teamGamePointID) {
        TeamGamePointID = teamGamePointID;
    }

    public String getTeamGameID() {
        return TeamGameID;
    }

    public void setTeamGameID(String teamGameID) {
        TeamGameID = teamGameID;
    }
}
