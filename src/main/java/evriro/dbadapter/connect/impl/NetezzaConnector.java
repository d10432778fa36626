package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Netezza, through IBM's driver, which Maven Central does not serve: its jar goes on the class path.
 */
public class NetezzaConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        String url = "jdbc:netezza://" + ds.getHostName() + ":" + ds.getPort() + "/" + ds.getDatabase();
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "org.netezza.Driver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
