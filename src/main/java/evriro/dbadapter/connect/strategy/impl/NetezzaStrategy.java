/*
 * Registered under key "netezza" in DbStrategyFactory; each getDbConnect call returns a new
 * NetezzaConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.NetezzaConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class NetezzaStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new NetezzaConnector();
    }
}
