/*
 * Registered under key "mySQLV5" in DbStrategyFactory; each getDbConnect call returns a new
 * MysqlV5Connector, sharing no connector state.
 */
package evriro.dbadapter.connect.strategy.impl;

import evriro.dbadapter.connect.Connector;
import evriro.dbadapter.connect.impl.MysqlV5Connector;
import evriro.dbadapter.connect.strategy.DbStrategy;

public class MysqlV5Strategy implements DbStrategy {

    @Override
    public Connector getDbConnect() {
        return new MysqlV5Connector();
    }
}
