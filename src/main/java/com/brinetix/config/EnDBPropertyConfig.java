/*
 * Reads typed configuration values from a JSON list of key/value pairs stored in an OrientDB
 * record. load builds an inner loader that takes connection settings from brinetix.properties
 * through EnConfigurationManager, queries the en_configuration class by name, parses the record's
 * data field with Gson and closes the connection; the getters then search that list in memory.
 * Every getter turns a missing key, a failed parse or a call made before load into
 * EnInvalidInputException with the same message, logging the cause under EnConfigurationManager's
 * logger.
 */
package com.brinetix.config;

import com.brinetix.common.exceptions.EnDatabaseException;
import com.brinetix.common.exceptions.EnException;
import com.brinetix.common.exceptions.EnInvalidInputException;
import com.brinetix.commons.data.EnKeyValue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orientechnologies.orient.core.sql.OCommandSQL;
import com.tinkerpop.blueprints.Vertex;
import com.tinkerpop.blueprints.impls.orient.OrientGraph;
import com.tinkerpop.blueprints.impls.orient.OrientGraphFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class EnDBPropertyConfig implements EnIConfig {
    /**
     * Holds the list parsed by the latest load; it is replaced on each load and stays null until
     * the first one, so a getter called earlier fails inside its try block and reports the generic
     * error.
     */
    EnDBPropertyConfigBLL configBLL;

    @Override
    public void load(String configName) throws EnException {
        // Each load opens a new database pool, reads the whole entry once and closes the pool;
        // later lookups use that in-memory list.
        configBLL=new EnDBPropertyConfigBLL(configName);
    }

    @Override
    public int getInt(String key) throws EnException {

        try
        {
            // The null check turns an absent key into an error here rather than a
            // NumberFormatException; either way the outer catch rethrows a fresh
            // EnInvalidInputException, so callers never see the parse exception itself. Example:
            // "42" gives 42, while "4.2" or "" fails.
            String val=getValue(key);
            if(val==null)
            {
                Logger.getLogger(EnConfigurationManager.class.getName()).error("Wrong data field.");
                throw new EnInvalidInputException("Wrong data field.");
            }
              return Integer.parseInt(val);
        }
        catch(Exception e)
        {
            Logger.getLogger(EnConfigurationManager.class.getName()).error(e.getMessage());
            throw new EnInvalidInputException("Wrong data field.");
        }
    }

    @Override
    public boolean getBoolean(String key) throws EnException {

        try
        {
            String val=getValue(key);
            if(val==null)
            {
                Logger.getLogger(EnConfigurationManager.class.getName()).error("Wrong data field.");
                throw new EnInvalidInputException("Wrong data field.");
            }
              // Boolean.parseBoolean never throws: only "true" in any letter case gives true, so a
              // stored "yes" or "1" silently reads as false.
              return Boolean.parseBoolean(val);
        }
        catch(Exception e)
        {
            Logger.getLogger(EnConfigurationManager.class.getName()).error(e.getMessage());
            throw new EnInvalidInputException("Wrong data field.");
        }
    }

    @Override
    public String getString(String key) throws EnException {
          try
          {
              String val=getValue(key);
              if(val==null)
              {
                  Logger.getLogger(EnConfigurationManager.class.getName()).error("Wrong data field.");
                  throw new EnInvalidInputException("Wrong data field.");
              }
                return val;
          }
          catch(Exception e)
          {
              Logger.getLogger(EnConfigurationManager.class.getName()).error(e.getMessage());
              throw new EnInvalidInputException("Wrong data field.");
          }
    }

    @Override
    public double getDouble(String key) throws EnException {
          try
          {
              String val=getValue(key);
              if(val==null)
              {
                  Logger.getLogger(EnConfigurationManager.class.getName()).error("Wrong data field.");
                  throw new EnInvalidInputException("Wrong data field.");
              }
              // Double.parseDouble ignores leading and trailing whitespace, so " 2.5 " reads as
              // 2.5; text such as "NaN" or "Infinity" also parses.
              return Double.parseDouble(val);
          }
          catch(Exception e)
          {
              Logger.getLogger(EnConfigurationManager.class.getName()).error(e.getMessage());
              throw new EnInvalidInputException("Wrong data field.");
          }

    }

    @Override
    public float getFloat(String key) throws EnException {
      try
      {
          String val=getValue(key);
          if(val==null)
          {
              Logger.getLogger(EnConfigurationManager.class.getName()).error("Wrong data field.");
              throw new EnInvalidInputException("Wrong data field.");
          }
            // Float.parseFloat rounds to float precision, so "0.1" returns the float nearest 0.1,
            // not the double value getDouble would give.
            return Float.parseFloat(val);
      }
      catch(Exception e)
      {
          Logger.getLogger(EnConfigurationManager.class.getName()).error(e.getMessage());
          throw new EnInvalidInputException("Wrong data field.");
      }

    }

    /**
     * Linear scan in list order: with duplicate keys the first entry wins, and an absent key
     * yields null, which each getter reports as an error. Key comparison is exact and
     * case-sensitive.
     */
    private String getValue(String keyName)
    {
        String result=null;
        for(EnKeyValue kv:configBLL.getValues())
        {
            if(kv.getKey().equals(keyName))
            {
                result=kv.getValue();
                break;
            }
        }
        return result;

    }

    /**
     * Does all its database work in the constructor; afterwards it only serves the parsed list,
     * and its graph and factory fields refer to objects already closed.
     */
    private class EnDBPropertyConfigBLL
    {
        ArrayList<EnKeyValue> values;
        String jsonVal;
        OrientGraph graph;
        OrientGraphFactory graphFactory;


        public EnDBPropertyConfigBLL(String configName )throws EnDatabaseException,EnInvalidInputException,EnException
        {

            // Database connection settings come from brinetix.properties in the running-mode folder,
            // so that file must exist before any database config can load.
            EnConfigurationManager configManager=new EnConfigurationManager();
            EnIConfig configuration=configManager.getConfig("brinetix.properties", EnConfigurationManager.CONFIG_FILE);

            // A pool of one to five connections is created for each load and closed in the finally
            // block below; a missing setting makes getString throw before the database is touched.
            graphFactory = new OrientGraphFactory(configuration.getString("brinetix_db_url"),configuration.getString("brinetix_db_username"),configuration.getString("brinetix_db_password")).setupPool(1,5);
            graph=graphFactory.getTx();

            try
            {
                // Checked after the connection is opened, so a null or empty name still passes
                // through the finally block that closes it.
                if(configName==null||configName.isEmpty())
                {
                    throw new EnInvalidInputException("Property file can not be empity");
                }
                values=new ArrayList<EnKeyValue>();
                jsonVal=getConfiguration(graph,configName);
                // An absent record and a record with empty data are treated alike.
                if(jsonVal==null||jsonVal.isEmpty())
                {
                    Logger.getLogger(EnConfigurationManager.class.getName()).error("Failed to load configuration data");
                    throw new EnException("Failed to load configuration data.");
                }
                // TypeToken keeps the generic element type so Gson builds EnKeyValue objects
                // rather than untyped maps; the JSON must be an array of objects whose fields
                // match EnKeyValue.
                Type type = new TypeToken<ArrayList<EnKeyValue>>(){}.getType();
                Gson gson = new Gson();
                values=gson.fromJson(jsonVal, type);
            }
            catch(EnException ex)
            {
                // The EnException thrown above for missing data is logged with its own message and
                // replaced by a new one carrying a fixed message.
                Logger.getLogger(EnConfigurationManager.class.getName()).error(ex.getMessage());
                throw new EnException("Failed to load configuration data.");
            }
            finally
            {
                // Runs on success and failure alike, releasing the transaction graph before the
                // pool.
                graph.shutdown();
                graphFactory.close();
            }


        }

        public ArrayList<EnKeyValue> getValues()
        {
            return values;
        }

        private String getConfiguration(OrientGraph graph,String configName)throws EnException
        {
            String result=null;
            try
            {

                // The name is bound as a positional parameter rather than concatenated into the
                // query text.
                String sql="select * from en_configuration where config_name = ?";

                Iterator iterator=((Iterable)graph.command(new OCommandSQL(sql)).execute(configName)).iterator();

                // Only the first matching vertex is read, so any further records with the same
                // config_name are ignored.
                if(iterator.hasNext())
                {
                    Vertex vConfig=(Vertex)iterator.next();
                    // A vertex without a data property makes toString fail, and that failure
                    // becomes an EnDatabaseException below.
                    result=vConfig.getProperty("data").toString();
                }

            }
            catch(Exception ex)
            {
                Logger.getLogger(EnConfigurationManager.class.getName()).error(ex.getMessage());
                throw new EnDatabaseException(ex.getMessage());
            }

            return result;
        }

    }
}
