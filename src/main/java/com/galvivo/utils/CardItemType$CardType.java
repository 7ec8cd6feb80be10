package com.galvivo.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained marker for card-type ints; it is not kept at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CardItemType$CardType {
}
