/*
 * Gson-mapped data part of the consume-point response, holding an int level and a double point
 * that can only be read through getters.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

public class RespConsumePoint$DataBean {

        @SerializedName("level")
        private int level;
        @SerializedName("point")
        private double point;

        public int getLevel() {
            return level;
        }

        public double getPoint() {
            return point;
        }

    }
