// Stand-in for the channel SDK's player (role) info.
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    /** 100 enter game, 101 level up, 102 create, 103 exit. */
    public int mType;
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mBalance;
    public String mGameVipLevel;
    public String mPartyName;
}
