package com.galvivo.net.api;

/**
 * Declares no fields or methods; only the type name exists.
 */
class BirdApiService$1 {
}
