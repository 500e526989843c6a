/*
 * Tests a configuration manager that gives typed values either from a properties file or from JSON
 * key/value records stored in an in-memory OrientDB graph. A class-level setup seeds the "mail"
 * record before any test runs, so the database tests depend on it, while the file tests rely on
 * the test home's properties. The database tests also check that no database stays bound to the
 * thread after a load, whether it succeeds or fails.
 */
package com.brinetix.config;

import com.brinetix.common.exceptions.EnException;
import com.brinetix.common.exceptions.EnInvalidInputException;
import com.orientechnologies.orient.core.db.ODatabaseRecordThreadLocal;
import com.tinkerpop.blueprints.impls.orient.OrientGraphFactory;
import com.tinkerpop.blueprints.impls.orient.OrientGraphNoTx;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Surefire sets BRINETIX_HOME to src/test/home/, whose running mode is "test".
 */
public class EnConfigurationManagerTest {

    /**
     * Runs once before all tests; the in-memory URL here matches the conUrl that the file
     * configuration is asserted to hold.
     */
    @BeforeClass
    public static void storeConfiguration()
    {
        // A non-transactional graph stores the vertex type and record without a commit.
        OrientGraphNoTx graph=new OrientGraphFactory("memory:brinetix_test","admin","admin").getNoTx();
        graph.createVertexType("en_configuration");
        // Every value in the JSON array is a string, so the typed getters must parse them, e.g.
        // "2.5" into 2.5 for getDouble.
        graph.addVertex("class:en_configuration","config_name","mail","data",
                "[{\"key\":\"port\",\"value\":\"25\"},{\"key\":\"ssl\",\"value\":\"true\"},{\"key\":\"host\",\"value\":\"localhost\"},"
                +"{\"key\":\"timeout\",\"value\":\"2.5\"},{\"key\":\"ratio\",\"value\":\"0.75\"}]");
        // Closes this setup connection before the tests open their own.
        graph.shutdown();
    }

    @Test
    public void fileConfigGivesTypedValuesOfTheRunningMode() throws EnException
    {
        EnIConfig config=new EnConfigurationManager().getConfig("brinetix.properties",EnConfigurationManager.CONFIG_FILE);
        assertEquals(8080,config.getInt("port"));
        assertTrue(config.getBoolean("enabled"));
        assertEquals("memory:brinetix_test",config.getString("conUrl"));
        // A delta of 0 demands exact equality, which holds because 0.5 and 1.25 are exact in
        // binary floating point.
        assertEquals(0.5,config.getDouble("ratio"),0);
        assertEquals(1.25f,config.getFloat("scale"),0);
    }

    @Test
    public void fileConfigRejectsMissingKeysUnparsableValuesAndFiles() throws EnException
    {
        EnConfigurationManager manager=new EnConfigurationManager();
        EnIConfig config=manager.getConfig("brinetix.properties",EnConfigurationManager.CONFIG_FILE);
        assertThrows(EnException.class,()->config.getString("absent"));
        // conUrl holds a URL, so reading it as an int cannot parse and must surface as
        // EnException.
        assertThrows(EnException.class,()->config.getInt("conUrl"));
        assertThrows(EnInvalidInputException.class,()->manager.getConfig("absent.properties",EnConfigurationManager.CONFIG_FILE));
    }

    @Test
    public void otherRequestTypeIsRefused()
    {
        // 3 is neither CONFIG_FILE nor CONFIG_DB as used elsewhere in these tests.
        EnException ex=assertThrows(EnException.class,()->new EnConfigurationManager().getConfig("brinetix.properties",3));
        assertEquals("Wrong configuration request type.",ex.getMessage());
    }

    @Test
    public void mainPrintsConUrl()
    {
        PrintStream out=System.out;
        ByteArrayOutputStream printed=new ByteArrayOutputStream();
        // Autoflush makes printed lines reach the buffer at once.
        System.setOut(new PrintStream(printed,true));
        try
        {
            // Fully qualified because the imported org.junit.Test shadows the simple name.
            com.brinetix.config.Test.main(new String[0]);
        }
        finally
        {
            // Restored in finally so a failing main cannot leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        // Uses the platform line separator so the check holds on any operating system.
        assertEquals(">>memory:brinetix_test"+System.lineSeparator(),printed.toString());
    }

    @Test
    public void dbConfigGivesStoredTypedValuesAndClosesTheDatabase() throws EnException
    {
        EnIConfig config=new EnConfigurationManager().getConfig("mail",EnConfigurationManager.CONFIG_DB);
        assertEquals(25,config.getInt("port"));
        assertTrue(config.getBoolean("ssl"));
        assertEquals("localhost",config.getString("host"));
        assertEquals(2.5,config.getDouble("timeout"),0);
        assertEquals(0.75f,config.getFloat("ratio"),0);
        EnException ex=assertThrows(EnInvalidInputException.class,()->config.getString("absent"));
        assertEquals("Wrong data field.",ex.getMessage());
        assertFalse(ODatabaseRecordThreadLocal.instance().isDefined());
    }

    @Test
    public void dbConfigRefusesUnknownAndEmptyNamesAndClosesTheDatabase()
    {
        EnConfigurationManager manager=new EnConfigurationManager();
        // An unknown name and an empty name must fail with the same message.
        for(String name:new String[]{"absent",""})
        {
            EnException ex=assertThrows(EnException.class,()->manager.getConfig(name,EnConfigurationManager.CONFIG_DB));
            assertEquals("Failed to load configuration data.",ex.getMessage());
        }
        assertFalse(ODatabaseRecordThreadLocal.instance().isDefined());
    }
}
