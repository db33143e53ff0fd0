// Stand-in for the UC game SDK's ParamInfo: a plain replacement so the project's code runs; not the vendor's code.
package cn.gundam.sdk.shell.open;

/** The game's init values, passed to initSdk as "gameParams". */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
