package com.galvivo.net.data;

/**
 * The user's favourite entry of a drama.
 */
public class DramaUserFavoriteBean {
    private int id;

    public int getId() {
        return id;
    }
}
