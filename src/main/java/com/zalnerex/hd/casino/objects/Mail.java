package com.zalnerex.hd.casino.objects;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One mail of the mail board. genDate is the date text shown on the row.
 */
public class Mail {
    public int id;
    public String title;
    public String content;
    public String genDate;
    public boolean isRead;

    /** genDate is in epoch milliseconds. */
    public Mail(int id, String title, String content, long genDate, boolean isRead) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.genDate = new SimpleDateFormat("dd/MM/yy HH:mm").format(new Date(genDate));
        this.isRead = isRead;
    }
}
