/*
 * Registered under key "greenplum" in DbStrategyFactory; each getDbConnect call returns a new
 * GreenplumConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.GreenplumConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class GreenplumStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new GreenplumConnector();
    }
}
