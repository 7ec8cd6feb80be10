package com.galvivo.user.net;

/**
 * Declares no fields or methods.
 */
public class UserResp$UserVipBean {
}
