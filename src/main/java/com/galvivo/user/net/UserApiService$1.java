package com.galvivo.user.net;

/**
 * Declares no fields or methods.
 */
class UserApiService$1 {
}
