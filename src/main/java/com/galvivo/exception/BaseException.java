package com.galvivo.exception;

/**
 * An error the app reports to the user with its message.
 */
public class BaseException extends Exception {

    public BaseException() {
    }

    public BaseException(String message) {
        super(message);
    }
}
