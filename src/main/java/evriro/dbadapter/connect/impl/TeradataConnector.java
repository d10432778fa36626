/*
 * Opens a Teradata connection through ConnectUtil with the shared timeout; the port and the
 * default database go in as URL parameters after the host.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Teradata, through its own driver.
 */
public class TeradataConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        String url = "jdbc:teradata://" + ds.getHostName() + "/DBS_PORT=" + ds.getPort() + (ds.getDatabase() == null ? "" : ",DATABASE=" + ds.getDatabase());
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "com.teradata.jdbc.TeraDriver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
