/*
 * Holds the fixed IDs the game SDK needs, and builds per instance the parameter object passed to
 * its init call, plus a login flag.
 */
package com.brivotor.conch.uc;

import cn.uc.gamesdk.info.GameParamInfo;

public class UCConstant   {
    public static int SERVERID = 0;
    public static int CPID = 12345;
    public static int GAMEID = 123456;
    boolean isLogin = false;
    GameParamInfo gpi = new GameParamInfo();
    
    public UCConstant()      {
		gpi.setCpId(CPID);
	    gpi.setGameId(GAMEID);
	    gpi.setServerId(SERVERID);
	    gpi.setServerName("正式环境参数");
    }
}
