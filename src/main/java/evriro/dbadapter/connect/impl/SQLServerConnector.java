/*
 * Opens a SQL Server connection through ConnectUtil with the shared timeout; the URL names a
 * database only when the source has one, otherwise the login's default database is used.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * SQL Server, through Microsoft's driver.
 */
public class SQLServerConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        String url = "jdbc:sqlserver://" + ds.getHostName() + ":" + ds.getPort() + ";encrypt=false" + (ds.getDatabase() == null ? "" : ";databaseName=" + ds.getDatabase());
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "com.microsoft.sqlserver.jdbc.SQLServerDriver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
