/*
 * Registered under key "teradata" in DbStrategyFactory; each getDbConnect call returns a new
 * TeradataConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.TeradataConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class TeradataStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new TeradataConnector();
    }
}
