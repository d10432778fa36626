package evriro.dbadapter;

import evriro.gsqlparser.EDbVendor;

/**
 * A PostgreSQL database; the filters name its schemas.
 */
public class TPostgreSQLDataSource extends DbSchemaSQLDataSource {

    public TPostgreSQLDataSource(String hostName, String port, String account, String password, String database) {
        super(EDbVendor.dbvpostgresql, hostName, port, account, password, database);
    }
}
