/*
 * Binds each server call to its endpoint URL, fixed once when the enum class initializes. Eleven
 * URLs are GlobalValue.getWebURL() plus a ghmsys/api path, so getWebURL must already hold its
 * final value when ENUM_URL_API is first used; a later change is not seen. The base must end with
 * a slash, since the paths start without one. API_Hansvision uses a fixed absolute URL. Class_API
 * posts to GetURL_API and picks the parameter names per constant.
 */
package com.selrivia.goalhuntingmalaysia;

enum ENUM_URL_API {
    API_Login(GlobalValue.getWebURL() + "ghmsys/api/login.php"),
    API_Logout(GlobalValue.getWebURL() + "ghmsys/api/logout.php"),
    API_StartNewGame(GlobalValue.getWebURL() + "ghmsys/api/startnewgame.php"),
    API_TeamGameList(GlobalValue.getWebURL() + "ghmsys/api/teamgamelist.php"),
    API_TeamGamePointList(GlobalValue.getWebURL() + "ghmsys/api/teamgamepointlist.php"),
    API_GetCountdown(GlobalValue.getWebURL() + "ghmsys/api/getcountdown.php"),
    API_GameOver(GlobalValue.getWebURL() + "ghmsys/api/gameover.php"),
    API_GamePointFinish(GlobalValue.getWebURL() + "ghmsys/api/gamepointfinish.php"),
    API_Testing(GlobalValue.getWebURL() + "ghmsys/api/testing1.php"),
    API_AddTeamGameTrack(GlobalValue.getWebURL() + "ghmsys/api/addteamgametrack.php"),
    API_GetSupportPhone(GlobalValue.getWebURL() + "ghmsys/api/getsupportphone.php"),
    API_Hansvision("https://www.licensecheck.example/vendor/checkapi");

    private final String strURL;

    ENUM_URL_API(String strURL) {
        this.strURL = strURL;
    }

    public String GetURL_API() {
        return strURL;
    }
}
