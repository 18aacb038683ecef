/*
 * Checked exception that carries a message, a cause, or both, through constructors that match
 * those of Exception.
 */
package com.qualazo.library.exception;

/**
 * A failure of {@link com.qualazo.library.DbUtils}.
 */
public class DbException extends Exception {
    public DbException() {
    }

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
