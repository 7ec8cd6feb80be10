/*
 * Reply of the favourites list: a result code and a list of DataBean items, each one favourite
 * drama with its ids, cover, text fields and rating. Every field is private and has only a getter,
 * so callers can read the objects but not change them.
 */
package com.galvivo.net.data;

import java.util.List;

/**
 * Reply of the favourites list (FragmentFavorite).
 */
public class RespFavorites {
    private int code;
    /**
     * This is null when the reply carries no data, so check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A favourite drama.
     */
    public static class DataBean {
        private int id;
        private int favoriteId;
        private int movieType;
        private String coverUrl;
        private String keyword;
        private String name;
        private String intro;
        private String actor;
        private int type;
        /**
         * starsCount is an integer count and stars a float score. They are separate values, and
         * neither is computed from the other here.
         */
        private int starsCount;
        private float stars;

        public int getId() {
            return id;
        }

        public int getFavoriteId() {
            return favoriteId;
        }

        public int getMovieType() {
            return movieType;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getActor() {
            return actor;
        }

        public int getType() {
            return type;
        }

        public int getStarsCount() {
            return starsCount;
        }

        public float getStars() {
            return stars;
        }
    }
}
