/*
 * Opens a PostgreSQL connection: it builds the URL from host, port and database and passes it to
 * ConnectUtil with the credentials and the shared timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * PostgreSQL, through its own driver.
 */
public class PostgreSQLConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        String url = "jdbc:postgresql://" + ds.getHostName() + ":" + ds.getPort() + "/" + ds.getDatabase();
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "org.postgresql.Driver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
