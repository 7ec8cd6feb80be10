package com.galvivo.net.data;

/**
 * A created VIP order (nothing of it is read).
 */
public class RespCreateOrder {
}
