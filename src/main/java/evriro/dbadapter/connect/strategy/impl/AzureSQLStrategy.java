/*
 * Registered under key "azuresql" in DbStrategyFactory; each getDbConnect call returns a new
 * AzureSQLConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.AzureSQLConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class AzureSQLStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new AzureSQLConnector();
    }
}
