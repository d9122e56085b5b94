/*
 * Stand-in for the Digits kit's error: it carries an error code.
 */
package com.digits.sdk.android;

public class DigitsException extends RuntimeException {
    private final int errorCode;

    public DigitsException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
