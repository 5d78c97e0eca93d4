package com.zalnerex.hd.casino.objects;

/**
 * One SMS recharge entry: the syntax sent to number costs cost and gives money. Type 0 is a cheap
 * entry.
 */
public class Sms {
    public int type;
    public String number;
    public int cost;
    public int money;
    public String syntax;

    public Sms(int type, String number, int cost, int money, String syntax) {
        this.type = type;
        this.number = number;
        this.cost = cost;
        this.money = money;
        this.syntax = syntax;
    }
}
