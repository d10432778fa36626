/*
 * Opens a Greenplum connection with PostgreSQL's driver class and URL scheme, built from the
 * source's host, port and database, under the shared connect timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Greenplum, which speaks PostgreSQL's protocol, through PostgreSQL's driver.
 */
public class GreenplumConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        String url = "jdbc:postgresql://" + ds.getHostName() + ":" + ds.getPort() + "/" + ds.getDatabase();
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "org.postgresql.Driver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
