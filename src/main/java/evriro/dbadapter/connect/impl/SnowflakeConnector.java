package evriro.dbadapter.connect.impl;

import evriro.dbadapter.TSQLDataSource;
import evriro.dbadapter.TSnowflakeSQLDataSource;
import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.util.ConnectUtil;

import java.sql.Connection;

/**
 * Snowflake, through its own driver; the host is the account's, and the default role, when set,
 * is the session's role.
 */
public class SnowflakeConnector implements Connector {

    /** Seconds; under TSQLDataSource.CONNECT_TIMEOUT, so that the driver's own error ends a failed login. */
    private static final int LOGIN_TIMEOUT = 20;

    @Override
    public Connection toConnect(TSQLDataSource sqlDataSource) throws Exception {
        TSnowflakeSQLDataSource ds = (TSnowflakeSQLDataSource) sqlDataSource;
        String url = "jdbc:snowflake://" + ds.getHostName() + ":" + ds.getPort() + "/?loginTimeout=" + LOGIN_TIMEOUT
                + (ds.getDefaultRole() == null ? "" : "&role=" + ds.getDefaultRole());
        return ConnectUtil.getConnection(ds.getAccount(), ds.getPassword(), "net.snowflake.client.jdbc.SnowflakeDriver", url, TSQLDataSource.CONNECT_TIMEOUT);
    }
}
