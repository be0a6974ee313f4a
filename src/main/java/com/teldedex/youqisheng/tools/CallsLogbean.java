/*
 * One call log entry as a Serializable value: its raw id and type sit beside display strings for
 * date, time and duration. CallsLogDB builds it with the eight-argument constructor; the shorter
 * ones leave time null or istoday false.
 */
package com.teldedex.youqisheng.tools;

import java.io.Serializable;

public class CallsLogbean implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized forms readable after the class changes in
     * compatible ways.
     */
    private static final long serialVersionUID = 8338952706417457410L;
    public int id;
    public String date;
    public String number;
    public String time;
    /**
     * Holds the duration already formatted as text, not a number of seconds.
     */
    public String duraction;
    public String name;
    public int type;
    /**
     * Defaults to false, so only the eight-argument constructor can mark an entry as today.
     */
    public boolean istoday = false;

    public CallsLogbean() {

    }

    public CallsLogbean(int id, String number, String date, String duraction,
                        String name, int type) {
        this.id = id;
        this.number = number;
        this.date = date;
        this.duraction = duraction;
        this.name = name;
        this.type = type;
    }

    public CallsLogbean(int id, String number, String date, String time,
                        String duraction, String name, int type) {
        this.id = id;
        this.number = number;
        this.date = date;
        this.time = time;
        this.duraction = duraction;
        this.name = name;
        this.type = type;
    }

    public CallsLogbean(int id, String number, String date, String time,
                        String duraction, String name, int type, boolean istoday) {
        this.id = id;
        this.number = number;
        this.date = date;
        this.time = time;
        this.duraction = duraction;
        this.name = name;
        this.type = type;
        this.istoday = istoday;
    }
}
