// Stand-in for the TalkingData Game Analytics account (an outside service that can't be had here).
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Its setters only log, with the id from setAccount; unlike the real SDK, they send nothing.
 */
public class TDGAAccount {
    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String accountName) {
        Log.i(TalkingDataGA.TAG, "setAccountName " + accountId + " " + accountName);
    }

    public void setLevel(int level) {
        Log.i(TalkingDataGA.TAG, "setLevel " + accountId + " " + level);
    }

    public void setGameServer(String gameServer) {
        Log.i(TalkingDataGA.TAG, "setGameServer " + accountId + " " + gameServer);
    }
}
