/*
 * Common contract for configuration sources: call load with a source name first, then read typed
 * values by key, with problems signalled through EnException.
 */
package com.brinetix.config;

import com.brinetix.common.exceptions.EnException;

public interface EnIConfig {
    public void load(String propertyFileName)throws EnException;
    public int getInt(String key)throws EnException;
    public boolean getBoolean(String key)throws EnException;
    public String getString(String key)throws EnException;
    public double getDouble(String key)throws EnException;
    public float getFloat(String key)throws EnException;

}
