package com.galvivo.net.data;

/**
 * A user like of a drama.
 */
public class DramaUserLikesBean {
}
