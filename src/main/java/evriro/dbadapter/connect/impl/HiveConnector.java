/*
 * Connects to the Hive metastore's MySQL database through ConnectUtil, with the shared timeout.
 */
package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * The MySQL database that holds a Hive metastore, through Connector/J.
 */
public class HiveConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        // The URL names the metastore database; useSSL=false disables TLS, and
        // allowPublicKeyRetrieval=true lets the driver fetch the server's public key for password
        // login.
        String url = "jdbc:mysql://" + ds.getHostName() + ":" + ds.getPort() + "/" + ds.getDatabase() + "?useSSL=false&allowPublicKeyRetrieval=true";
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "com.mysql.cj.jdbc.Driver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
