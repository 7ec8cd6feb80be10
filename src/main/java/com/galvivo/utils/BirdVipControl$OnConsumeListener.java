/*
 * Callback for point consumption, reporting either success or a failure message.
 */
package com.galvivo.utils;

public
interface BirdVipControl$OnConsumeListener {
    void onConsumed();

    void onConsumeFailed(String msg);
}
