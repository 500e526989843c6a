package com.brinetix.common.exceptions;

/**
 * A database operation failed.
 */
public class EnDatabaseException extends EnException {

    /**
     * Subclass of EnException, so handlers written for EnException also receive it.
     */
    public EnDatabaseException(String message)
    {
        super(message);
    }
}
