// Stand-in for TalkingData's player account: keeps what is set and logs each change.
package com.tendcloud.tenddata;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }

    private final String id;
    private String name;
    private int level;
    private AccountType type;
    private String server;

    private TDGAAccount(String id) {
        this.id = id;
    }

    public static TDGAAccount setAccount(String id) {
        TalkingDataGA.log("setAccount " + id);
        return new TDGAAccount(id);
    }

    public void setAccountName(String name) {
        this.name = name;
        TalkingDataGA.log("account " + id + " name=" + name);
    }

    public void setLevel(int level) {
        this.level = level;
        TalkingDataGA.log("account " + id + " level=" + level);
    }

    public void setAccountType(AccountType type) {
        this.type = type;
        TalkingDataGA.log("account " + id + " type=" + type);
    }

    public void setGameServer(String server) {
        this.server = server;
        TalkingDataGA.log("account " + id + " server=" + server);
    }
}
