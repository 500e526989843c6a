package com.brinetix.commons.data;

/**
 * One key/value pair of a stored configuration; Gson fills the fields from JSON objects
 * such as {"key": "port", "value": "8080"}.
 */
public class EnKeyValue {

    /**
     * No setters: Gson fills these by reflection, and JSON objects missing them leave null.
     */
    String key;
    String value;

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }
}
