/*
 * Opens an Azure SQL connection: it builds a SQL Server JDBC URL from the source's host, port and
 * database and passes it to ConnectUtil with the shared timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Azure SQL, through Microsoft's driver, encrypted as Azure requires.
 */
public class AzureSQLConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        // The database name is always part of the URL, and trustServerCertificate=false keeps the
        // server's certificate checked.
        String url = "jdbc:sqlserver://" + ds.getHostName() + ":" + ds.getPort() + ";databaseName=" + ds.getDatabase() + ";encrypt=true;trustServerCertificate=false";
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "com.microsoft.sqlserver.jdbc.SQLServerDriver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
