// Stand-in for TalkingData's player account: logs each change.
package com.tendcloud.tenddata;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }

    private final String id;

    private TDGAAccount(String id) {
        this.id = id;
    }

    /**
     * Only logs here, and the account is kept nowhere else; nothing is sent to TalkingData.
     */
    public static TDGAAccount setAccount(String id) {
        TalkingDataGA.log("setAccount " + id);
        return new TDGAAccount(id);
    }

    public void setAccountName(String name) {
        TalkingDataGA.log("account " + id + " name=" + name);
    }

    public void setLevel(int level) {
        TalkingDataGA.log("account " + id + " level=" + level);
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.log("account " + id + " type=" + type);
    }

    public void setGameServer(String server) {
        TalkingDataGA.log("account " + id + " server=" + server);
    }
}
