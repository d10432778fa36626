package evriro.dbadapter.connect.impl;

import evriro.dbadapter.DatabaseSQLDataSource;
import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Impala, through Cloudera's driver, which Maven Central does not serve: its jar goes on the class
 * path. A driver and URL given to the source are used as they are.
 */
public class ImpalaConnector implements Connector {

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        DatabaseSQLDataSource ds = (DatabaseSQLDataSource) sqlDataSource;
        String driver = ds.getDriver() == null ? "com.cloudera.impala.jdbc.Driver" : ds.getDriver().getName();
        String url = ds.getJdbcUrl() != null ? ds.getJdbcUrl()
                : "jdbc:impala://" + ds.getHostName() + ":" + ds.getPort() + "/" + ds.getDatabase();
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), driver, url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
