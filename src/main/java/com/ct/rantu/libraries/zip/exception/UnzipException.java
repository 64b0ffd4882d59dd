/*
 * A checked exception from Unzipper that carries a message and a cause, which may be null.
 */
package com.ct.rantu.libraries.zip.exception;

public class UnzipException extends Exception {
    public UnzipException(String message, Throwable cause) {
        super(message, cause);
    }
}
