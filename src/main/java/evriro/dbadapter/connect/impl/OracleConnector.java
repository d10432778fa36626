/*
 * Opens an Oracle connection from host, port and database through ConnectUtil, with the shared
 * timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Oracle, through its thin driver; the database is the service name.
 */
public class OracleConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        // The @// Easy Connect form reads the last part as a service name, not a SID; host h, port
        // 1521 and database XE give jdbc:oracle:thin:@//h:1521/XE.
        String url = "jdbc:oracle:thin:@//" + ds.getHostName() + ":" + ds.getPort() + "/" + ds.getDatabase();
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "oracle.jdbc.OracleDriver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
