/*
 * Plain data holder for one gift entry: id, type, fee, an int image value and a description, all
 * public and set by the constructor.
 */
package com.zalnerex.hd.casino.objects;

public class Present {
    public int id;
    public int type;
    public long fee;
    public int img;
    public String des;

    public Present(int id, int type, long fee, int img, String des) {
        this.id = id;
        this.type = type;
        this.fee = fee;
        this.img = img;
        this.des = des;
    }
}
