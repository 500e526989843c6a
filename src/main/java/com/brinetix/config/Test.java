package com.brinetix.config;

import org.apache.log4j.Logger;

/**
 * Manual check that reads conUrl from brinetix.properties in the current running-mode folder.
 */
public class Test {
    public static void main(String[] args) {

    try
    {
        EnConfigurationManager configManager=new EnConfigurationManager();
        EnIConfig config=configManager.getConfig("brinetix.properties",EnConfigurationManager.CONFIG_FILE);
        System.out.println(">>"+config.getString("conUrl"));
    }
    catch(Exception e)
    {
        Logger.getLogger(Test.class.getName()).error(e.getMessage());
    }

	}
}
