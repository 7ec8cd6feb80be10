package com.galvivo.net.data;

/**
 * Body of a new payout account (FragmentAccountAddressAdd).
 */
public class RequestAddress {
    public String name;
    public String number;
    public String type;
    public String mark;
}
