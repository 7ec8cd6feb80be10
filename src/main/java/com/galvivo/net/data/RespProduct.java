/*
 * Read-only VIP product with id, name, price and description.
 */
package com.galvivo.net.data;

/**
 * A VIP product.
 */
public class RespProduct {
    private long id;

    private String name;
    /**
     * The price is a float, so a value like 9.9 is not stored exactly and needs formatting before
     * it is shown.
     */
    private float price;
    private String des;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getDes() {
        return des;
    }
}
