/*
 * Single-method contract for anything that can be told to refresh itself.
 */
package com.galvivo.utils;

public interface IRefreshInterface {

    void refresh();

}
