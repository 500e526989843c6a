/*
 * Reads typed values from a java.util.Properties file loaded from a path on disk. load replaces
 * the held properties on each call, and every getter looks the key up, converts its string with
 * the standard parse method and turns any failure, including a missing key or a call before load,
 * into EnException with one message.
 */
package com.brinetix.config;

import com.brinetix.common.exceptions.EnException;
import com.brinetix.common.exceptions.EnInvalidInputException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class is used to load a property file and returns relavent type
 * of configuration value.
 */
public class EnPropertyFileConfig implements EnIConfig {

    /**
     * Null until the first successful load; a load whose file cannot be opened leaves the earlier
     * properties in place.
     */
    Properties prop;

    @Override
    public void load(String propertyFileName)throws EnException {
        try (InputStream in = new FileInputStream(propertyFileName)) {

            prop = new Properties();
            prop.load(in);

        } catch (IOException ex) {
            // Any IOException, including a read error after the file opened, is reported with this
            // not-found message.
            throw new EnInvalidInputException("Could not find configuration file: ["+ propertyFileName+"]");
    }
      }

    @Override
    public int getInt(String key) throws EnException
    {
        int result=0;
        try
        {
           // Properties keeps trailing spaces in values, so "port=8080 " makes parseInt fail while
           // the value looks valid.
           result=Integer.parseInt(prop.get(key).toString());
        }
        catch(Exception ex)
        {
            throw new EnException("Wrong data type for the given property. ["+key+"]");
        }
        return result;
    }

    @Override
    public boolean getBoolean(String key) throws EnException
    {
        boolean result=false;

        try
        {
           // Anything other than "true", ignoring case, returns false rather than an error.
           result=Boolean.parseBoolean(prop.get(key).toString());
        }
        catch(Exception ex)
        {
            throw new EnException("Wrong data type for the given property. ["+key+"]");
        }
        return result;
    }

    @Override
    public String getString(String key) throws EnException
    {
        String result=null;
        try
        {
           result=prop.get(key).toString();
        }
        catch(Exception ex)
        {
            throw new EnException("Wrong data type for the given property. ["+key+"]");
        }
        return result;
    }

    @Override
    public double getDouble(String key) throws EnException
    {

        double result=0;

        try
        {
           result=Double.parseDouble(prop.get(key).toString());
        }
        catch(Exception ex)
        {
            throw new EnException("Wrong data type for the given property. ["+key+"]");
        }
        return result;
    }

    @Override
    public float getFloat(String key) throws EnException
    {
        float result=0;
        try
        {
           result=Float.parseFloat(prop.get(key).toString());
        }
        catch(Exception ex)
        {
            throw new EnException("Wrong data type for the given property. ["+key+"]");
        }
        return result;
    }






}
