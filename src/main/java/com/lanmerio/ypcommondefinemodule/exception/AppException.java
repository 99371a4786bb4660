/*
 * Unchecked application exception with the four usual RuntimeException constructors, so it needs
 * no throws clause and can wrap a cause.
 */
package com.lanmerio.ypcommondefinemodule.exception;

/**
 * desc   : 应用运行时异常
 */
public class AppException extends RuntimeException {

    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
