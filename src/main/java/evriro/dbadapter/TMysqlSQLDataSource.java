package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A MySQL server; the filters name its databases, which MySQL's catalog calls schemas. The version picks the connector.
 */
public class TMysqlSQLDataSource extends DbSchemaSQLDataSource {

    public TMysqlSQLDataSource(String hostName, String port, String account, String password) {
        super(EDbVendor.dbvmysql, hostName, port, account, password, null);
    }
}
