/*
 * Source-only annotation that marks int parameters carrying a consume type code.
 */
package com.galvivo.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface BirdVipControl$ConsumeType$PlayerType {
}
