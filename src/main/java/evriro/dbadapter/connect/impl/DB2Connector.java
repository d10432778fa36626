/*
 * Opens a DB2 connection through IBM's JCC driver, building the URL from the source's host, port
 * and database and using the shared connect timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * DB2, through IBM's JCC driver.
 */
public class DB2Connector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        // A source of any other class fails this cast, and TSQLDataSource.toConnect rethrows that
        // failure as an SQLException.
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        String url = "jdbc:db2://" + ds.getHostName() + ":" + ds.getPort() + "/" + ds.getDatabase();
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "com.ibm.db2.jcc.DB2Driver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
