package com.brinetix.config;

import com.brinetix.common.exceptions.EnException;

import org.apache.log4j.Logger;

/**
 * Loads configuration either from property files under the BRINETIX_HOME config folder or from the
 * database, choosing the file subfolder by the application's running mode.
 */
public class EnConfigurationManager {

   EnPropertyFileConfig  configFile=new EnPropertyFileConfig();
    public static int CONFIG_DB=1;
    public static int CONFIG_FILE=2;
    EnIConfig resultConfig;
    EnDBPropertyConfig configDB=new EnDBPropertyConfig();
    String configMode="dev/";

    public EnConfigurationManager()
    {
        try
        {
           EnIConfig c=getAppConfig();
            // The mode becomes a path segment, so a value of "prod" makes getConfig read
            // config/prod/<name>; if app.properties fails, "dev/" is kept.
            configMode=c.getString("running_mode")+"/";
        }
        catch(Exception ex)
        {
              Logger.getLogger(EnConfigurationManager.class.getName()).error("Loading application config failed.");
        }
    }

    public EnIConfig getConfig(String configName,int type)throws EnException
    {

        try
        {
            if(type==CONFIG_FILE)
            {
                // BRINETIX_HOME is joined with no separator, so it must end with a path separator; if
                // the variable is unset the path starts with "null".
                String filePath=System.getenv("BRINETIX_HOME")+"config/"+configMode+configName;
                configFile.load(filePath);
                // The same configFile instance is reused, so each file load replaces the
                // properties of any config returned earlier by this manager.
                resultConfig=configFile;
            }
            else if(type==CONFIG_DB)
            {
                configDB.load(configName);
                resultConfig=configDB;
            }
            else
            {
                Logger.getLogger(EnConfigurationManager.class.getName()).error("Wrong configuration request type.");
                throw new EnException("Wrong configuration request type.");
            }

        }
        catch(EnException ex)
        {
            throw ex;
        }
        return resultConfig;
    }

    public EnIConfig getAppConfig()throws EnException
    {

        try
        {
                // Always read from config/app regardless of running mode, since the mode itself is
                // stored here.
                String filePath=System.getenv("BRINETIX_HOME")+"config/app/app.properties";
                configFile.load(filePath);
                resultConfig=configFile;
        }
        catch(EnException ex)
        {
            throw ex;
        }
        return resultConfig;
    }
}
