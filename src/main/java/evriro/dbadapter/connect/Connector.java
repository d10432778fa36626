/*
 * Contract for opening a JDBC Connection from a TSQLDataSource; any exception may escape.
 */
package evriro.dbadapter.connect;

import evriro.dbadapter.TSQLDataSource;

import java.sql.Connection;

public interface Connector {
    Connection toConnect(TSQLDataSource sqlDataSource)  throws Exception;
}
