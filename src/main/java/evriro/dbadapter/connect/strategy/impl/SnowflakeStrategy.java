/*
 * Registered under key "snowflake" in DbStrategyFactory; each getDbConnect call returns a new
 * SnowflakeConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.SnowflakeConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class SnowflakeStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new SnowflakeConnector();
    }
}
