package com.galvivo.net.api;

/**
 * Loading this class builds the instance; the private constructor blocks other instances.
 */
class BirdApiService$SingleHolder {
    static BirdApiService instance = new BirdApiService();

    private BirdApiService$SingleHolder() {
    }
}
