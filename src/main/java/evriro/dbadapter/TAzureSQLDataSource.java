package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * An Azure SQL database: SQL Server's catalog, read in the one database connected to.
 */
public class TAzureSQLDataSource extends TMssqlSQLDataSource {

    public TAzureSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvazuresql, hostName, port, account, password, database);
    }
}
