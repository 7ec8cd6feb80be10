package com.galvivo.net.data;

/**
 * Reply data of a payout account removal (nothing of it is read).
 */
public class RespAccountAddressDelete {
}
