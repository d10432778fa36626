/*
 * Registered under key "hive" in DbStrategyFactory; each getDbConnect call returns a new
 * HiveConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.HiveConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class HiveStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new HiveConnector();
    }
}
