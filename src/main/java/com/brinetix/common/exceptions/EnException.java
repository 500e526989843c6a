package com.brinetix.common.exceptions;

/**
 * Base checked exception of the back end; its message tells what failed.
 */
public class EnException extends Exception {

    /**
     * Only a message is kept; no cause is chained through this constructor.
     */
    public EnException(String message)
    {
        super(message);
    }
}
