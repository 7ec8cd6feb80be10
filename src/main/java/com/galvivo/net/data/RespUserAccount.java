package com.galvivo.net.data;

/**
 * The user's coin account.
 */
public class RespUserAccount {
    private double balance;

    public double getBalance() {
        return balance;
    }
}
