package com.galvivo.net.data;

import java.util.List;

/**
 * Reply of the favourites list (FragmentFavorite).
 */
public class RespFavorites {
    private int code;
    private List<RespFavorites$DataBean> data;

    public int getCode() {
        return code;
    }

    public List<RespFavorites$DataBean> getData() {
        return data;
    }
}
