package com.galvivo.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept only in source; it declares no list of allowed values itself.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IPlayerController$PlayerType {
}
