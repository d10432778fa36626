/*
 * Registered under key "impala" in DbStrategyFactory; each getDbConnect call returns a new
 * ImpalaConnector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.ImpalaConnector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class ImpalaStrategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new ImpalaConnector();
    }
}
