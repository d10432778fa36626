package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A SQL Server instance. Built without a database, it exports every database on the server; the
 * filters name "database.schema".
 */
public class TMssqlSQLDataSource extends DbSchemaSQLDataSource {

    public TMssqlSQLDataSource(String hostName, String port, String account, String password) {
        super(EDbVendor.dbvmssql, hostName, port, account, password, null);
    }

    protected TMssqlSQLDataSource(EDbVendor dbVendor, String hostName, String port, String account, String password,
            String database) {
        super(dbVendor, hostName, port, account, password, database);
    }
}
