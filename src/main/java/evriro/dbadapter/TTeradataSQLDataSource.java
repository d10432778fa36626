package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A Teradata server; the filters name its databases.
 */
public class TTeradataSQLDataSource extends DatabaseSQLDataSource {

    public TTeradataSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvteradata, hostName, port, account, password, database);
    }
}
