package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A Redshift database; the filters name its schemas.
 */
public class TRedshiftSQLDataSource extends DbSchemaSQLDataSource {

    public TRedshiftSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvredshift, hostName, port, account, password, database);
    }
}
