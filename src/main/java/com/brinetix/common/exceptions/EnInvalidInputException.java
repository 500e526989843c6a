package com.brinetix.common.exceptions;

/**
 * An input, such as a configuration name, file or field, is missing or invalid.
 */
public class EnInvalidInputException extends EnException {

    /**
     * Tests compare exact texts such as "Wrong data field.", so keep messages stable.
     */
    public EnInvalidInputException(String message)
    {
        super(message);
    }
}
