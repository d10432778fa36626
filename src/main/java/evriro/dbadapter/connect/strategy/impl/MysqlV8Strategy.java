/*
 * Registered under key "mySQLV8" in DbStrategyFactory; each getDbConnect call returns a new
 * MysqlV8Connector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.MysqlV8Connector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class MysqlV8Strategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new MysqlV8Connector();
    }
}
