/*
 * Strategy interface that DbStrategyFactory looks up by database type string to obtain a
 * Connector.
 */
package evriro.dbadapter.connect.strategy;

import evriro.dbadapter.connect.Connector;

public interface DbStrategy {

    /**
     * 获取连接
     */
    Connector getDbConnect();
}
