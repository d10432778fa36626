/*
 * Registered under key "mssql" in DbStrategyFactory; each getDbConnect call returns a new
 * SQLServerConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.SQLServerConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class SqlServerStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new SQLServerConnector();
    }
}
