/*
 * Opens a Redshift connection with Amazon's com.amazon.redshift.jdbc42 driver class, building the
 * URL from host, port and database under the shared connect timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Redshift, through its own driver, always over SSL.
 */
public class RedshiftConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        String url = "jdbc:redshift://" + ds.getHostName() + ":" + ds.getPort() + "/" + ds.getDatabase() + "?ssl=true";
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "com.amazon.redshift.jdbc42.Driver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
