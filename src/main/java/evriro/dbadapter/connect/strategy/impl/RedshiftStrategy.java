/*
 * Registered under key "redshift" in DbStrategyFactory; each getDbConnect call returns a new
 * RedshiftConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.RedshiftConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class RedshiftStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new RedshiftConnector();
    }
}
