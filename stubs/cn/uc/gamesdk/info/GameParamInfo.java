// Stand-in for the UC game SDK (a sign-in and billing service): the game's parameters for init.
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private int cpId, gameId, serverId;
    private String serverName;

    public void setCpId(int cpId) { this.cpId = cpId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }

    @Override
    public String toString() {
        return "cpId=" + cpId + " gameId=" + gameId + " serverId=" + serverId + " serverName=" + serverName;
    }
}
