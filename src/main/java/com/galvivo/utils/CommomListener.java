package com.galvivo.utils;

/**
 * Empty holder interface for the nested Callback type.
 */
public interface CommomListener {
}
