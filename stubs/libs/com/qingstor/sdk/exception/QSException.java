// Stand-in for the QingStor SDK's QSException.
package com.qingstor.sdk.exception;

public class QSException extends Exception {

    private final int errorCode;

    public QSException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }
}
