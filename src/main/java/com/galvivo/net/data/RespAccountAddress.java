/*
 * Read-only payout account with id, number, mark, name and type. Because it is Serializable, it
 * can be put whole into an Intent or Bundle and passed between screens.
 */
package com.galvivo.net.data;

import java.io.Serializable;

/**
 * A payout account.
 */
public class RespAccountAddress implements Serializable {
    private int id;
    private String number;
    private String mark;
    private String name;
    private String type;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
