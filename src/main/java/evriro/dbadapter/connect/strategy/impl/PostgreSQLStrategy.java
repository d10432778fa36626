/*
 * Registered under key "postgresql" in DbStrategyFactory; each getDbConnect call returns a new
 * PostgreSQLConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.PostgreSQLConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class PostgreSQLStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new PostgreSQLConnector();
    }
}
