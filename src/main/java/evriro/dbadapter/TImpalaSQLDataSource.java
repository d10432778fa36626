/*
 * Impala data source that fixes the vendor to Impala, registers _impala_builtins as a system
 * database in every constructor, and reopens its cached connection on demand.
 */
package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;

public class TImpalaSQLDataSource extends DatabaseSQLDataSource {


    /**
     * This constructor takes a driver class and a full JDBC URL instead of host and port.
     */
    public TImpalaSQLDataSource(Class driver, String jdbcUrl, String account, String password){
        super(EDbVendor.dbvimpala, driver,jdbcUrl,account,password);
        setSystemDatabases("_impala_builtins");
    }

    public TImpalaSQLDataSource(String hostName, String port, String account, String password) {
        // Without a database argument, the connection targets the database named default.
        super(EDbVendor.dbvimpala, hostName, port, account, password, "default");
        setSystemDatabases("_impala_builtins");
    }


    public TImpalaSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvimpala, hostName, port, account, password, database);
        setSystemDatabases("_impala_builtins");
    }


    /**
     * Returns the cached connection, calling toConnect when none exists or the cached one reports
     * closed; an open connection is returned as it is.
     */
    public Connection getConnection() throws SQLException {

        try {
            if ((connection != null) && connection.isClosed())
                connection = null;

            if (connection == null) {
                toConnect();
            }
        } catch (SQLException e) {
            // The error is logged and passed on to the caller.
            logger.log(Level.SEVERE, "Connection is closed.", e);
            throw e;
        }
        return connection;
    }
}
