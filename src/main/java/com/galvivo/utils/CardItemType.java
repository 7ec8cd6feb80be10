/*
 * Holder for CardType, an empty annotation kept only in source.
 */
package com.galvivo.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardItemType {

    @Retention(RetentionPolicy.SOURCE)
    public static @interface CardType {
    }
}
